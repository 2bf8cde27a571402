/* Stand-in for Wildfire's client helper: the gender hurt sound. */
package com.wildfire.client;

import com.wildfire.api.Gender;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class ClientHelper {
  public Holder<SoundEvent> hurtSound(Gender gender) {
    return Holder.direct(SoundEvent.createVariableRangeEvent(
        Identifier.fromNamespaceAndPath("wildfire_gender", gender.name().toLowerCase() + "_hurt")));
  }
}
