package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Fabric loader's FabricLoader: the game directory, the mods found and their entrypoints. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir;
    private ClassLoader gameClassLoader;
    private Map<String, JsonObject> mods = Map.of();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Called once by the launcher, before the game starts. */
    public void setup(Path gameDir, ClassLoader gameClassLoader, Map<String, JsonObject> mods) {
        this.gameDir = gameDir;
        this.gameClassLoader = gameClassLoader;
        this.mods = mods;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    /** A new instance of every entrypoint under the key, each with the id of the mod that declares it. */
    public <T> List<Map.Entry<String, T>> getEntrypointContainers(String key, Class<T> type) {
        List<Map.Entry<String, T>> entrypoints = new ArrayList<>();
        for (Map.Entry<String, JsonObject> mod : mods.entrySet()) {
            JsonObject declared = mod.getValue().getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) {
                continue;
            }
            for (JsonElement className : declared.getAsJsonArray(key)) {
                try {
                    Object entrypoint = Class.forName(className.getAsString(), true, gameClassLoader).getDeclaredConstructor().newInstance();
                    entrypoints.add(Map.entry(mod.getKey(), type.cast(entrypoint)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className + " of mod " + mod.getKey(), e);
                }
            }
        }
        return entrypoints;
    }
}
