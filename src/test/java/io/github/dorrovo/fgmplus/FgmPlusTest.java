/* The jobs through the mod as the stand-in host joins it, with the rules they rest on. */
package io.github.dorrovo.fgmplus;

import static org.junit.jupiter.api.Assertions.*;

import com.wildfire.client.render.*;
import com.wildfire.common.entities.Breasts;
import com.wildfire.common.entities.avatars.AbstractAvatarConfigHolder;
import io.github.dorrovo.fgmplus.config.FgmPlusConfig;
import io.github.dorrovo.fgmplus.render.*;
import io.github.dorrovo.fgmplus.shape.*;
import io.github.dorrovo.fgmplus.sound.HurtSoundManager;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.AbstractClientPlayer;
import org.joml.Matrix4f;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class FgmPlusTest {
  static final float PLANE = 0.1328125F;
  static final Matrix4f VIEW = new Matrix4f().translate(0.3F, -0.2F, -2).rotateY(0.5F);
  @TempDir Path dir;

  @BeforeEach
  void gameDir() {
    // Each test's temp folder becomes the game folder, so config and resourcepacks paths resolve
    // inside it.
    System.setProperty("fabric.gameDir", dir.toString());
  }

  // A player with this shape rendered, body at VIEW: quads and deepest body z of one side's skin and jacket.
  static float[][] draw(float roundness, boolean cleavage) {
    UUID id = UUID.randomUUID();
    ShapeCache.put(id, new ShapeData(roundness, cleavage));
    return Main.render(List.of(new AbstractClientPlayer(id)), VIEW);
  }

  @Test
  void startAppliesMixinsRunsEntrypointsAndSyncsShapes() throws Exception {
    UUID self = UUID.randomUUID(), other = UUID.randomUUID();
    Main.main(new String[] {"--player", "" + self, "--shape", other + ":0.7:true", "--shape", self + ":0.9:true"});
    // 0.8 is the bound Breasts declares, so a different max shows the slider mixins ran.
    assertNotEquals(0.8F, Breasts.SIZE.max());
    assertTrue(ShapeCache.getOrCreate(other).cleavage);
    // The local player's own shape is not taken from a sync: 0.9 arrives, but roundness stays 0.
    assertEquals(0, ShapeCache.getOrCreate(self).roundness);
  }

  @Test
  void shapesPersistLoadBackAndAreRemoved() throws Exception {
    UUID id = UUID.randomUUID();
    ShapeCache.put(id, new ShapeData(0.4F, true));
    ShapeCache.persist(id);
    ShapeCache.put(id, null);
    // With the cache cleared, getOrCreate loads 0.4 back from the file that persist wrote.
    assertEquals(0.4F, ShapeCache.getOrCreate(id).roundness);
    ShapeCache.put(id, null);
    ShapeCache.persist(id);
    Path file = dir.resolve("config/fgmplus/shapes/" + id + ".json");
    assertFalse(Files.exists(file));
    Files.writeString(file, "{broken");
    // Unparsable JSON gives the default shape.
    assertEquals(0, ShapeStore.load(id).roundness);
  }

  @Test
  void breastsStayInsideTheBackPlane() {
    FgmPlusConfig.maybeReload();
    float[][] flat = draw(0, true);
    // A flat shape draws its 6 box faces with the deepest body z on PLANE, and the jacket sits
    // 0.003 deeper.
    assertArrayEquals(new float[] {6, PLANE}, flat[0], 1e-5F);
    assertArrayEquals(new float[] {6, PLANE + 0.003F}, flat[1], 1e-5F);
    for (String mode : new String[] {"continuous", "per_vertex", "other"}) {
      FgmPlusConfig.meshPullMode = mode;
      float[] dome = draw(1, false)[0];
      // A full dome has more quads than the cube, and cleavage adds the bridge quads on top.
      assertTrue(dome[0] > 6 && draw(1, true)[0][0] > dome[0]);
      // continuous and per_vertex fit the deepest vertex onto PLANE; an unknown mode gives 3/16
      // instead.
      assertEquals(mode.equals("other") ? 3 / 16F : PLANE, dome[1], 1e-5F);
    }
    FgmPlusConfig.meshPullMode = "continuous";
    // No fit with nothing behind; Wildfire draws a model built past the jacket, or under a flat view.
    var box = new WildfireModelRenderer.ModelBox(64, 64, 0, 0, -4, 0, -3, 4, 5, 6, 0);
    // After this transform every vertex's body z is at most 1, so fitBackPlane returns null.
    assertNull(RoundBreastMesh.of(box, 1, false).fitBackPlane(VIEW, VIEW, VIEW, 1));
    // The last draw used up the pending capture at its jacket, so a model built now has no window.
    assertNull(RenderCapture.forCommand(new BreastModel(box)));
    RenderCapture.capture(new Matrix4f().scale(0), null);
    // A zero scale has determinant 0, so the window keeps no inverse, and this model takes the
    // capture as its skin window.
    assertNull(RenderCapture.forCommand(new BreastModel(box)).inv());
  }

  @Test
  void sliderBoundsComeFromTheConfigWhichIsRereadOnEdits() throws Exception {
    double size = FgmPlusConfig.bustSizeMax;
    assertEquals((float) size, Breasts.SIZE.max());
    assertEquals((float) FgmPlusConfig.bustOffsetZMax, Breasts.Z_OFFSET.max());
    assertEquals((float) FgmPlusConfig.floppyMultiplierMax, Breasts.Physics.FLOPPY_MULTIPLIER.max());
    assertEquals(1, Breasts.X_OFFSET.max());
    Path file = Files.createDirectories(dir.resolve("config")).resolve("fgmplus.properties");
    Files.writeString(file, "bustSizeMax=1.4");
    FgmPlusConfig.maybeReload();
    assertEquals(1.4, FgmPlusConfig.bustSizeMax);
    Files.writeString(file, "bustSizeMax=abc");
    // Setting the time forces a stamp unlike the first write's, even if both writes fell in one
    // clock tick.
    Files.setLastModifiedTime(file, FileTime.fromMillis(1000));
    FgmPlusConfig.maybeReload();
    // size was read with no file, so it equals the default that the unparsable value falls back
    // to.
    assertEquals(size, FgmPlusConfig.bustSizeMax);
  }

  @Test
  void ownHurtSoundReplacesWildfiresAndIsNoticedOnce() throws Exception {
    HurtSoundManager.ensureSoundDir();
    HurtSoundManager.seedFingerprint();
    var avatar = new AbstractAvatarConfigHolder() { };
    int reloads = Minecraft.getInstance().resourceReloads;
    assertEquals("wildfire_gender:female_hurt", "" + avatar.tryPlayHurtSound().value().location());
    Path sounds = dir.resolve("resourcepacks/fgmplus_sounds/assets/fgmplus");
    Files.write(sounds.resolve("sounds/ow.ogg"), new byte[1]);
    assertEquals("fgmplus:hurt", "" + avatar.tryPlayHurtSound().value().location());
    // This call finds the fingerprint already re-seeded, so only one reload is counted.
    avatar.tryPlayHurtSound();
    assertEquals(reloads + 1, Minecraft.getInstance().resourceReloads);
    assertTrue(Files.readString(sounds.resolve("sounds.json")).contains("fgmplus:ow"));
  }
}
