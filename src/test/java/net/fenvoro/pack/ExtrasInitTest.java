package net.fenvoro.pack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtrasInitTest {
    static final String JAR = "xaerominimap-fabric-26.2-26.4.2.jar";
    static final String PROFILE = "config/xaero/minimap/profiles/default.cfg";
    static final String SOUND = "config/sound_physics_remastered/soundphysics.properties";

    @TempDir
    Path game;

    void launch() throws Exception {
        System.setProperty("game.dir", game.toString());
        FabricLoader.main(new String[0]);
    }

    void assertBundled(String resource, String file) throws Exception {
        try (var in = getClass().getResourceAsStream(resource)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(game.resolve(file)));
        }
    }

    @Test
    void startPlantsJarMarkerAndDefaults() throws Exception {
        Files.createDirectory(game.resolve("mods"));
        launch();
        assertBundled("/bundled/" + JAR, "mods/" + JAR);
        assertEquals(JAR, Files.readString(game.resolve("mods/.maplecrest-xaero")));
        assertBundled("/defaultconfigs/xaero-minimap-profile.cfg", PROFILE);
        assertBundled("/defaultconfigs/soundphysics-voicechat.properties", SOUND);
    }

    @Test
    void jarRules() throws Exception {
        Path mods = Files.createDirectory(game.resolve("mods"));
        Path marker = mods.resolve(".maplecrest-xaero");
        // A jar at the bundled name is adopted: marker written, jar untouched.
        Files.writeString(mods.resolve(JAR), "user's");
        launch();
        assertEquals("user's", Files.readString(mods.resolve(JAR)));
        assertEquals(JAR, Files.readString(marker));
        // With no marker, the user's own minimap jar blocks planting.
        Files.delete(marker);
        Files.move(mods.resolve(JAR), mods.resolve("My-XAERO-Map.JAR"));
        launch();
        assertFalse(Files.exists(mods.resolve(JAR)) || Files.exists(marker));
        // With a marker, the jar it names is replaced by the bundled one.
        Files.writeString(marker, "My-XAERO-Map.JAR\n");
        launch();
        assertFalse(Files.exists(mods.resolve("My-XAERO-Map.JAR")));
        assertBundled("/bundled/" + JAR, "mods/" + JAR);
        assertEquals(JAR, Files.readString(marker));
    }

    @Test
    void defaultsRules() throws Exception {
        // No mods/ folder: the jar's failure is logged, the defaults are still written,
        // and a user's file at a default's path stays as it was.
        Files.createDirectories(game.resolve(PROFILE).getParent());
        Files.writeString(game.resolve(PROFILE), "mine");
        launch();
        assertEquals("mine", Files.readString(game.resolve(PROFILE)));
        assertBundled("/defaultconfigs/soundphysics-voicechat.properties", SOUND);
    }
}
