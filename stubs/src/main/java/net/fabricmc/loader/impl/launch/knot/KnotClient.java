package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the Fabric loader's client launcher. It finds every fabric.mod.json on the class
 * path, registers each mod's mixin configs with Mixin (side: client), applies them to their target
 * classes, then starts the game in a class loader that passes every game and mod class through
 * Mixin's transformer.
 *
 * <p>Usage: {@code java -cp <class path> net.fabricmc.loader.impl.launch.knot.KnotClient <game directory>}
 */
public final class KnotClient {
    private static final Logger LOGGER = LoggerFactory.getLogger("FabricLoader");

    public static void main(String[] args) throws Throwable {
        Path gameDir = Path.of(args[0]);
        Map<String, JsonObject> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.put(mod.get("id").getAsString(), mod);
            }
        }
        LOGGER.info("Loading {} mods: {}", mods.size(), String.join(", ", mods.keySet()));

        List<URL> classPath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(Path.of(entry).toUri().toURL());
        }
        KnotClassLoader classLoader = new KnotClassLoader(classPath.toArray(new URL[0]), KnotClient.class.getClassLoader());
        MixinServiceKnot.classLoader = classLoader;
        FabricLoader.getInstance().setup(gameDir, classLoader, mods);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods.values()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        classLoader.transformer = MixinServiceKnot.transformerFactory.createTransformer();

        // The first class through the transformer makes Mixin select its configs; the audit then
        // loads every mixin target, so a mixin that fails to apply stops the start.
        Class<?> main = Class.forName("net.minecraft.client.main.Main", false, classLoader);
        classLoader.transformer.audit(MixinEnvironment.getCurrentEnvironment());
        Thread.currentThread().setContextClassLoader(classLoader);
        try {
            main.getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
