// Stand-in for the mod loader, which no registry here serves: only what the mod calls, and a
// main that plays the loader's part at pre-launch. The game folder is the system property
// game.dir, read at each call, else the working directory.
package net.fabricmc.loader.api;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("game.dir", "")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    // Calls onPreLaunch() on a new instance of each preLaunch entrypoint in fabric.mod.json.
    public static void main(String[] args) throws Exception {
        String json;
        try (InputStream in = FabricLoader.class.getResourceAsStream("/fabric.mod.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher list = Pattern.compile("\"preLaunch\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        if (!list.find()) return;
        Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(list.group(1));
        while (name.find()) {
            ((PreLaunchEntrypoint) Class.forName(name.group(1))
                    .getDeclaredConstructor().newInstance()).onPreLaunch();
        }
    }
}
