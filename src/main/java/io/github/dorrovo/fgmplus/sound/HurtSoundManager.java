/*
 * The user's own hurt sound: .ogg files in the resource pack resourcepacks/fgmplus_sounds/.
 */
package io.github.dorrovo.fgmplus.sound;

import io.github.dorrovo.fgmplus.FgmPlusMod;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.StringJoiner;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class HurtSoundManager {
    /**
     * A direct holder for fgmplus:hurt; what it plays comes from the sounds.json that
     * seedFingerprint writes.
     */
    private static final Holder<SoundEvent> HURT =
            Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("fgmplus", "hurt")));
    /**
     * Empty at start, which equals the listing of a folder with no .ogg files, so with none
     * present resolveHurtSound neither re-seeds nor reloads.
     */
    private static String fingerprint = "";

    private static Path pack() {
        return FabricLoader.getInstance().getGameDir().resolve("resourcepacks/fgmplus_sounds");
    }

    private static File[] sounds() {
        File[] files = pack().resolve("assets/fgmplus/sounds").toFile().listFiles((dir, name) -> name.endsWith(".ogg"));
        // listFiles gives null for a missing or unreadable folder; sorting fixes the listing's
        // order, so only real changes alter the fingerprint.
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    // The sorted file names, sizes and modification times; with names = true, the sounds.json entries.
    private static String list(File[] files, boolean names) {
        StringJoiner out = new StringJoiner(",");
        // With names, ow.ogg becomes "fgmplus:ow"; without, an entry reads path:size:mtime, so
        // adding, removing, resizing or touching a file changes the string.
        for (File f : files) out.add(names ? "\"fgmplus:" + f.getName().replace(".ogg", "\"") : f + ":" + f.length() + ":" + f.lastModified());
        return out.toString();
    }

    public static void ensureSoundDir() {
        try {
            Files.createDirectories(pack().resolve("assets/fgmplus/sounds"));
            // Written only when absent, so an existing pack.mcmeta is kept.
            if (Files.notExists(pack().resolve("pack.mcmeta"))) {
                Files.writeString(pack().resolve("pack.mcmeta"), "{\"pack\":{\"description\":\"FGM Plus hurt sounds\",\"pack_format\":75}}");
            }
        } catch (IOException e) {
            FgmPlusMod.LOGGER.warn("FGM Plus: cannot create {}", pack(), e);
        }
    }

    public static void seedFingerprint() {
        File[] files = sounds();
        // The fingerprint is set before the write, so a failed write is not retried until the
        // files change.
        fingerprint = list(files, false);
        try {
            Files.writeString(pack().resolve("assets/fgmplus/sounds.json"), "{\"hurt\":{\"sounds\":[" + list(files, true) + "]}}");
        } catch (IOException e) {
            FgmPlusMod.LOGGER.warn("FGM Plus: cannot write sounds.json", e);
        }
    }

    // A changed fingerprint re-seeds and has the client reload; with no file Wildfire's sound stays.
    public static Holder<SoundEvent> resolveHurtSound(Holder<SoundEvent> original) {
        File[] files = sounds();
        if (!list(files, false).equals(fingerprint)) {
            seedFingerprint();
            // Re-seeding updates the fingerprint, so a change triggers one reload rather than one
            // per call.
            Minecraft.getInstance().reloadResourcePacks();
        }
        // With no files the caller's sound is returned; with any, the mod's event.
        return files.length == 0 ? original : HURT;
    }
}
