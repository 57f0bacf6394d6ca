package net.fenvoro.pack;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

// Pre-launch setup: plants the bundled Xaero's Minimap jar into mods/ and
// writes bundled default config files where none exist yet.
public class ExtrasInit implements PreLaunchEntrypoint {
    private static final String XAERO_JAR = "xaerominimap-fabric-26.2-26.4.2.jar";

    @Override
    public void onPreLaunch() {
        plantXaero();
        plantDefault("xaero-minimap-profile.cfg", "fair-play Xaero minimap profile",
                "xaero", "minimap", "profiles", "default.cfg");
        plantDefault("soundphysics-voicechat.properties",
                "Sound Physics voice-chat default", "sound_physics_remastered",
                "soundphysics.properties");
    }

    // One bundled default, planted once: if the user has a file at the
    // target path, it wins forever.
    private static void plantDefault(String resource, String what, String... underConfig) {
        try {
            Path target = FabricLoader.getInstance().getConfigDir();
            for (String part : underConfig) target = target.resolve(part);
            if (Files.exists(target)) return;
            try (InputStream in = ExtrasInit.class
                    .getResourceAsStream("/defaultconfigs/" + resource)) {
                if (in == null) return;
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("[maplecrest-extras] wrote " + what);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so game launch continues.
            System.err.println("[maplecrest-extras] " + what + " write failed: " + e);
        }
    }

    private static void plantXaero() {
        try {
            Path mods = FabricLoader.getInstance().getGameDir().resolve("mods");
            Path jar = mods.resolve(XAERO_JAR);
            Path marker = mods.resolve(".maplecrest-xaero");
            if (Files.exists(jar)) {
                // A jar already at this name is adopted by writing the marker, so a later version
                // change will delete it as ours.
                if (!Files.exists(marker)) Files.writeString(marker, XAERO_JAR);
                return;
            }
            // With a marker, our previously planted jar is removed before the
            // new one goes in; without one, any Xaero jar already present is
            // left alone and nothing is planted.
            if (Files.exists(marker)) {
                // The marker holds the previously planted file name; if that file is already gone,
                // deleteIfExists just skips it.
                Files.deleteIfExists(mods.resolve(Files.readString(marker).trim()));
            } else try (Stream<Path> list = Files.list(mods)) {
                // The name match ignores case and takes any jar containing "xaero", so any
                // user-installed copy blocks planting.
                if (list.anyMatch(p -> {
                    String n = p.getFileName().toString().toLowerCase();
                    return n.contains("xaero") && n.endsWith(".jar");
                })) return;
            }
            try (InputStream in = ExtrasInit.class
                    .getResourceAsStream("/bundled/" + XAERO_JAR)) {
                // A missing bundled resource skips planting without logging.
                if (in == null) return;
                Files.copy(in, jar, StandardCopyOption.REPLACE_EXISTING);
                // The marker is rewritten only after a successful copy, so it always names the jar
                // the next version should remove.
                Files.writeString(marker, XAERO_JAR);
                System.out.println("[maplecrest-extras] installed Xaero's Minimap — it joins the party on your next launch");
            }
        } catch (Exception e) {
            System.err.println("[maplecrest-extras] xaero plant failed: " + e);
        }
    }
}
