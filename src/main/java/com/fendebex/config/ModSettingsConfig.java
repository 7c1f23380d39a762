/*
 * Holds the mod-wide GUI choices, a theme and a panel side, as a lazily created singleton stored
 * with Gson in settings.json inside the fendebex config folder. Callers change the public fields
 * directly and call save to persist them.
 */
package com.fendebex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModSettingsConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("FendeBex");
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("fendebex").resolve("settings.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ModSettingsConfig INSTANCE;

    public enum Theme {
        CLASSIC,
        LIGHT,
        DARK
    }

    public enum PanelSide {
        RIGHT,
        LEFT
    }

    public Theme theme = Theme.CLASSIC;
    public PanelSide panelSide = PanelSide.RIGHT;

    private ModSettingsConfig() {}

    public static ModSettingsConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ModSettingsConfig();
        }
        return INSTANCE;
    }

    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // Gson skips static fields by default, so the file holds only theme and panelSide,
            // written as enum names such as "DARK".
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            LOGGER.error("Failed to save global config", e);
        }
    }

    public void load() {
        // Handle migration from old file name
        Path oldPath = FabricLoader.getInstance().getConfigDir().resolve("fendebex_global.json");
        // The move runs only when settings.json is absent, so an existing new-style file is never
        // overwritten. If the move fails, the error is logged and the defaults remain.
        if (Files.exists(oldPath) && !Files.exists(CONFIG_PATH)) {
            try {
                Files.createDirectories(CONFIG_PATH.getParent());
                Files.move(oldPath, CONFIG_PATH);
                LOGGER.info("Migrated fendebex_global.json to fendebex/settings.json");
            } catch (Exception e) {
                LOGGER.error("Failed to migrate fendebex_global.json", e);
            }
        }

        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // The parsed object is a throwaway. Its values are copied into this instance so
                // the singleton reference that callers hold stays the same. A null field, such as
                // an explicit JSON null, falls back to the default.
                ModSettingsConfig loaded = GSON.fromJson(json, ModSettingsConfig.class);
                if (loaded != null) {
                    this.theme = loaded.theme != null ? loaded.theme : Theme.CLASSIC;
                    this.panelSide = loaded.panelSide != null ? loaded.panelSide : PanelSide.RIGHT;
                }
            } catch (Exception e) {
                // A read or parse failure is only logged: theme and panelSide keep their current
                // values, CLASSIC and RIGHT on a first load.
                LOGGER.error("Failed to load global config", e);
            }
        }
    }
}
