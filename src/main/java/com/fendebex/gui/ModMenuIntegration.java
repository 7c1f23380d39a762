package com.fendebex.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu Integration
 * Uses the unified FendeBexScreen for a consistent experience.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each call builds a new FendeBexScreen, given the calling screen as its parent.
        return parent -> new FendeBexScreen(parent);
    }
}
