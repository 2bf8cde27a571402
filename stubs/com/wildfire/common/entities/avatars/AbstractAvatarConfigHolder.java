/* Stand-in for Wildfire's player settings: plays (returns) the gender hurt sound. */
package com.wildfire.common.entities.avatars;

import com.wildfire.api.Gender;
import com.wildfire.client.ClientHelper;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public abstract class AbstractAvatarConfigHolder {
  public Holder<SoundEvent> tryPlayHurtSound() { return new ClientHelper().hurtSound(Gender.FEMALE); }
}
