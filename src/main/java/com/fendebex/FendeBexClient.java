/*
 * Sets up the client side of the mod at startup. It loads the per-item and global settings
 * singletons, then registers a key (default V) and a client command "fendebex", both of which open
 * FendeBexScreen. The key is polled at the end of each client tick, and the screen opens there
 * only when field_1755 is null or a class_442. The command opens it with no such check, passing
 * whatever field_1755 holds.
 */
package com.fendebex;

import com.fendebex.config.FendeBexConfig;
import com.fendebex.config.ModSettingsConfig;
import com.fendebex.gui.FendeBexScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_442;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FendeBexClient implements ClientModInitializer {

    public static final String MOD_ID = "fendebex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Custom keybind category
    public static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, MOD_ID));

    /**
     * Assigned once in onInitializeClient; the tick handler reads it, so it stays null until
     * initialization has run.
     */
    public static class_304 openMenuKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("FendeBex initializing...");

        // Load configs
        FendeBexConfig.getInstance().load();
        ModSettingsConfig.getInstance().load();

        // Default key: V
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.fendebex.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop repeats while method_1436 returns true; the guard inside is checked on each
            // pass.
            while (openMenuKey.method_1436()) {
                if (client.field_1755 == null || client.field_1755 instanceof class_442) {
                    client.method_1507(new FendeBexScreen(client.field_1755));
                }
            }
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("fendebex")
                    .executes(context -> {
                        class_310 client = context.getSource().getClient();
                        // Open the screen as a separate client task
                        client.execute(() -> client.method_1507(new FendeBexScreen(client.field_1755)));
                        // Brigadier takes a nonzero return as success.
                        return 1;
                    }));
        });

        LOGGER.info("FendeBex initialized!");
    }
}
