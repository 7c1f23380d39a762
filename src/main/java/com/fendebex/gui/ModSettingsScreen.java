/*
 * Builds a settings screen with a theme dropdown, a reset-all action, a menu-key rebinder and a
 * config-folder opener, all as FendeBexScreen widgets in a 200-pixel column centred horizontally.
 * method_25426 creates and places the widgets and wires their callbacks to the ModSettingsConfig
 * and FendeBexConfig singletons. Two booleans act as modes shared by drawing, key and click
 * handling. confirmingReset swaps the normal widgets for a confirm/cancel pair, and
 * listeningForKeybind makes the next key press the new menu key. The confirm and cancel buttons
 * are never passed to method_37063, so this screen draws them and routes clicks to them itself.
 */
package com.fendebex.gui;

import com.fendebex.FendeBexClient;
import com.fendebex.config.FendeBexConfig;
import com.fendebex.config.ModSettingsConfig;

import java.io.File;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Global mod settings screen.
 */
public class ModSettingsScreen extends class_437 {

    /**
     * Screen reopened when Done is pressed.
     */
    private final class_437 parent;

    // Widgets
    private FendeBexScreen.WalksyButton backBtn;
    private FendeBexScreen.WalksyButton resetAllBtn;
    private FendeBexScreen.WalksyDropdown themeDropdown;
    private FendeBexScreen.WalksyButton confirmResetBtn;
    private FendeBexScreen.WalksyButton cancelResetBtn;

    /**
     * While true, method_25394 shows only the warning and the confirm/cancel pair, and
     * method_25402 consumes every click so the regular widgets can't fire.
     */
    private boolean confirmingReset = false;
    /**
     * Set by the keybind button; the next key event is taken as the new menu key instead of being
     * passed on to super.
     */
    private boolean listeningForKeybind = false;
    private FendeBexScreen.WalksyButton keybindBtn;

    private FendeBexScreen.WalksyButton openConfigBtn;

