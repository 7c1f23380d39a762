package com.fendebex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main registry for all per-item FendeBex customizations.
 * Stores settings in a JSON map keyed by item registry ID.
 */
public class FendeBexConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("FendeBex");
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("fendebex").resolve("items.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic Map type, so Gson builds ItemSettings values instead of
     * plain maps.
     */
    private static final Type SETTINGS_MAP_TYPE = new TypeToken<Map<String, ItemSettings>>() {}.getType();

    private static FendeBexConfig INSTANCE;

    /** item registry ID -> settings */
    private Map<String, ItemSettings> itemSettings = new HashMap<>();

    private FendeBexConfig() {}

    public static FendeBexConfig getInstance() {
        if (INSTANCE == null) INSTANCE = new FendeBexConfig();
        return INSTANCE;
    }

    /** Returns (or creates) the settings record for a specific item. */
    public ItemSettings getOrCreate(String itemId) {
        // A default record is stored on first access; save() removes it again if it is still
        // unchanged.
        return itemSettings.computeIfAbsent(itemId, k -> ItemSettings.defaults());
    }

    /** Updates settings for a given item and removes it from the map if completely default. */
    public void setSettings(String itemId, ItemSettings settings) {
        if (settings == null || settings.isDefault()) {
            itemSettings.remove(itemId);
        } else {
            // The object itself is stored, so later changes to it show up in the map.
            itemSettings.put(itemId, settings);
        }
    }

    /** Direct access to the modifications map for batch operations. */
    public Map<String, ItemSettings> getAllSettings() {
        // This is the live map, not a copy; changes made through it are what save() writes.
        return itemSettings;
    }

    /** Save configuration to config/fendebex/items.json */
    public void save() {
        // Pruning first keeps the file to changed items and drops null values a loaded file may
        // hold.
        try {
            // Prune defaults before saving
            itemSettings.entrySet().removeIf(e -> e.getValue() == null || e.getValue().isDefault());

            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(itemSettings));
            LOGGER.info("FendeBex config saved to {}", CONFIG_PATH);
        } catch (IOException e) {
            LOGGER.error("Failed to save FendeBex config to {}", CONFIG_PATH, e);
        }
    }

    /** Load configuration from config/fendebex/items.json */
    public void load() {
        // Handle migration from flat json file
        Path oldPath = FabricLoader.getInstance().getConfigDir().resolve("fendebex.json");
        // Migration runs only when items.json is absent, so it never overwrites it; if the move
        // fails, the old file stays and loading continues.
        if (Files.exists(oldPath) && !Files.exists(CONFIG_PATH)) {
            try {
                Files.createDirectories(CONFIG_PATH.getParent());
                Files.move(oldPath, CONFIG_PATH);
                LOGGER.info("Migrated fendebex.json to fendebex/items.json");
            } catch (Exception e) {
                LOGGER.error("Failed to migrate fendebex.json", e);
            }
        }

        if (!Files.exists(CONFIG_PATH)) {
            LOGGER.info("No FendeBex config found at {} \u2013 using defaults", CONFIG_PATH);
            itemSettings = new HashMap<>();
            return;
        }
        try {
            String json = Files.readString(CONFIG_PATH);
            Map<String, ItemSettings> loaded = GSON.fromJson(json, SETTINGS_MAP_TYPE);
            // Gson returns null for an empty file. Missing fields keep their initializer values
            // because ItemSettings has a no-arg constructor.
            itemSettings = (loaded != null) ? loaded : new HashMap<>();
            LOGGER.info("FendeBex config loaded from {}", CONFIG_PATH);
        } catch (IOException e) {
            LOGGER.error("Failed to read FendeBex config from {}", CONFIG_PATH, e);
            itemSettings = new HashMap<>();
        } catch (Exception e) {
            // An unparsable file leaves an empty map, so the next save() replaces it.
            LOGGER.error("Failed to parse FendeBex config \u2013 using defaults", e);
            itemSettings = new HashMap<>();
        }
    }
}
