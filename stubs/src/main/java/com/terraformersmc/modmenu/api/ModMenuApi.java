package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's entrypoint type (entrypoint "modmenu"). */
public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