    public ModSettingsScreen(class_437 parent) {
        // This title is drawn centred at y = 20 by method_25394.
        super(class_2561.method_43470("FendeBex Mod Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Positions come from field_22789 and field_22790, so widgets are placed for the size the
        // screen has when this runs, and each run replaces the widget fields from the current
        // config.
        int cx = this.field_22789 / 2;
        // Rows fall at y = 60 (theme), 100 (reset), 140 (keybind) and 180 (config folder), with
        // the confirm/cancel row at 210.
        int startY = 60;

        // Back Button
        backBtn = new FendeBexScreen.WalksyButton(cx - 100, this.field_22790 - 40, 200, 20,
                class_2561.method_43470("Done"), () -> {
            // Saves on leaving as well as in the theme callback, so any change to the singleton is
            // written before returning to parent.
            ModSettingsConfig.getInstance().save();
            if (this.field_22787 != null)
                this.field_22787.method_1507(parent);
        });
        this.method_37063(backBtn);

        // Theme Selector
        themeDropdown = new FendeBexScreen.WalksyDropdown(cx - 100, startY, 200, 20,
                new String[] { "Classic", "Light", "Dark" },
                ModSettingsConfig.getInstance().theme.ordinal(),
                val -> {
                    // The dropdown index is used directly as the Theme ordinal, so the option
                    // labels must stay in enum order; index 2 gives values()[2].
                    ModSettingsConfig.getInstance().theme = ModSettingsConfig.Theme.values()[val];
                    ModSettingsConfig.getInstance().save();
                    FendeBexScreen.applyTheme();
                });
        this.method_37063(themeDropdown);

        // Reset All Button
        startY += 40;
        // Only switches into confirmation mode; nothing is deleted until Confirm Reset is clicked.
        resetAllBtn = new FendeBexScreen.WalksyButton(cx - 100, startY, 200, 20,
                class_2561.method_43470("Reset All Settings").method_27692(class_124.field_1061),
                () -> confirmingReset = true);
        this.method_37063(resetAllBtn);

        // Keybind Button
        startY += 40;
        // The label shows the key as currently bound; method_25404 rebuilds it after a rebind.
        String keyName = FendeBexClient.openMenuKey.method_16007().getString();
        keybindBtn = new FendeBexScreen.WalksyButton(cx - 100, startY, 200, 20,
                class_2561.method_43470("Menu Key: " + keyName),
                () -> {
                    // Trigger a UI prompt for keybind listening
                    listeningForKeybind = true;
                    // The changed label is the only sign that the screen is waiting for a key.
                    keybindBtn.method_25355(class_2561.method_43470("> Press any key <"));
                });
        this.method_37063(keybindBtn);

        // Open Config Folder
        startY += 40;
        openConfigBtn = new FendeBexScreen.WalksyButton(cx - 100, startY, 200, 20,
                class_2561.method_43470("Open Config Folder"),
                () -> {
                    // Targets the fendebex subfolder of Fabric's config directory and creates it
                    // first if it is absent, so the open call always has a folder to open.
                    File dir = FabricLoader.getInstance().getConfigDir()
                            .resolve("fendebex")
                            .toFile();
                    if (!dir.exists())
                        dir.mkdirs();
                    class_156.method_668().method_672(dir);
                });
        this.method_37063(openConfigBtn);

        // Confirmation Widgets (Hidden by default)
        confirmResetBtn = new FendeBexScreen.WalksyButton(cx - 105, startY + 30, 100, 20,
                class_2561.method_43470("Confirm Reset"),
                () -> {
                    // Clears the per-item settings map in place and writes the emptied config,
                    // then resets the two global options to CLASSIC and RIGHT and saves them too.
                    FendeBexConfig.getInstance().getAllSettings().clear();
                    FendeBexConfig.getInstance().save();
                    ModSettingsConfig.getInstance().theme = ModSettingsConfig.Theme.CLASSIC;
                    ModSettingsConfig.getInstance().panelSide = ModSettingsConfig.PanelSide.RIGHT;
                    ModSettingsConfig.getInstance().save();
                    // The flag is cleared before switching, and a fresh FendeBexScreen with a null
                    // parent is opened instead of returning to this screen's parent.
                    confirmingReset = false;
                    // Reopen UI
                    if (this.field_22787 != null)
                        this.field_22787.method_1507(new FendeBexScreen(null));
                });

        // Sits beside confirm: confirm spans cx-105 to cx-5 and cancel spans cx+5 to cx+105, both
        // 30 pixels below the config-folder button's y.
        cancelResetBtn = new FendeBexScreen.WalksyButton(cx + 5, startY + 30, 100, 20,
                class_2561.method_43470("Cancel"),
                () -> confirmingReset = false);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The whole screen is filled with the shared background colour first, so all later text
        // and widgets are drawn on top.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, FendeBexScreen.COLOR_BG);

        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, FendeBexScreen.COLOR_TEXT);

        // Header labels
        ctx.method_27535(this.field_22793, class_2561.method_43470("Theme"), this.field_22789 / 2 - 100,
                themeDropdown.method_46427() - 12, FendeBexScreen.COLOR_TEXT);

        // In confirmation mode super.method_25394 is skipped, so the registered widgets are
        // hidden. Only the red warning, drawn on the reset button's row, and the two unregistered
        // buttons appear.
        if (confirmingReset) {
            // Draw confirmation overlay
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("Are you sure? This will delete ALL custom item configs!"),
                    this.field_22789 / 2, resetAllBtn.method_46427() + 4, 0xFFEF4444);
            confirmResetBtn.method_25394(ctx, mouseX, mouseY, delta);
            cancelResetBtn.method_25394(ctx, mouseX, mouseY, delta);
        } else {
            // Regular flow
            super.method_25394(ctx, mouseX, mouseY, delta);
            // Expanded options are drawn after super so they overlay the widgets below the
            // dropdown.
            if (themeDropdown != null && themeDropdown.isExpanded()) {
                themeDropdown.renderOptions(ctx, mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // While listening, every key is consumed and listening ends after exactly one key.
        if (listeningForKeybind) {
            // Escape is never bound; it leaves the current binding unchanged and just ends
            // listening.
            if (input.comp_4795() != GLFW.GLFW_KEY_ESCAPE) {
                FendeBexClient.openMenuKey.method_1422(class_3675.method_15985(input));
                class_304.method_1426();
                class_310.method_1551().field_1690.method_1640();
            }
            // The label is rebuilt from the binding itself, so it shows the key actually in effect
            // whether or not it changed.
            listeningForKeybind = false;
            keybindBtn.method_25355(
                    class_2561.method_43470("Menu Key: " + FendeBexClient.openMenuKey.method_16007().getString()));
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        // During confirmation only the two confirm-row buttons can react; any other click is
        // swallowed by returning true.
        if (confirmingReset) {
            if (confirmResetBtn.method_25402(click, doubled))
                return true;
            if (cancelResetBtn.method_25402(click, doubled))
                return true;
            return true; // Block other clicks
        }

        // The dropdown is tried first, and also whenever it is expanded, so clicks on its open
        // options outside its collapsed bounds reach it before the buttons underneath.
        if (themeDropdown.isExpanded() || themeDropdown.method_25405(mouseX, mouseY)) {
            if (themeDropdown.method_25402(click, doubled))
                return true;
        }
        // Each button is tried only when the cursor is over it, and the first one that consumes
        // the click ends the search.
        if (backBtn != null && backBtn.method_25405(mouseX, mouseY)) {
            if (backBtn.method_25402(click, doubled))
                return true;
        }
        if (resetAllBtn != null && resetAllBtn.method_25405(mouseX, mouseY)) {
            if (resetAllBtn.method_25402(click, doubled))
                return true;
        }
        if (keybindBtn != null && keybindBtn.method_25405(mouseX, mouseY)) {
            if (keybindBtn.method_25402(click, doubled))
                return true;
        }
        if (openConfigBtn != null && openConfigBtn.method_25405(mouseX, mouseY)) {
            if (openConfigBtn.method_25402(click, doubled))
                return true;
        }
        // Clicks that no widget claimed fall through to the default handling.
        return super.method_25402(click, doubled);
    }
}
