/*
 * Builds a two-panel configuration screen: the left panel lists each class_1792 from
 * class_7923.field_41178, filtered by a search field and a category dropdown, and the right panel
 * edits the ItemSettings of the selected items through sliders, a dropdown and a color picker,
 * beside two live previews. The nested widgets draw with static theme colors set by applyTheme.
 * method_25426 builds the layout and is re-run after category or multi-select changes; right-panel
 * widgets keep relative offsets and are repositioned by scroll every frame. Edits set
 * hasUnsavedChanges; Apply saves, while Cancel or Discard write back the copies kept in
 * bulkOriginalSettings.
 */
package com.fendebex.gui;

import com.fendebex.config.ItemSettings;
import com.fendebex.config.FendeBexConfig;
import com.fendebex.config.ModSettingsConfig;
import com.fendebex.render.RenderHelper;
import com.fendebex.render.RenderStateTracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1747;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1786;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1819;
import net.minecraft.class_1820;
import net.minecraft.class_1835;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3489;
import net.minecraft.class_437;
import net.minecraft.class_6382;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * The selection, filter and scroll state live in instance fields, so they survive each re-run of
 * method_25426; parent is kept so method_25419 can hand control back once nothing is left unsaved.
 */
public class FendeBexScreen extends class_437 {
    private final class_437 parent;
    
    /**
     * ITEM_ENTRY_HEIGHT is the row pitch of the item list, the divisor that maps a click back to a
     * row in method_25402, and the width of the icon column that name text is offset by, so
     * drawing and hit-testing both follow any change to it.
     */
    private static final int ITEM_ENTRY_HEIGHT = 20;
    private static final int SEARCH_FIELD_HEIGHT = 20;
    /**
     * TOP_MARGIN is the Y of the category row; getListTop adds 24 or 48 to it so the list starts
     * under that row, and under the Select All row in multi-select mode.
     */
    private static final int TOP_MARGIN = 30;
    private static final int PADDING = 4;
    
    // Colors (reassigned per theme in applyTheme())
    public static int COLOR_BG = 0xF50D0D11;          // dark content background
    /**
     * The final colors here do not follow the theme; only the five non-final fields are reassigned
     * by applyTheme.
     */
    private static final int COLOR_DIVIDER = 0xFF222228;
    private static final int COLOR_SECTION = 0xFFE2E2E6;
    /**
     * These public non-final statics are read at paint time by every nested widget, and their
     * initial values equal the default branch of applyTheme, so colors are defined before
     * applyTheme first runs.
     */
    public static int COLOR_TEXT = 0xFFF4F4F5;        // off-white body text
    public static int COLOR_PANEL_BG = 0xFF141418;     // dark elevated surface
    public static int COLOR_PANEL_OUTLINE = 0xFF2B2B35; // moderate border
    private static final int COLOR_TEXT_DIM = 0xFF8A8A93;
    /**
     * COLOR_SELECTED and COLOR_HOVER carry small top bytes (0x30 and 0x15) in the same alpha, red,
     * green, blue packing the code builds for previewColor, so they tint a row over the background
     * rather than covering it.
     */
    private static final int COLOR_SELECTED = 0x30FFFFFF;
    private static final int COLOR_HOVER = 0x15FFFFFF;
    public static int COLOR_HEADER_BG = 0xFF141418;    // header panel — same as panel bg
    
    /** Applies the current theme's colors to all color fields. */
    public static void applyTheme() {
        // The theme is read once per call; applyTheme runs at the start of every method_25426, so
        // a theme change takes effect the next time the layout is built, and widgets pick up the
        // new values because they read the statics while painting.
        ModSettingsConfig.Theme theme = ModSettingsConfig.getInstance().theme;
        if (theme == ModSettingsConfig.Theme.LIGHT) {
            COLOR_BG           = 0xCCD4D4D8; // semi-transparent so background shows through
            COLOR_PANEL_BG     = 0xFFF4F4F5;
            COLOR_HEADER_BG    = 0xFFE4E4E7;
            COLOR_PANEL_OUTLINE = 0xFFD4D4D8;
            COLOR_TEXT         = 0xFF18181B;
        } else if (theme == ModSettingsConfig.Theme.DARK) {
            COLOR_BG           = 0xDD000000;
            COLOR_PANEL_BG     = 0xFF0A0A0A;
            COLOR_HEADER_BG    = 0xFF0A0A0A;
            COLOR_PANEL_OUTLINE = 0xFF222222;
            COLOR_TEXT         = 0xFFAAAAAA;
        } else {
            COLOR_BG           = 0xF50D0D11;
            COLOR_PANEL_BG     = 0xFF141418;
            COLOR_HEADER_BG    = 0xFF141418;
            COLOR_PANEL_OUTLINE = 0xFF2B2B35;
            COLOR_TEXT         = 0xFFF4F4F5;
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    /**
     * Display names feed the category dropdown in declaration order, and its index maps back
     * through values()[index] and ordinal(), so reordering constants changes which index selects
     * which filter; filterItems decides membership for each constant.
     */
    private enum ItemCategory {
        ALL("All"),
        BLOCKS("Blocks"),
        WEAPONS("Combat"),
        TOOLS("Tools"),
        FOOD("Food"),
        OTHER("Misc");
        
        private final String name;
        ItemCategory(String name) { this.name = name; }
        public String getName() { return name; }
    }
    
    /**
     * Minimal clickable box: a press runs onPress, and painting reads the shared color statics so
     * it follows the current theme. The outer screen uses it for all of its plain buttons,
     * including the two confirmation buttons.
     */
    public static class WalksyButton extends class_339 {
        private final Runnable onPress;
        
        public WalksyButton(int x, int y, int width, int height, class_2561 message, Runnable onPress) {
            super(x, y, width, height, message);
            this.onPress = onPress;
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            // A press needs both field_22763 and field_22764 set, the point inside the widget per
            // method_25405, and method_74245 returning 0; it then calls method_25354 and runs
            // onPress, returning true so the event goes no further. Any other case returns false
            // so the caller can try other handlers.
            if (this.field_22763 && this.field_22764 && this.method_25405(click.comp_4798(), click.comp_4799()) && click.method_74245() == 0) {
                this.method_25354(class_310.method_1551().method_1483());
                if (onPress != null) onPress.run();
                return true;
            }
            return false;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            
            int bgColor = hovered ? COLOR_PANEL_OUTLINE : COLOR_PANEL_BG;
            
            context.method_25294(x, y, x + w, y + h, bgColor);
            
            // field_22763 also drives the look: when it is false the border falls back to the
            // outline color and the label uses COLOR_TEXT_DIM, which is how the outer screen's
            // Apply and Cancel buttons appear greyed when disabled.
            int borderColor = this.field_22763 ? 0xFF444450 : COLOR_PANEL_OUTLINE;
            RenderHelper.drawOutline(context, x, y, w, h, borderColor);
            
            int textColor = this.field_22763 ? COLOR_TEXT : COLOR_TEXT_DIM;
            class_327 tr = class_310.method_1551().field_1772;
            // The label is centered on x + w / 2 and placed at (h - 8) / 2, treating text as 8
            // pixels tall; for a 20-high button the text starts 6 pixels below the top.
            context.method_27534(tr, this.method_25369(), x + w / 2, y + (h - 8) / 2, textColor);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            this.method_37021(builder);
        }
    }
    
    /**
     * Stores its position as a fraction in 0..1 and converts to the caller's integer range only on
     * read, so min and max may be negative, as the -100..100 position sliders are. Each click or
     * drag reports the rounded integer through onChange; the slider never writes settings itself.
     */
    public static class WalksySlider extends class_339 {
        private final double min;
        private final double max;
        private double value;
        private final Consumer<Integer> onChange;
        private final String prefix;
        private final String suffix;

        public WalksySlider(int x, int y, int width, int height, double currentValue, double min, double max, String prefix, String suffix, Consumer<Integer> onChange) {
            super(x, y, width, height, class_2561.method_43473());
            this.min = min;
            this.max = max;
            this.value = clampNormalized(currentValue, min, max);
            this.prefix = prefix;
            this.suffix = suffix;
            this.onChange = onChange;
        }
        
        /**
         * Maps current into 0..1 and clamps it, returning 0 when the range is empty or inverted so
         * no division by zero happens. Example: current 50 with min -100 and max 100 gives 150 /
         * 200 = 0.75.
         */
        private static double clampNormalized(double current, double min, double max) {
            if (max <= min) return 0.0;
            return Math.max(0.0, Math.min(1.0, (current - min) / (max - min)));
        }
        
        public int getIntValue() {
            // Inverse of clampNormalized with rounding: value 0.75 over -100..100 gives -100 + 150
            // = 50, and value 0.497 over 0..200 gives round(99.4) = 99.
            return (int) Math.round(min + (value * (max - min)));
        }

        private void handleInput(double mouseX) {
            // The usable track begins 2 pixels in and ends 35 before the right edge, matching
            // trackLeft and trackRight in method_48579. Example: widget at x 0 with width 200 and
            // a click at 83 gives (83 - 2) / 163 ≈ 0.497. Points beyond either end clamp to 0 or
            // 1, so dragging past an end pins the value there.
            double trackLeft = this.method_46426() + 2;
            double trackWidth = this.method_25368() - 37; // -2 left padding, -35 right padding
            value = Math.max(0, Math.min(1, (mouseX - trackLeft) / trackWidth));
            if (onChange != null) onChange.accept(getIntValue());
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            if (this.field_22763 && this.field_22764 && this.method_25405(click.comp_4798(), click.comp_4799()) && click.method_74245() == 0) { // left click
                this.method_25354(class_310.method_1551().method_1483());
                handleInput(click.comp_4798());
                return true;
            }
            return false;
        }

        @Override
        public boolean method_25403(class_11909 click, double dragX, double dragY) {
            // Drags skip the method_25405 hit test, so once a drag reaches this widget the value
            // keeps following the pointer even outside the slider's box; only the two flags and
            // method_74245 are checked.
            if (this.field_22763 && this.field_22764 && click.method_74245() == 0) { // left click drag
                handleInput(click.comp_4798());
                return true;
            }
            return false;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();
            
            class_327 tr = class_310.method_1551().field_1772;
            
            // Label - strip trailing ":" and extra spaces
            String label = prefix.trim().replaceAll(":$", "").trim();
            // The prefix is trimmed and loses one trailing colon, so a prefix of 'Size: ' is shown
            // as 'Size'; the label sits at the top-left and the value one text row lower on the
            // right.
            context.method_25303(tr, label, x + 2, y + 1, COLOR_TEXT_DIM);
            
            // Value
            String valStr = getIntValue() + suffix;
            // The value is right-aligned by subtracting its measured width from the right edge, so
            // it ends at x + w - 2, inside the 35-pixel space to the right of the track.
            context.method_25303(tr, valStr, x + w - tr.method_1727(valStr) - 2, y + 10, COLOR_TEXT);
            
            // Track
            int trackLeft = x + 2;
            int trackRight = x + w - 35;
            int trackY = y + 14;
            context.method_25294(trackLeft, trackY, trackRight, trackY + 2, COLOR_PANEL_OUTLINE);
            
            // Filled track (progress)
            int handleX = trackLeft + (int)(value * (trackRight - trackLeft));
            // handleX is where value falls on the drawn track: value 0.5 on a 163-pixel track
            // lands 81 pixels in. The green fill runs up to it and the 6-by-6 handle drawn next is
            // centered on it.
            context.method_25294(trackLeft, trackY, handleX, trackY + 2, 0xFF55FF55); 
            
            // Handle
            context.method_25294(handleX - 3, trackY - 2, handleX + 3, trackY + 4, COLOR_TEXT);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            this.method_37021(builder);
        }
    }
    
    private static class WalksyToggle extends class_339 {
        private final class_2561 label;
        private boolean value;
        private final Consumer<Boolean> onChange;

        public WalksyToggle(int x, int y, int width, int height, class_2561 label, boolean initialValue, Consumer<Boolean> onChange) {
            super(x, y, width, height, class_2561.method_43473());
            this.label = label;
            this.value = initialValue;
            this.onChange = onChange;
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            if (this.field_22763 && this.field_22764 && this.method_25405(click.comp_4798(), click.comp_4799()) && click.method_74245() == 0) {
                this.method_25354(class_310.method_1551().method_1483());
                value = !value;
                if (onChange != null) onChange.accept(value);
                return true;
            }
            return false;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            int bgColor = hovered ? COLOR_PANEL_OUTLINE : COLOR_PANEL_BG;
            
            // Button Body
            context.method_25294(x, y, x + w, y + h, bgColor);
            RenderHelper.drawOutline(context, x, y, w, h, COLOR_PANEL_OUTLINE);
            
            class_327 tr = class_310.method_1551().field_1772;
            context.method_27535(tr, label, x + 6, y + (h - 8) / 2, COLOR_SECTION);
            
            // Toggle Track
            int switchW = 20;
            int switchH = 10;
            int switchX = x + w - switchW - 6;
            int switchY = y + (h - switchH) / 2;
            int switchBg = value ? 0xFF00C853 : 0xFF424242; // green when on, grey when off
            
            context.method_25294(switchX, switchY, switchX + switchW, switchY + switchH, switchBg);
            
            // Toggle Handle
            int handleW = 8;
            int handleH = 8;
            int handleX = value ? switchX + switchW - handleW - 1 : switchX + 1;
            int handleY = switchY + 1;
            context.method_25294(handleX, handleY, handleX + handleW, handleY + handleH, COLOR_TEXT);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            this.method_37021(builder);
        }
    }
    
    /**
     * Shows the chosen option and, while expanded, a column of option rows directly below itself.
     * The outer screen calls renderOptions after the other widgets so the list paints on top, and
     * routes clicks to an expanded dropdown first, since its rows lie outside the box that
     * ordinary hit tests use. Choosing a row reports its index to onSelect.
     */
    public static class WalksyDropdown extends class_339 {
        private final String[] options;
        private int selectedIndex;
        private boolean expanded = false;
        private final Consumer<Integer> onSelect;

        public WalksyDropdown(int x, int y, int width, int height, String[] options, int initialIndex, Consumer<Integer> onSelect) {
            // initialIndex must be a valid index into options, since the message is built from
            // that entry before anything else is stored.
            super(x, y, width, height, class_2561.method_43470(options[initialIndex]));
            this.options = options;
            this.selectedIndex = initialIndex;
            this.onSelect = onSelect;
        }

        public boolean isExpanded() { return expanded; }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            // Only method_74245 value 0 is handled. While expanded, hits are tested against
            // 20-pixel rows stacked under the widget, whereas renderOptions sizes rows by the
            // widget height; every dropdown built by the outer screen is 20 high, so keep that
            // height or change both together.
            if (click.method_74245() != 0) return false;
            double mx = click.comp_4798();
            double my = click.comp_4799();
            if (expanded) {
                int optionHeight = 20;
                for (int i = 0; i < options.length; i++) {
                    int oy = this.method_46427() + this.method_25364() + i * optionHeight;
                    if (mx >= this.method_46426() && mx < this.method_46426() + this.method_25368() && my >= oy && my < oy + optionHeight) {
                        this.method_25354(class_310.method_1551().method_1483());
                        selectedIndex = i;
                        this.method_25355(class_2561.method_43470(options[i]));
                        expanded = false;
                        if (onSelect != null) onSelect.accept(i);
                        return true;
                    }
                }
                // A click that misses every row collapses the list and still returns true, so it
                // does not also reach whatever lies underneath; closing the list costs one click.
                expanded = false;
                return true; // consume click to close
            }
            // When collapsed the dropdown acts like a button: a hit inside its box toggles
            // expanded.
            if (this.field_22763 && this.field_22764 && this.method_25405(mx, my)) {
                this.method_25354(class_310.method_1551().method_1483());
                expanded = !expanded;
                return true;
            }
            return false;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            
            int bgColor = hovered ? COLOR_PANEL_OUTLINE : COLOR_PANEL_BG;
            context.method_25294(x, y, x + w, y + h, bgColor);
            
            int borderColor = this.field_22763 ? 0xFF444450 : COLOR_PANEL_OUTLINE;
            RenderHelper.drawOutline(context, x, y, w, h, borderColor);
            
            class_327 tr = class_310.method_1551().field_1772;
            // The arrow suffix exists only at paint time; the message set through method_25355
            // holds the bare option text.
            String text = options[selectedIndex] + " ▼";
            context.method_27534(tr, class_2561.method_43470(text), x + w / 2, y + (h - 8) / 2, COLOR_TEXT);
        }

        /**
         * Does nothing while collapsed, so the outer screen may call it every frame for each
         * dropdown. The list spans options.length rows of the widget's height, e.g. four options
         * at height 20 cover 80 pixels below the widget; the hovered row gets the outline color
         * and the current choice is drawn green.
         */
        public void renderOptions(class_332 context, int mouseX, int mouseY) {
            if (!expanded) return;
            int x = this.method_46426();
            int w = this.method_25368();
            int h = this.method_25364();
            int optionHeight = h; // Matched to button height
            class_327 tr = class_310.method_1551().field_1772;
            int totalH = options.length * optionHeight;
            int optionsY = this.method_46427() + h;
            
            context.method_25294(x, optionsY, x + w, optionsY + totalH, COLOR_PANEL_BG);
            
            for (int i = 0; i < options.length; i++) {
                int oy = optionsY + i * optionHeight;
                boolean optHovered = mouseX >= x && mouseX < x + w && mouseY >= oy && mouseY < oy + optionHeight;
                if (optHovered) {
                    context.method_25294(x, oy, x + w, oy + optionHeight, COLOR_PANEL_OUTLINE);
                }
                int color = (i == selectedIndex) ? 0xFF55FF55 : COLOR_TEXT; // green highlight
                context.method_27534(tr, class_2561.method_43470(options[i]), x + w / 2, oy + (optionHeight - 8) / 2, color);
            }
            RenderHelper.drawOutline(context, x, optionsY, w, totalH, COLOR_PANEL_OUTLINE);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            this.method_37021(builder);
        }
    }
    
    /**
     * Edits one color of an ItemSettings, the item channels or the bg channels as isItemColor
     * chooses, through a saturation/brightness square, a hue strip and an alpha strip. The working
     * color is kept as hue, saturation, brightness and alpha in 0..1; each change converts back to
     * 0..255 channels, writes them straight into settings, mirrors them into hexInput when one is
     * present, then runs onChange.
     */
    public static class WalksyColorPicker extends class_339 {
        private final ItemSettings settings;
        private final class_342 hexInput;
        private final Runnable onChange;
        private final String title;
        private final boolean isItemColor;
        
        private float hue;
        private float saturation;
        private float brightness;
        private float alpha;
        
        // Synchronization Flag
        private boolean hexInputUpdating = false;
        
        /**
         * hexInputUpdating is raised while the picker writes into hexInput or reloads from typed
         * text, so a listener on that field can check isHexUpdating and ignore the picker's own
         * writes, and updateFromSettings leaves the field alone while parseHex is reading it.
         */
        public boolean isHexUpdating() { return hexInputUpdating; }
        
        public WalksyColorPicker(int x, int y, int width, int height, ItemSettings settings, class_342 hexInput, Runnable onChange, String title, boolean isItemColor) {
            super(x, y, width, height, class_2561.method_43473());
            this.settings = settings;
            this.hexInput = hexInput;
            this.onChange = onChange;
            this.title = title;
            this.isItemColor = isItemColor;
            // updateFromSettings runs last so the HSV fields start from the current channel values
            // and any hexInput shows them.
            updateFromSettings();
        }
        
        public void updateFromSettings() {
            // Reads the chosen channel set and derives HSV from RGB; alpha maps on its own, e.g. a
            // = 128 gives about 0.502. A gray or black color has no spread, so reloading one puts
            // the hue at 0 and its marker back at the top of the strip.
            int r = isItemColor ? settings.itemR : settings.bgR;
            int g = isItemColor ? settings.itemG : settings.bgG;
            int b = isItemColor ? settings.itemB : settings.bgB;
            int a = isItemColor ? settings.itemA : settings.bgA;
            
            this.alpha = a / 255f;
            float[] hsv = rgbToHsv(r, g, b);
            this.hue = hsv[0];
            this.saturation = hsv[1];
            this.brightness = hsv[2];
            
            if (hexInput != null && !hexInputUpdating) {
                hexInputUpdating = true;
                // The text is '#' plus eight uppercase hex digits in red, green, blue, alpha
                // order, the same layout parseHex reads; e.g. 255, 0, 0, 128 becomes #FF000080.
                hexInput.method_1852(String.format("#%02X%02X%02X%02X", r, g, b, a));
                hexInputUpdating = false;
            }
        }
        
        private void applyColor() {
            // Converts the HSV state back to channels; alpha is truncated, not rounded, so 0.5
            // gives 127. Channels are written before onChange runs so the callback sees the new
            // values.
            int rgb = hsvToRgb(hue, saturation, brightness);
            int r = (rgb >> 16) & 0xFF;
            int g = (rgb >> 8) & 0xFF;
            int b = rgb & 0xFF;
            int a = (int)(alpha * 255);
            
            if (isItemColor) {
                settings.itemR = r; settings.itemG = g; settings.itemB = b; settings.itemA = a;
            } else {
                settings.bgR = r; settings.bgG = g; settings.bgB = b; settings.bgA = a;
            }
            
            if (hexInput != null && !hexInputUpdating) {
                hexInputUpdating = true;
                hexInput.method_1852(String.format("#%02X%02X%02X%02X", r, g, b, a));
                hexInputUpdating = false;
            }
            if (onChange != null) onChange.run();
        }

        /**
         * Accepts an optional leading '#' and then exactly eight hex digits in RRGGBBAA order;
         * other lengths are ignored and non-hex text is dropped by the empty catch. Long.parseLong
         * is used because eight digits can exceed the int range, as FF000080 does. Example:
         * '#FF000080' gives r 255, g 0, b 0 and a 128.
         */
        public void parseHex(String text) {
            if (text.startsWith("#")) text = text.substring(1);
            if (text.length() == 8) {
                try {
                    long val = Long.parseLong(text, 16);
                    int r = (int)((val >> 24) & 0xFF);
                    int g = (int)((val >> 16) & 0xFF);
                    int b = (int)((val >> 8) & 0xFF);
                    int a = (int)((val >> 0) & 0xFF);
                    
                    if (isItemColor) {
                        settings.itemR = r; settings.itemG = g; settings.itemB = b; settings.itemA = a;
                    } else {
                        settings.bgR = r; settings.bgG = g; settings.bgB = b; settings.bgA = a;
                    }
                    
                    // The flag is held across the reload so updateFromSettings does not rewrite
                    // hexInput while its text is the source being parsed.
                    hexInputUpdating = true;
                    updateFromSettings();
                    hexInputUpdating = false;
                    if (onChange != null) onChange.run();
                } catch (NumberFormatException e) {}
            }
        }

        private void handleInput(double mouseX, double mouseY) {
            // Works in widget-local coordinates. Each hit zone is a little larger than what
            // method_48579 draws (square 6 to 136 across and 22 to 72 down, hue strip 144 to 156,
            // alpha strip 162 to 174) and results are clamped, so grabbing just past an edge sets
            // the end value. Points outside all three zones change nothing.
            double rx = mouseX - this.method_46426();
            double ry = mouseY - this.method_46427();
            
            if (rx >= 2 && rx <= 140 && ry >= 18 && ry <= 76) {
                // Saturation grows left to right over the 130-pixel square and brightness falls
                // top to bottom over 50 pixels: rx 71 gives (71 - 6) / 130 = 0.5, and ry 47 gives
                // 1 - 25 / 50 = 0.5.
                saturation = Math.max(0, Math.min(1, (float)((rx - 6) / 130)));
                brightness = Math.max(0, Math.min(1, (float)(1.0 - ((ry - 22) / 50))));
                applyColor();
            } else if (rx >= 142 && rx <= 158 && ry >= 18 && ry <= 76) {
                // Hue runs from 0 at the top of its strip to 1 at the bottom, the same direction
                // as the gradient stops drawn below; alpha is the other way round, 1 at the top,
                // matching its opaque-to-clear strip.
                hue = Math.max(0, Math.min(1, (float)((ry - 22) / 50)));
                applyColor();
            } else if (rx >= 160 && rx <= 176 && ry >= 18 && ry <= 76) {
                alpha = Math.max(0, Math.min(1, (float)(1.0 - ((ry - 22) / 50))));
                applyColor();
            }
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            if (this.field_22763 && this.field_22764 && this.method_25405(click.comp_4798(), click.comp_4799()) && click.method_74245() == 0) {
                handleInput(click.comp_4798(), click.comp_4799());
                return true;
            }
            return false;
        }

        @Override
        public boolean method_25403(class_11909 click, double dragX, double dragY) {
            // As in the slider, drags skip the bounds test, so a drag that began in the picker
            // keeps updating while the pointer wanders; handleInput still ignores points outside
            // all three zones.
            if (this.field_22763 && this.field_22764 && click.method_74245() == 0) {
                handleInput(click.comp_4798(), click.comp_4799());
                return true;
            }
            return false;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();

            // Widget Body
            context.method_25294(x, y, x + w, y + h, COLOR_PANEL_BG);
            RenderHelper.drawOutline(context, x, y, w, h, COLOR_PANEL_OUTLINE);
            
            class_327 tr = class_310.method_1551().field_1772;
            context.method_27535(tr, class_2561.method_43470(title), x + 6, y + 6, COLOR_SECTION);
            
            int r = isItemColor ? settings.itemR : settings.bgR;
            int g = isItemColor ? settings.itemG : settings.bgG;
            int b = isItemColor ? settings.itemB : settings.bgB;
            int a = isItemColor ? settings.itemA : settings.bgA;
            // The swatch is packed as alpha, red, green, blue from the stored channels rather than
            // the HSV state, so it shows exactly what applyColor or parseHex last wrote; a dark
            // square goes under it first so a translucent color stays visible.
            int previewColor = (a << 24) | (r << 16) | (g << 8) | b;
            
            // Preview Swatch
            int previewX = x + w - 14;
            int previewY = y + 5;
            context.method_25294(previewX, previewY, previewX + 8, previewY + 8, 0xFF333333);
            context.method_25294(previewX, previewY, previewX + 8, previewY + 8, previewColor);
            
            // Saturation/Brightness Square
            int svX = x + 6;
            int svY = y + 22;
            int svW = 130;
            int svH = 50;
            
            // 65 columns of 2 pixels fill the 130-pixel square; column col has saturation col /
            // 64, so the first column is gray-scale and the last fully saturated. Each column runs
            // from that saturation at full brightness at the top down to opaque black at the
            // bottom, which gives brightness along Y.
            int numCols = 65;
            int colW = 2;
            for (int col = 0; col < numCols; col++) {
                float s = (float)col / (numCols - 1);
                int colX = svX + col * colW;
                int topColor = hsvToRgb(hue, s, 1.0f) | 0xFF000000;
                context.method_25296(colX, svY, colX + colW, svY + svH, topColor, 0xFF000000);
            }
            RenderHelper.drawOutline(context, svX - 1, svY - 1, svW + 2, svH + 2, COLOR_PANEL_OUTLINE);
            
            // Hue Strip (Vertical)
            int hueX = x + 144;
            int hueY = y + 22;
            int hueW = 12;
            int hueH = 50;
            
            int[] hueColors = new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
            // Six segments of 50 / 6 ≈ 8.33 pixels with edges truncated to whole pixels (0, 8, 16,
            // 25, 33, 41, 50); the seven stops repeat red at the end so the last segment returns
            // to the color hue 0 starts with.
            float segmentHeight = hueH / 6f;
            for (int i = 0; i < 6; i++) {
                int yStart = hueY + (int)(i * segmentHeight);
                int yEnd = hueY + (int)((i + 1) * segmentHeight);
                context.method_25296(hueX, yStart, hueX + hueW, yEnd, hueColors[i], hueColors[i+1]);
            }
            RenderHelper.drawOutline(context, hueX - 1, hueY - 1, hueW + 2, hueH + 2, COLOR_PANEL_OUTLINE);
            
            // Alpha Strip (Vertical)
            int alphaX = x + 162;
            int alphaY = y + 22;
            int alphaW = 12;
            int alphaH = 50;
            
            int baseRgb = hsvToRgb(hue, saturation, brightness);
            // A 4-pixel checkerboard goes down first so the translucent gradient over it shows how
            // clear each alpha is; Math.min cuts the edge squares so none spill outside the
            // 12-by-50 strip.
            for (int i = 0; i < alphaH; i += 4) {
                for (int j = 0; j < alphaW; j += 4) {
                    int c = ((i/4 + j/4) % 2 == 0) ? COLOR_TEXT : 0xFFD0D0D0;
                    context.method_25294(alphaX + j, alphaY + i, Math.min(alphaX + j + 4, alphaX + alphaW), Math.min(alphaY + i + 4, alphaY + alphaH), c);
                }
            }
            int colorStart = 0xFF000000 | baseRgb;
            // colorEnd keeps the RGB with a zero top byte, so the strip fades from the opaque
            // color at the top to fully clear at the bottom, matching handleInput where the top
            // gives alpha 1.
            int colorEnd = 0x00000000 | baseRgb;
            context.method_25296(alphaX, alphaY, alphaX + alphaW, alphaY + alphaH, colorStart, colorEnd);
            RenderHelper.drawOutline(context, alphaX - 1, alphaY - 1, alphaW + 2, alphaH + 2, COLOR_PANEL_OUTLINE);
            
            // Selectors/Indicators
            // SV
            int selX = svX + (int)(saturation * svW);
            // Indicators invert handleInput: saturation 0.5 and brightness 0.5 put the marker at
            // svX + 65, svY + 25. The four thin rectangles below form a hollow square that leaves
            // a 2-by-2 center uncovered so the color beneath stays visible.
            int selY = svY + (int)((1.0f - brightness) * svH);
            context.method_25294(selX - 2, selY - 2, selX + 2, selY - 1, COLOR_TEXT); // Top
            context.method_25294(selX - 2, selY + 1, selX + 2, selY + 2, COLOR_TEXT); // Bottom
            context.method_25294(selX - 2, selY - 1, selX - 1, selY + 1, COLOR_TEXT); // Left
            context.method_25294(selX + 1, selY - 1, selX + 2, selY + 1, COLOR_TEXT); // Right

            // Hue (Vertical)
            int selHueY = hueY + (int)(hue * hueH);
            context.method_25294(hueX - 1, selHueY - 1, hueX + hueW + 1, selHueY + 1, COLOR_TEXT);
            context.method_25294(hueX, selHueY, hueX + hueW, selHueY + 1, 0xFF000000);

            // Alpha (Vertical)
            int selAlphaY = alphaY + (int)((1.0f - alpha) * alphaH);
            context.method_25294(alphaX - 1, selAlphaY - 1, alphaX + alphaW + 1, selAlphaY + 1, COLOR_TEXT);
            context.method_25294(alphaX, selAlphaY, alphaX + alphaW, selAlphaY + 1, 0xFF000000);

            // RGBA Text Labels (Right Side)
            int textX = x + 180;
            int textY = y + 22;
            context.method_25303(tr, "R: " + r, textX, textY, COLOR_TEXT_DIM);
            context.method_25303(tr, "G: " + g, textX, textY + 10, COLOR_TEXT_DIM);
            context.method_25303(tr, "B: " + b, textX, textY + 20, COLOR_TEXT_DIM);
            // Alpha is shown as a rounded percentage of the HSV alpha, so 0.5 shows 50%, while R,
            // G and B show the stored 0..255 channels.
            context.method_25303(tr, "A: " + Math.round(alpha * 100) + "%", textX, textY + 30, COLOR_TEXT_DIM);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            this.method_37021(builder);
        }
        
        /**
         * Standard conversion to hue, saturation and value in 0..1: value is the largest channel,
         * saturation the spread divided by it, and hue picks a sextant by which channel is
         * largest, then divides by 6. Example: (0, 0, 255) has blue largest, so hue = (0 - 0) / 1
         * + 4 = 4 and 4 / 6 ≈ 0.667. Black returns all zeros and any gray returns hue 0.
         */
        private float[] rgbToHsv(int r, int g, int b) {
            float[] hsv = new float[3];
            float rf = r / 255f; float gf = g / 255f; float bf = b / 255f;
            float max = Math.max(rf, Math.max(gf, bf));
            float min = Math.min(rf, Math.min(gf, bf));
            float delta = max - min;
            hsv[2] = max;
            if (max != 0) {
                hsv[1] = delta / max;
                if (delta == 0) hsv[0] = 0;
                else {
                    // When red is largest and green is below blue, adding 6 keeps the raw hue
                    // positive: (255, 0, 128) gives (0 - 0.502) / 1 + 6 = 5.498, which is about
                    // 0.916 after dividing by 6.
                    if (rf == max) hsv[0] = (gf - bf) / delta + (gf < bf ? 6 : 0);
                    else if (gf == max) hsv[0] = (bf - rf) / delta + 2;
                    else hsv[0] = (rf - gf) / delta + 4;
                    hsv[0] /= 6;
                }
            } else { hsv[1] = 0; hsv[0] = 0; }
            return hsv;
        }
        
        /**
         * Splits hue into six sextants: i is the sextant, f the position inside it, and p, q and t
         * the three channel levels the switch picks from. Hue 1.0 gives i = 6, which the modulo
         * folds into case 0, so the bottom of the hue strip is red again. Example: h 0.5, s 1, v 1
         * gives i 3 and f 0, so r = 0, g = 255, b = 255, returning 0x00FFFF.
         */
        private int hsvToRgb(float h, float s, float v) {
            int r = 0, g = 0, b = 0;
            float i = (float)Math.floor(h * 6);
            float f = h * 6 - i;
            float p = v * (1 - s);
            float q = v * (1 - f * s);
            float t = v * (1 - (1 - f) * s);
            switch ((int)i % 6) {
                case 0: r = (int)(v * 255); g = (int)(t * 255); b = (int)(p * 255); break;
                case 1: r = (int)(q * 255); g = (int)(v * 255); b = (int)(p * 255); break;
                case 2: r = (int)(p * 255); g = (int)(v * 255); b = (int)(t * 255); break;
                case 3: r = (int)(p * 255); g = (int)(q * 255); b = (int)(v * 255); break;
                case 4: r = (int)(t * 255); g = (int)(p * 255); b = (int)(v * 255); break;
                case 5: r = (int)(v * 255); g = (int)(p * 255); b = (int)(q * 255); break;
            }
            // The result has no alpha byte; callers that need an opaque color OR in 0xFF000000
            // themselves, as the square and alpha strip do.
            return (r << 16) | (g << 8) | b;
        }
    }
    
    /**
     * Builds the stack and its display name once, so sorting, searching and drawing the list reuse
     * them instead of recomputing them every frame.
     */
    private static class ItemEntry {
        final class_1792 item;
        final class_1799 stack;
        final String translatedName;
        
        ItemEntry(class_1792 item) {
            this.item = item;
            this.stack = item.method_7854();
            this.translatedName = stack.method_7964().getString();
        }
    }
    
    /**
     * allItems is filled once and kept across re-runs of method_25426; filteredItems is what the
     * list draws and what clicks index into, so its order defines what a row index means;
     * selectedEntries keeps selection order, and its first entry drives the header, the previews
     * and the slider start values.
     */
    private final List<ItemEntry> allItems = new ArrayList<>();
    private final List<ItemEntry> filteredItems = new ArrayList<>();
    private final List<ItemEntry> selectedEntries = new ArrayList<>();
    /**
     * Keyed by item id string: a copy of each selected item's settings, taken the first time
     * rebuildRightPanel sees it. Cancel and Discard write these copies back, Apply and Reset Item
     * replace them with the new baseline, and deselecting drops an item's copy.
     */
    private final Map<String, ItemSettings> bulkOriginalSettings = new HashMap<>();
    /**
     * Tracks selectedEntries.get(0), or null when nothing is selected; rebuildRightPanel keeps it
     * in step, and the render, drag and wheel code test it to decide whether the right panel has
     * content.
     */
    private ItemEntry selectedEntry;
    private ItemCategory currentCategory = ItemCategory.ALL;
    private boolean multiSelectMode = false;
    
    /**
     * Both offsets are pixels from the top of their content and are clamped to 0..maxScroll
     * wherever they are drawn or changed.
     */
    private double leftPanelScroll = 0;
    private double rightPanelScroll = 0;
    
    private int leftPanelWidth;
    private int leftPanelX = 0;
    private int rightPanelX;
    private int rightPanelWidth;
    
    private class_342 searchField;
    private final List<class_339> rightPanelWidgets = new ArrayList<>();
    /**
     * Offsets of right-panel widgets from the top of the scrollable settings area;
     * updateRightWidgetPositions adds the scrolled base to each one every frame.
     */
    private final Map<class_339, Integer> widgetRelativeY = new HashMap<>();
    private int rightPanelContentHeight = 0;
    
    private boolean draggingLeftScrollbar = false;
    private boolean draggingRightScrollbar = false;
    /**
     * One pair serves both scrollbars, since a single press sets at most one drag flag;
     * method_25403 scales the pointer's travel since the press and adds it to the scroll value
     * saved at the press.
     */
    private double scrollDragStartY = 0;
    private double scrollDragStartScroll = 0;
    
    private WalksyButton backBtn;
    private WalksyDropdown categoryBtn;
    private WalksyDropdown multiDropdown;
    private WalksyButton cancelBtn;
    private WalksyButton applyBtn;
    private WalksyButton closeBtn;
    private WalksyButton resetItemBtn;
    private WalksyButton copyGiveBtn;
    /**
     * hasUnsavedChanges is set by applyToAll and cleared by Apply, Cancel, Discard and Reset Item;
     * method_25419 reads it to decide on the confirmation, and showingConfirmDialog then limits
     * drawing and clicks to confirmApplyBtn and confirmDiscardBtn.
     */
    private boolean hasUnsavedChanges = false;
    private boolean showingConfirmDialog = false;
    private WalksyButton confirmApplyBtn;
    private WalksyButton confirmDiscardBtn;
    
    /**
     * The title passed to super is separate from the heading method_25394 draws, which is its own
     * literal.
     */
    public FendeBexScreen(class_437 parent) {
        super(class_2561.method_43470("FendeBex Configuration"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        // Runs on every layout pass, and the category and multi-select callbacks call it directly,
        // so each step must cope with repeats: method_37067 goes first, applyTheme refreshes
        // colors, allItems loads only when empty, and the search text and selection carry over
        // through fields.
        this.method_37067();
        applyTheme();
        super.method_25426();
        
        // The confirmation pair sits side by side in the middle of the screen, 10 px apart.
        confirmApplyBtn = new WalksyButton(this.field_22789 / 2 - 85, this.field_22790 / 2, 80, 20, class_2561.method_43470("Apply"), () -> {
            // Both flags are cleared before method_25419, so that call passes the unsaved check
            // and returns to parent instead of reopening the dialog.
            FendeBexConfig.getInstance().save();
            hasUnsavedChanges = false;
            showingConfirmDialog = false;
            method_25419();
        });
        
        // The confirmation buttons are never passed to method_37063, so method_25394 and
        // method_25402 draw them and route clicks to them by hand while the dialog is up.
        confirmDiscardBtn = new WalksyButton(this.field_22789 / 2 + 5, this.field_22790 / 2, 80, 20, class_2561.method_43470("Discard"), () -> {
            // Restore backups
            for (ItemEntry entry : selectedEntries) {
                // Only items still in selectedEntries are restored, each from its stored backup;
                // items without a backup keep their current settings.
                class_2960 id = class_7923.field_41178.method_10221(entry.item);
                ItemSettings original = bulkOriginalSettings.get(id.toString());
                if (original != null) FendeBexConfig.getInstance().setSettings(id.toString(), original.copy());
            }
            hasUnsavedChanges = false;
            showingConfirmDialog = false;
            method_25419();
        });
        
        this.leftPanelX = 0;
        // The left panel takes 38% of field_22789 and the right panel the rest after a PADDING
        // gap. Example: field_22789 400 gives leftPanelWidth 152, rightPanelX 156 and
        // rightPanelWidth 244.
        this.leftPanelWidth = (int)(this.field_22789 * 0.38);
        this.rightPanelX = leftPanelWidth + PADDING;
        this.rightPanelWidth = this.field_22789 - rightPanelX;
        
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        // The list is built once and sorted by lower-cased display name, so case does not affect
        // the order; later passes reuse it.
        if (allItems.isEmpty()) {
            for (class_1792 item : class_7923.field_41178) {
                allItems.add(new ItemEntry(item));
            }
            allItems.sort(Comparator.comparing(e -> e.translatedName.toLowerCase()));
        }
        
        // A repeated init keeps the typed query; the list is filtered by it below.
        String typedQuery = searchField != null ? searchField.method_1882() : "";
        // The field runs along the bottom of the left panel, inset by PADDING; renderLeftPanel
        // ends the list PADDING above the field's top, so the two never overlap.
        searchField = new class_342(textRenderer, PADDING, this.field_22790 - SEARCH_FIELD_HEIGHT - PADDING, 
            leftPanelWidth - PADDING * 2, SEARCH_FIELD_HEIGHT, class_2561.method_43470("Search..."));
        searchField.method_1852(typedQuery);
        searchField.method_47404(class_2561.method_43470("Search items..."));
        // Each text change refilters and returns the list to the top, since the old offset could
        // point past the end of a shorter result.
        searchField.method_1863(query -> {
            filterItems(query);
            leftPanelScroll = 0;
        });
        this.method_37063(searchField);
        
        // filterItems is called directly because the text restored through method_1852 was set
        // before the listener was attached, and the category may have changed since the last pass.
        filterItems(typedQuery);
        
        backBtn = new WalksyButton(leftPanelX + 4, 4, 50, 20, class_2561.method_43470("Back"), this::method_25419);
        this.method_37063(backBtn);

        // Category dropdown (left half of the row)
        int filterBtnW = (leftPanelWidth - PADDING * 3) / 2;
        String[] catNames = new String[ItemCategory.values().length];
        for (int i = 0; i < catNames.length; i++) catNames[i] = ItemCategory.values()[i].getName();
        // A category choice refilters with the current text, resets the list scroll and re-runs
        // method_25426 so the dropdown is rebuilt showing the new choice; that rebuild also resets
        // the right-panel scroll.
        categoryBtn = new WalksyDropdown(leftPanelX + 4, 30, filterBtnW, 20, catNames, currentCategory.ordinal(), index -> {
            currentCategory = ItemCategory.values()[index];
            filterItems(searchField.method_1882());
            leftPanelScroll = 0;
            this.method_25426();
        });
        this.method_37063(categoryBtn);

        // Settings button in top-right of right panel
        WalksyButton modSettingsBtn = new WalksyButton(rightPanelX + rightPanelWidth - 80 - PADDING, 4, 80, 20, class_2561.method_43470("Settings"), () -> {
            this.field_22787.method_1507(new ModSettingsScreen(this));
        });
        this.method_37063(modSettingsBtn);

        // Multi Select toggle (right half of the category row)
        multiDropdown = new WalksyDropdown(leftPanelX + 4 + filterBtnW + PADDING, 30, filterBtnW, 20, new String[]{"Multi: OFF", "Multi: ON"}, multiSelectMode ? 1 : 0, index -> {
            boolean newMode = (index == 1);
            if (multiSelectMode != newMode) {
                multiSelectMode = newMode;
                if (!multiSelectMode && selectedEntries.size() > 1) {
                    ItemEntry keep = selectedEntries.get(0);
                    selectedEntries.clear();
                    selectedEntries.add(keep);
                }
                this.rebuildRightPanel();
                this.method_25426();
            }
        });
        this.method_37063(multiDropdown);

        // Select / Deselect All buttons (appear in multi-mode below category row)
        if (multiSelectMode) {
            // Select All adds each filtered entry not already chosen, in list order, so no
            // duplicates enter selectedEntries; Deselect All removes only filtered entries and
            // drops their backups, leaving selections hidden by the current filter in place.
            WalksyButton selectAllBtn = new WalksyButton(leftPanelX + 4, 54, filterBtnW, 20, class_2561.method_43470("Select All"), () -> {
                for (ItemEntry entry : filteredItems) {
                    if (!selectedEntries.contains(entry)) selectedEntries.add(entry);
                }
                this.rebuildRightPanel();
            });
            this.method_37063(selectAllBtn);

            WalksyButton deselectAllBtn = new WalksyButton(leftPanelX + 4 + filterBtnW + PADDING, 54, filterBtnW, 20, class_2561.method_43470("Deselect All"), () -> {
                for (ItemEntry entry : filteredItems) {
                    if (selectedEntries.contains(entry)) {
                        selectedEntries.remove(entry);
                        class_2960 id = class_7923.field_41178.method_10221(entry.item);
                        bulkOriginalSettings.remove(id.toString());
                    }
                }
                this.rebuildRightPanel();
            });
            this.method_37063(deselectAllBtn);
        }
        
        // Cancel, Apply and Close are right-aligned, 70 wide with 4-pixel gaps; with field_22789
        // 400 they start at 178, 252 and 326, and Reset Item sits at the left edge of the right
        // panel on the same row.
        int btnWidth = 70;
        int btnHeight = 20;
        int btnSpacing = 4;
        int btnY = this.field_22790 - btnHeight - 4;
        
        // Cancel restores backups the same way Discard does, then clears both flags so
        // method_25419 leaves at once without the confirmation.
        cancelBtn = new WalksyButton(this.field_22789 - (btnWidth * 3) - (btnSpacing * 2) - 4, btnY, btnWidth, btnHeight, class_2561.method_43470("Cancel"), () -> {
            // Restore backups
            for (ItemEntry entry : selectedEntries) {
                class_2960 id = class_7923.field_41178.method_10221(entry.item);
                ItemSettings original = bulkOriginalSettings.get(id.toString());
                if (original != null) FendeBexConfig.getInstance().setSettings(id.toString(), original.copy());
            }
            hasUnsavedChanges = false;
            showingConfirmDialog = false;
            method_25419();
        });
        this.method_37063(cancelBtn);

        applyBtn = new WalksyButton(this.field_22789 - (btnWidth * 2) - btnSpacing - 4, btnY, btnWidth, btnHeight, class_2561.method_43470("Apply"), () -> {
            // Apply saves the config, disables itself until the next edit, and re-bases each
            // selected item's backup on the saved state, so a later Cancel returns to what was
            // applied, not to the state at selection.
            FendeBexConfig.getInstance().save();
            hasUnsavedChanges = false;
            applyBtn.field_22763 = false;
            // Update backups for all selected entries
            for (ItemEntry entry : selectedEntries) {
                 class_2960 id = class_7923.field_41178.method_10221(entry.item);
                 bulkOriginalSettings.put(id.toString(), FendeBexConfig.getInstance().getOrCreate(id.toString()).copy());
            }
        });
        // The button object is recreated on each pass, so its enabled state is restored from
        // hasUnsavedChanges.
        applyBtn.field_22763 = hasUnsavedChanges;
        this.method_37063(applyBtn);

        closeBtn = new WalksyButton(this.field_22789 - btnWidth - PADDING, btnY, btnWidth, btnHeight, class_2561.method_43470("Close"), () -> {
            this.method_25419();
        });
        this.method_37063(closeBtn);
        
        resetItemBtn = new WalksyButton(rightPanelX + PADDING, btnY, btnWidth, btnHeight, class_2561.method_43470("Reset Item"), () -> {
            // Reset Item removes each selected item's entry from the map returned by
            // getAllSettings, records a default ItemSettings as its backup and saves at once; a
            // later Cancel therefore restores those defaults. rebuildRightPanel then rebuilds the
            // controls from the config.
            if (!selectedEntries.isEmpty()) {
                for (ItemEntry entry : selectedEntries) {
                    class_2960 id = class_7923.field_41178.method_10221(entry.item);
                    FendeBexConfig.getInstance().getAllSettings().remove(id.toString());
                    bulkOriginalSettings.put(id.toString(), new ItemSettings());
                }
                FendeBexConfig.getInstance().save();
                hasUnsavedChanges = false;
                if (applyBtn != null) applyBtn.field_22763 = false;
                this.rebuildRightPanel();
            }
        });
        this.method_37063(resetItemBtn);
        
        // rebuildRightPanel runs last so its widgets register after the fixed controls, using the
        // selection carried over from earlier passes.
        rebuildRightPanel();
    }
    
    /**
     * The query is lower-cased and trimmed, and a name matches when it contains the result
     * anywhere, so '  Sword ' matches any name containing 'sword' in any case; an empty query
     * matches every name. Then ALL skips the category test, the four named categories test the
     * item's class, tags through method_31573 or a component through method_57832, and OTHER
     * accepts what none of those four accepts.
     */
    private void filterItems(String query) {
        filteredItems.clear();
        String q = query.toLowerCase().trim();
        for (ItemEntry entry : allItems) {
            if (!q.isEmpty() && !entry.translatedName.toLowerCase().contains(q)) continue;
            if (currentCategory != ItemCategory.ALL) {
                boolean matches = false;
                class_1792 item = entry.item;
                switch (currentCategory) {
                    case BLOCKS -> matches = item instanceof class_1747;
                    // The WEAPONS test here and the isWeapon test under OTHER are written out
                    // twice, as are TOOLS and isTool; change both copies together, or an item can
                    // fall into two categories or into none.
                    case WEAPONS -> matches = entry.stack.method_31573(class_3489.field_42611) || 
                                            entry.stack.method_31573(class_3489.field_48297) ||
                                            entry.stack.method_31573(class_3489.field_48296) ||
                                            entry.stack.method_31573(class_3489.field_48295) ||
                                            entry.stack.method_31573(class_3489.field_48294) ||
                                            item instanceof class_1753 || 
                                            item instanceof class_1764 || 
                                            item instanceof class_1819 ||
                                            item instanceof class_1835;
                    case TOOLS -> matches = entry.stack.method_31573(class_3489.field_42614) || 
                                           entry.stack.method_31573(class_3489.field_42612) || 
                                           entry.stack.method_31573(class_3489.field_42615) || 
                                           entry.stack.method_31573(class_3489.field_42613) ||
                                           item instanceof class_1820 || 
                                           item instanceof class_1787 || 
                                           item instanceof class_1786;
                    case FOOD -> matches = entry.stack.method_57353().method_57832(class_9334.field_50075);
                    case OTHER -> {
                        boolean isBlock = item instanceof class_1747;
                        boolean isWeapon = entry.stack.method_31573(class_3489.field_42611) || 
                                         entry.stack.method_31573(class_3489.field_48297) ||
                                         entry.stack.method_31573(class_3489.field_48296) ||
                                         entry.stack.method_31573(class_3489.field_48295) ||
                                         entry.stack.method_31573(class_3489.field_48294) ||
                                         item instanceof class_1753 || 
                                         item instanceof class_1764 || 
                                         item instanceof class_1819 ||
                                         item instanceof class_1835;
                        boolean isTool = entry.stack.method_31573(class_3489.field_42614) || 
                                       entry.stack.method_31573(class_3489.field_42612) || 
                                       entry.stack.method_31573(class_3489.field_42615) || 
                                       entry.stack.method_31573(class_3489.field_42613) ||
                                       item instanceof class_1820 || 
                                       item instanceof class_1787 || 
                                       item instanceof class_1786;
                        boolean isFood = entry.stack.method_57353().method_57832(class_9334.field_50075);
                        matches = !isBlock && !isWeapon && !isTool && !isFood;
                    }
                }
                if (!matches) continue;
            }
            filteredItems.add(entry);
        }
    }

    /**
     * In multi-select a click toggles one entry and drops only that entry's backup. In single mode
     * a click on the selected entry clears the selection and a click elsewhere replaces it; either
     * way every backup is discarded, so rebuildRightPanel takes fresh ones from the live config.
     * The right panel is rebuilt in all cases.
     */
    private void handleItemSelection(ItemEntry entry) {
        if (multiSelectMode) {
            if (selectedEntries.contains(entry)) {
                 selectedEntries.remove(entry);
                 class_2960 id = class_7923.field_41178.method_10221(entry.item);
                 bulkOriginalSettings.remove(id.toString());
            } else {
                 selectedEntries.add(entry);
            }
        } else {
            if (selectedEntries.contains(entry)) {
                selectedEntries.clear();
                bulkOriginalSettings.clear();
            } else {
                selectedEntries.clear();
                bulkOriginalSettings.clear();
                selectedEntries.add(entry);
            }
        }
        this.rebuildRightPanel();
    }

    /**
     * Runs action on the live settings of each selected item, creating entries through getOrCreate
     * where needed, then flags unsaved changes and enables Apply. Nothing is saved here; in this
     * screen saving happens through Apply, Reset Item or the confirmation's Apply.
     */
    private void applyToAll(Consumer<ItemSettings> action) {
        for (ItemEntry entry : selectedEntries) {
            class_2960 id = class_7923.field_41178.method_10221(entry.item);
            ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(id.toString());
            action.accept(settings);
        }
        hasUnsavedChanges = true;
        if (applyBtn != null) applyBtn.field_22763 = true;
    }
    
    private boolean hasTotemSelected() {
        for (ItemEntry entry : selectedEntries) {
            if (entry.item == class_1802.field_8288) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tears down and recreates the right-panel controls from the current selection: old widgets
     * and the /give button are removed, scroll returns to the top, and an empty selection disables
     * Cancel and Apply and stops there.
     */
    private void rebuildRightPanel() {
        for (class_339 w : rightPanelWidgets) this.method_37066(w);
        rightPanelWidgets.clear();
        widgetRelativeY.clear();
        rightPanelScroll = 0;
        
        if (copyGiveBtn != null) {
            this.method_37066(copyGiveBtn);
            copyGiveBtn = null;
        }
        
        if (selectedEntries.isEmpty()) {
            selectedEntry = null;
            if (cancelBtn != null) cancelBtn.field_22763 = false;
            if (applyBtn != null) applyBtn.field_22763 = false;
            return;
        }
        
        // selectedEntry is always the first selected item; it supplies the header and the previews
        // and, with a single selection, the sliders' start values.
        selectedEntry = selectedEntries.get(0);
        if (cancelBtn != null) cancelBtn.field_22763 = true;
        if (applyBtn != null) applyBtn.field_22763 = hasUnsavedChanges;
        
        if (selectedEntries.size() == 1) {
            class_2960 giveId = class_7923.field_41178.method_10221(selectedEntry.item);
            // Only a single selection gets this button; the command is '/give @s ' followed by the
            // id string captured when the button is made.
            copyGiveBtn = new WalksyButton(this.field_22789 - 80 - PADDING, 45, 76, 18, class_2561.method_43470("Copy /give"), () -> {
                String cmd = "/give @s " + giveId.toString();
                class_310.method_1551().field_1774.method_1455(cmd);
            });
            this.method_37063(copyGiveBtn);
        }

        // Backup for selected
        for (ItemEntry entry : selectedEntries) {
             // A backup is taken only for items that have none yet, so rebuilding after edits
             // never overwrites the state an item had when it was first selected.
             class_2960 id = class_7923.field_41178.method_10221(entry.item);
             if (!bulkOriginalSettings.containsKey(id.toString())) {
                 ItemSettings current = FendeBexConfig.getInstance().getOrCreate(id.toString());
                 bulkOriginalSettings.put(id.toString(), current.copy());
             }
        }
        
        int startY = 0; // Relative Y starts at 0
        int widgetX = rightPanelX + PADDING;
        // widgetWidth leaves 140 pixels on the right for the 120-pixel previews and their margins;
        // with rightPanelWidth 244 it is 244 - 140 - 12 = 92.
        int widgetWidth = rightPanelWidth - 140 - PADDING * 3;
        
        // Offsets are relative to the top of the scrollable area. The 10 + 20 gap holds the 'Size
        // / Position' label that renderRightPanel draws at offset 10, so the six sliders land at
        // 30, 54, 78, 102, 126 and 150 in 24-pixel steps.
        startY += 10; // relative header label space
        startY += 20;

        // With one item the sliders start from, and the color picker edits, that item's live
        // settings object. With several, a fresh default ItemSettings is only a starting point and
        // scratch color, and every change reaches the items through applyToAll.
        ItemSettings initialSettings = (selectedEntries.size() > 1) ? new ItemSettings() : FendeBexConfig.getInstance().getOrCreate(class_7923.field_41178.method_10221(selectedEntry.item).toString());
        
        // Each slider callback passes val to applyToAll, so a move writes the same value into
        // every selected item; sizes run 0..200, which the previews divide by 100 into a scale,
        // and offsets run -100..100 pixels.
        addRightWidget(new WalksySlider(widgetX, startY, widgetWidth, 20, initialSettings.sizeInHand, 0, 200, "Size in Hand", "", val -> {
            applyToAll(s -> s.sizeInHand = val);
        }), startY);
        startY += 24;
        
        addRightWidget(new WalksySlider(widgetX, startY, widgetWidth, 20, initialSettings.sizeInInventory, 0, 200, "Size in Inventory", "", val -> {
            applyToAll(s -> s.sizeInInventory = val);
        }), startY);
        startY += 24;
        
        addRightWidget(new WalksySlider(widgetX, startY, widgetWidth, 20, initialSettings.posInHandX, -100, 100, "Position X [Hand]", "", val -> {
            applyToAll(s -> s.posInHandX = val);
        }), startY);
        startY += 24;

        addRightWidget(new WalksySlider(widgetX, startY, widgetWidth, 20, initialSettings.posInHandY, -100, 100, "Position Y [Hand]", "", val -> {
            applyToAll(s -> s.posInHandY = val);
        }), startY);
        startY += 24;

        addRightWidget(new WalksySlider(widgetX, startY, widgetWidth, 20, initialSettings.posInInventoryX, -100, 100, "Position X [Inv]", "", val -> {
            applyToAll(s -> s.posInInventoryX = val);
        }), startY);
        startY += 24;

        addRightWidget(new WalksySlider(widgetX, startY, widgetWidth, 20, initialSettings.posInInventoryY, -100, 100, "Position Y [Inv]", "", val -> {
            applyToAll(s -> s.posInInventoryY = val);
        }), startY);
        startY += 24; 

        // After the last slider startY is 174; renderRightPanel draws the 'Background' label at
        // 174 + 10 = 184 and the dropdown lands at 174 + 30 = 204.
        startY += 10; // label space
        startY += 20; 
        // Options map to BackgroundMode by position in both directions, through ordinal() here and
        // values()[val] in the callback, so this array must list its labels in the enum's
        // declaration order.
        addRightWidget(new WalksyDropdown(widgetX, startY, widgetWidth, 20, new String[]{"Both", "Hotbar Only", "Inventory Only", "None"}, initialSettings.backgroundMode.ordinal(), val -> {
            applyToAll(s -> s.backgroundMode = ItemSettings.BackgroundMode.values()[val]);
        }), startY);
        startY += 24;

        // The picker writes into initialSettings, then the callback copies its four bg channels to
        // each selected item; with a single item initialSettings is that item's own object, so the
        // copy lands on itself. No hex field is attached, so hexInput is null.
        addRightWidget(new WalksyColorPicker(widgetX, startY, widgetWidth, 80, initialSettings, null, () -> {
            // Copy the picked color to every selected item
            applyToAll(s -> {
                s.bgR = initialSettings.bgR;
                s.bgG = initialSettings.bgG;
                s.bgB = initialSettings.bgB;
                s.bgA = initialSettings.bgA;
            });
        }, "Background Color", false), startY);

        startY += 84;

        // The picker starts at 228 and is 80 high, so startY ends at 312; the extra 20 makes the
        // content height 332, which renderRightPanel measures its scroll range against.
        rightPanelContentHeight = startY + 20;
    }

    /**
     * Records a widget for teardown in rebuildRightPanel, stores its offset for scrolling, and
     * registers it through method_37063 so the base class draws it and routes input to it. The Y
     * passed to its constructor is replaced by updateRightWidgetPositions on the next frame.
     */
    private void addRightWidget(class_339 widget, int relativeY) {
        rightPanelWidgets.add(widget);
        widgetRelativeY.put(widget, relativeY);
        this.method_37063(widget);
    }

    private void updateRightWidgetPositions(int baseY) {
        // With nothing selected the widgets are hidden rather than moved; field_22764 being false
        // also makes their own click handlers ignore input.
        if (selectedEntry == null || rightPanelWidgets.isEmpty()) {
            for (class_339 widget : rightPanelWidgets) widget.field_22764 = false;
            return;
        }
        
        // 30 + 132 = 162 equals settingsTop in renderRightPanel (header at 30, 50 high, 2 gap,
        // then 80), and the same constant appears in method_25402, method_25403 and method_25401;
        // all must change together.
        int contentTop = 30 + 132;
        int contentBottom = this.field_22790 - 24;
        
        for (class_339 widget : rightPanelWidgets) {
            int relY = widgetRelativeY.getOrDefault(widget, 0);
            int wy = baseY + relY;
            widget.method_46419(wy);
            // A widget is shown only when it fits whole between 162 and field_22790 - 24, so a
            // partly scrolled slider disappears rather than overlapping the header. Example: baseY
            // 100 puts the first slider at 130, hidden; baseY 162 puts it at 192, shown if its
            // bottom at 212 is within the limit.
            widget.field_22764 = (wy >= contentTop && wy + widget.method_25364() <= contentBottom);
        }
    }
    
    /**
     * Draws in layers: background and title, then either the confirmation or the two panels with
     * their divider, then the registered widgets through super, and last any expanded dropdown
     * lists so they overlay everything else.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_BG);
        
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        context.method_27534(textRenderer, class_2561.method_43470("FendeBex Configuration"), 
            rightPanelX + rightPanelWidth / 2, 10, COLOR_TEXT);
        
        // While confirming, only the warning and its two buttons are drawn, as they alone take
        // clicks.
        if (showingConfirmDialog) {
            context.method_27534(textRenderer, class_2561.method_43470("You have unsaved changes"),
                this.field_22789 / 2, confirmApplyBtn.method_46427() - 20, COLOR_TEXT);
            confirmApplyBtn.method_25394(context, mouseX, mouseY, delta);
            confirmDiscardBtn.method_25394(context, mouseX, mouseY, delta);
            return;
        }
        
        renderLeftPanel(context, mouseX, mouseY, delta);
        
        // Divider
        context.method_25294(leftPanelWidth, 0, leftPanelWidth + 1, this.field_22790, COLOR_DIVIDER);
        
        renderRightPanel(context, mouseX, mouseY, delta);
        
        // super draws everything registered through method_37063, including the right-panel
        // widgets; it must run after renderRightPanel so their positions and visibility are
        // current for this frame.
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Render dropdown options on top of everything
        for (class_339 w : rightPanelWidgets) {
            if (w instanceof WalksyDropdown wd && wd.isExpanded()) {
                wd.renderOptions(context, mouseX, mouseY);
            }
        }
        // Top-bar dropdowns
        if (categoryBtn != null) categoryBtn.renderOptions(context, mouseX, mouseY);
        if (multiDropdown != null) multiDropdown.renderOptions(context, mouseX, mouseY);
    }
    
    /** The Y where the item list starts (below the category row and the optional select-all row). */
    private int getListTop() {
        // 54 normally, below the category row at 30 which is 20 high, and 78 in multi-select mode
        // to clear the Select All row at 54. Drawing and all three input handlers call this, so
        // list geometry is the same for painting and hit-testing.
        return TOP_MARGIN + (multiSelectMode ? 48 : 24);
    }

    private static final class_2960 SHIELD_ICON = class_2960.method_60655("fendebex", "shield_icon");

    /**
     * Draws an item stack, skipping shields hidden by the Shield Status mod
     * in the main menu and falling back to a placeholder item if rendering fails.
     */
    private void safeDrawItem(class_332 context, class_1799 stack, int x, int y) {
        // The skip needs all four conditions: field_22787 set, its field_1724 null, the
        // 'shieldstatus' mod loaded, and the item being a class_1819 or having 'shield' in its
        // lower-cased toString. renderRightPanel repeats this test for its warning text, so keep
        // the two in step.
        if (this.field_22787 != null && this.field_22787.field_1724 == null && FabricLoader.getInstance().isModLoaded("shieldstatus") && (stack.method_7909() instanceof class_1819 || stack.method_7909().toString().toLowerCase().contains("shield"))) {
            return;
        }
        try {
            context.method_51427(stack, x, y);
        } catch (Exception e) {
            // Fallback if rendering fails entirely
            try {
                // The fallback draws a class_1802.field_8077 stack in the same spot; if that also
                // throws, the slot stays empty and no exception leaves the render pass.
                context.method_51427(class_1802.field_8077.method_7854(), x, y);
            } catch (Exception ignored) {}
        }
    }
    
    /**
     * The scroll is clamped first, so a list that shrank after filtering never shows blank space
     * past its end. Example: field_22790 240 gives listBottom 212, listTop 54 and listHeight 158;
     * 100 items of 20 pixels make 2000 and maxScroll 1842.
     */
    private void renderLeftPanel(class_332 context, int mouseX, int mouseY, float delta) {
        int listTop = getListTop();
        int listBottom = this.field_22790 - SEARCH_FIELD_HEIGHT - PADDING * 2;
        int listHeight = listBottom - listTop;
        int totalContentHeight = filteredItems.size() * ITEM_ENTRY_HEIGHT;
        int maxScroll = Math.max(0, totalContentHeight - listHeight);
        
        leftPanelScroll = Math.max(0, Math.min(leftPanelScroll, maxScroll));
        
        // method_44379 receives the list rectangle before the rows and method_44380 is paired with
        // it after the loop; keep every row drawn between the two calls.
        context.method_44379(leftPanelX, listTop, leftPanelX + leftPanelWidth, listBottom);
        
        int scrollOffset = (int)leftPanelScroll;
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        for (int i = 0; i < filteredItems.size(); i++) {
            int entryY = listTop + i * ITEM_ENTRY_HEIGHT - scrollOffset;
            // Rows wholly above or below the list area are skipped, so per-frame cost follows the
            // visible rows rather than the length of the list.
            if (entryY + ITEM_ENTRY_HEIGHT < listTop || entryY > listBottom) continue;
            
            ItemEntry entry = filteredItems.get(i);
            boolean isSelected = selectedEntries.contains(entry);
            // Hover also requires the pointer inside the list's vertical bounds, so a row partly
            // scrolled past the top does not light up from a pointer above listTop.
            boolean isHovered = mouseX >= 0 && mouseX < leftPanelWidth && mouseY >= entryY && mouseY < entryY + ITEM_ENTRY_HEIGHT && mouseY >= listTop && mouseY < listBottom;
            
            if (isSelected) {
                context.method_25294(leftPanelX + PADDING, entryY, leftPanelX + leftPanelWidth - PADDING, entryY + ITEM_ENTRY_HEIGHT, COLOR_SELECTED);
            } else if (isHovered) {
                context.method_25294(leftPanelX + PADDING, entryY, leftPanelX + leftPanelWidth - PADDING, entryY + ITEM_ENTRY_HEIGHT, COLOR_HOVER);
            }
            
            // Safe item drawing
            safeDrawItem(context, entry.stack, PADDING + 2, entryY + 2);
            
            // Show translated name
            String displayName = entry.translatedName;
            // Text starts after the 20-pixel icon column and is trimmed by RenderHelper to leave
            // padding at both sides: with leftPanelWidth 152 the name gets 152 - 8 - 20 - 2 = 122
            // pixels.
            int maxTextWidth = leftPanelWidth - PADDING * 2 - ITEM_ENTRY_HEIGHT - 2;
            
            // Inline truncation
            String trimmed = RenderHelper.trimToWidth(textRenderer, displayName, maxTextWidth);
            
            context.method_25303(textRenderer, trimmed, PADDING + ITEM_ENTRY_HEIGHT + 2, entryY + 6, COLOR_TEXT);
        }
        
        context.method_44380();
        
        if (totalContentHeight > listHeight) {
            int scrollbarX = leftPanelWidth - 8;
            // Thumb height is the visible fraction of the track, never under 20: 158 / 2000 * 158
            // ≈ 12 is raised to 20. Its top travels over listHeight - scrollbarH as scroll goes
            // 0..maxScroll, so scroll 921 of 1842 puts it 69 pixels down. This branch runs only
            // when content overflows, so maxScroll is above 0 and the division is defined.
            int scrollbarH = Math.max(20, (int)((float)listHeight / totalContentHeight * listHeight));
            int scrollbarY = listTop + (int)(leftPanelScroll / maxScroll * (listHeight - scrollbarH));
            
            boolean hovered = mouseX >= scrollbarX && mouseX <= scrollbarX + 6 && mouseY >= listTop && mouseY <= listBottom;
            
            // Flat scrollbar — no beveled 3D edges
            context.method_25294(scrollbarX, listTop, scrollbarX + 6, listBottom, COLOR_PANEL_BG);
            RenderHelper.drawOutline(context, scrollbarX, listTop, 6, listBottom - listTop, COLOR_PANEL_OUTLINE);
            
            int thumbColor = (hovered || draggingLeftScrollbar) ? 0xFFCCCCCC : 0xFF777777;
            context.method_25294(scrollbarX + 1, scrollbarY, scrollbarX + 5, scrollbarY + scrollbarH, thumbColor);
        }
    }
    
    /**
     * Besides drawing, this method positions the settings widgets each frame by clamping the
     * scroll and calling updateRightWidgetPositions, which is why it must run before
     * super.method_25394 draws them.
     */
    private void renderRightPanel(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        
        if (selectedEntry == null) {
            context.method_27534(textRenderer, class_2561.method_43470("Select an item from the left panel"), 
                rightPanelX + rightPanelWidth / 2, this.field_22790 / 2, COLOR_TEXT_DIM);
            return;
        }
        
        int headerHeight = 50;
        int headerY = 30;
        
        context.method_25294(rightPanelX, headerY, this.field_22789, headerY + headerHeight, COLOR_HEADER_BG);
        
        if (selectedEntries.size() > 1) {
             context.method_25303(textRenderer, "Multiple Items (" + selectedEntries.size() + ")", rightPanelX + PADDING + 4, headerY + 10, COLOR_TEXT);
             context.method_25303(textRenderer, "Editing " + selectedEntries.size() + " items simultaneously", rightPanelX + PADDING + 4, headerY + 24, COLOR_TEXT_DIM);
        } else {
            class_2960 itemId = class_7923.field_41178.method_10221(selectedEntry.item);
            int iconDrawX = rightPanelX + PADDING + 4;
            // The header icon is drawn at scale 2, and (50 - 32) / 2 = 9 centers a 32-pixel icon,
            // 16 units doubled, in the 50-pixel header; the name and id start 36 pixels to its
            // right.
            int iconDrawY = headerY + (headerHeight - 32) / 2;
            context.method_51448().pushMatrix();
            context.method_51448().translate(iconDrawX, iconDrawY);
            context.method_51448().scale(2.0f, 2.0f);
            // This screen raises RenderStateTracker.renderingPreview right before each preview
            // draw and lowers it right after, around a single safeDrawItem call each time.
            RenderStateTracker.renderingPreview.set(true);
            safeDrawItem(context, selectedEntry.stack, 0, 0);
            RenderStateTracker.renderingPreview.set(false);
            context.method_51448().popMatrix();
            
            context.method_25303(textRenderer, selectedEntry.translatedName, iconDrawX + 36, headerY + 10, COLOR_TEXT);
            context.method_25303(textRenderer, itemId.toString(), iconDrawX + 36, headerY + 24, COLOR_TEXT_DIM);
        }
        
        int contentTop = headerY + headerHeight + 2;
        
        // Settings start 80 pixels below the header's bottom and gap: 30 + 50 + 2 + 80 = 162.
        // contentHeight is the visible band; with field_22790 240 it is 216 - 162 = 54, and with
        // content height 332 maxScroll is 278.
        int settingsTop = contentTop + 80;
        int contentBottom = this.field_22790 - 24;
        int contentHeight = contentBottom - settingsTop; // Distance from widget top base to bottom edge of list
        int maxScroll = Math.max(0, rightPanelContentHeight - contentHeight);
        rightPanelScroll = Math.max(0, Math.min(rightPanelScroll, maxScroll));
        int scrollOffset = (int)rightPanelScroll;
        
        // baseY moves up as the panel scrolls; each widget's Y becomes baseY plus its stored
        // offset.
        int baseY = settingsTop - scrollOffset;
        updateRightWidgetPositions(baseY);

        if (rightPanelWidgets.size() > 0) {
             int widgetX = rightPanelX + PADDING;
             int y1 = baseY + 10;
             // Labels are drawn only while their Y lies between settingsTop and contentBottom, the
             // same band the widgets are shown in.
             if (y1 >= settingsTop && y1 <= contentBottom) context.method_25303(textRenderer, "Size / Position", widgetX, y1, COLOR_TEXT);
             
             // These label offsets (10 and 184) follow the startY steps in rebuildRightPanel and
             // must be changed with them.
             int y2 = baseY + 184; // Background dropdown header
             if (y2 >= settingsTop && y2 <= contentBottom) context.method_25303(textRenderer, "Background", widgetX, y2, COLOR_TEXT);
        }
        
        // --- Previews ---
        int previewSize = 120;
        int previewX = this.field_22789 - previewSize - 16;
        int previewY = contentTop + 4;
        
        // 1. In Inventory Preview
        context.method_25294(previewX, previewY, previewX + previewSize, previewY + previewSize, COLOR_PANEL_BG);
        RenderHelper.drawOutline(context, previewX, previewY, previewSize, previewSize, COLOR_PANEL_OUTLINE);
        context.method_25303(textRenderer, "In Inventory Preview", previewX + 6, previewY + 6, COLOR_TEXT_DIM);
        
        // Both previews read the first selected item's live settings, so in multi-select mode they
        // show that item's values even though the sliders started from defaults, and the drawn
        // item is a class_1802.field_8077 stack rather than any one selection.
        ItemSettings settings = FendeBexConfig.getInstance().getOrCreate(class_7923.field_41178.method_10221(selectedEntry.item).toString());
        
        int itemDrawX = previewX + previewSize / 2;
        int itemDrawY = previewY + previewSize / 2;
        
        // Item Background
        boolean showBg = (settings.backgroundMode == ItemSettings.BackgroundMode.BOTH || settings.backgroundMode == ItemSettings.BackgroundMode.INVENTORY_ONLY);
        // The square is drawn only when the stored alpha is above 0 and the mode includes the
        // inventory; its color is packed from the stored channels as alpha, red, green, blue.
        if (settings.bgA > 0 && showBg) {
            int bgColor = (settings.bgA << 24) | (settings.bgR << 16) | (settings.bgG << 8) | settings.bgB;
            int slotSize = 48;
            context.method_25294(itemDrawX - slotSize/2, itemDrawY - slotSize/2, itemDrawX + slotSize/2, itemDrawY + slotSize/2, bgColor);
        }

        // The item is scaled by 3 times sizeInInventory / 100 around the box center moved by the
        // offsets, and the closing translate by -8 centers a 16-unit item on that point. Example:
        // size 100 gives scale 3, so the item covers 48 pixels, the same as the background square;
        // size 50 covers 24.
        float itemScale = settings.sizeInInventory / 100f;
        context.method_51448().pushMatrix();
        context.method_51448().translate(itemDrawX + settings.posInInventoryX, itemDrawY + settings.posInInventoryY);
        context.method_51448().scale(3.0f * itemScale, 3.0f * itemScale);
        context.method_51448().translate(-8.0f, -8.0f);
        RenderStateTracker.renderingPreview.set(true);
        safeDrawItem(context, (selectedEntries.size() > 1) ? class_1802.field_8077.method_7854() : selectedEntry.stack, 0, 0);
        RenderStateTracker.renderingPreview.set(false);
        context.method_51448().popMatrix();

        // Mirrors the skip test in safeDrawItem, limited to a single selection because several
        // selections draw field_8077 instead; when it holds, the preview area is empty and these
        // lines explain why.
        boolean isHiddenShield = (this.field_22787 != null && this.field_22787.field_1724 == null && 
                                 FabricLoader.getInstance().isModLoaded("shieldstatus") &&
                                 selectedEntries.size() <= 1 &&
                                 (selectedEntry.stack.method_7909() instanceof class_1819 || selectedEntry.stack.method_7909().toString().toLowerCase().contains("shield")));
        if (isHiddenShield) {
            context.method_51448().pushMatrix();
            context.method_25300(textRenderer, "Shield is hidden", previewX + previewSize / 2, previewY + previewSize / 2 - 15, 0xFFFF5555);
            context.method_25300(textRenderer, "because of the", previewX + previewSize / 2, previewY + previewSize / 2 - 5, 0xFFFF5555);
            context.method_25300(textRenderer, "Shield Status mod", previewX + previewSize / 2, previewY + previewSize / 2 + 5, 0xFFFF5555);
            context.method_25300(textRenderer, "in the main menu.", previewX + previewSize / 2, previewY + previewSize / 2 + 15, 0xFFFF5555);
            context.method_51448().popMatrix();
        }
        
        // 2. In Hand Preview (Vertical Column Layout)
        int handPreviewY = previewY + previewSize + 8;
        context.method_25294(previewX, handPreviewY, previewX + previewSize, handPreviewY + previewSize, COLOR_PANEL_BG);
        RenderHelper.drawOutline(context, previewX, handPreviewY, previewSize, previewSize, COLOR_PANEL_OUTLINE);
        context.method_25303(textRenderer, "In Hand Preview", previewX + 6, handPreviewY + 6, COLOR_TEXT_DIM);
        
        int handItemDrawX = previewX + previewSize / 2;
        int handItemDrawY = handPreviewY + previewSize / 2;
        
        if (settings.bgA > 0 && showBg) {
            int bgColor = (settings.bgA << 24) | (settings.bgR << 16) | (settings.bgG << 8) | settings.bgB;
            int slotSize = 48;
            context.method_25294(handItemDrawX - slotSize/2, handItemDrawY - slotSize/2, handItemDrawX + slotSize/2, handItemDrawY + slotSize/2, bgColor);
        }
        
        // Same transform as the inventory preview but with sizeInHand and the hand offsets, so
        // posInHandX 20 moves the item 20 screen pixels right of center before scaling.
        float handItemScale = settings.sizeInHand / 100f;
        context.method_51448().pushMatrix();
        context.method_51448().translate(handItemDrawX + settings.posInHandX, handItemDrawY + settings.posInHandY);
        context.method_51448().scale(3.0f * handItemScale, 3.0f * handItemScale);
        context.method_51448().translate(-8.0f, -8.0f);
        RenderStateTracker.renderingPreview.set(true);
        safeDrawItem(context, (selectedEntries.size() > 1) ? class_1802.field_8077.method_7854() : selectedEntry.stack, 0, 0);
        RenderStateTracker.renderingPreview.set(false);
        context.method_51448().popMatrix();

        if (isHiddenShield) {
            context.method_51448().pushMatrix();
            context.method_25300(textRenderer, "Shield is hidden", previewX + previewSize / 2, handPreviewY + previewSize / 2 - 15, 0xFFFF5555);
            context.method_25300(textRenderer, "because of the", previewX + previewSize / 2, handPreviewY + previewSize / 2 - 5, 0xFFFF5555);
            context.method_25300(textRenderer, "Shield Status mod", previewX + previewSize / 2, handPreviewY + previewSize / 2 + 5, 0xFFFF5555);
            context.method_25300(textRenderer, "in the main menu.", previewX + previewSize / 2, handPreviewY + previewSize / 2 + 15, 0xFFFF5555);
            context.method_51448().popMatrix();
        }
        
        // Right panel scrollbar
        if (rightPanelContentHeight > contentHeight) {
            int scrollbarX = this.field_22789 - 8;
            // Same thumb math as the left list: contentHeight 54 with content 332 gives 54 / 332 *
            // 54 ≈ 8, raised to 20, and the thumb travels 34 pixels as scroll goes 0..278.
            int scrollbarH = Math.max(20, (int)((float)contentHeight / rightPanelContentHeight * contentHeight));
            int scrollbarY = settingsTop + (int)((double)scrollOffset / maxScroll * (contentHeight - scrollbarH));
            
            boolean hovered = mouseX >= scrollbarX && mouseX <= this.field_22789 && mouseY >= settingsTop && mouseY <= contentBottom;
            
            context.method_25294(scrollbarX, settingsTop, scrollbarX + 6, contentBottom, COLOR_PANEL_BG);
            RenderHelper.drawOutline(context, scrollbarX, settingsTop, 6, contentBottom - settingsTop, COLOR_PANEL_OUTLINE);
            
            int thumbColor = (hovered || draggingRightScrollbar) ? 0xFFCCCCCC : 0xFF777777;
            context.method_25294(scrollbarX + 1, scrollbarY, scrollbarX + 5, scrollbarY + scrollbarH, thumbColor);
        }
    }
    
    /**
     * Clicks are offered in a fixed order that follows what is drawn on top: the confirmation,
     * then expanded or hovered top-bar dropdowns, the search field, both scrollbars, expanded
     * right-panel dropdowns, the registered widgets through super, and finally an item-list row.
     * The first handler that returns true ends the search.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // 0. Confirmation Modal blocks all
        if (showingConfirmDialog) {
             if (confirmApplyBtn != null && confirmApplyBtn.method_25402(click, doubled)) return true;
             if (confirmDiscardBtn != null && confirmDiscardBtn.method_25402(click, doubled)) return true;
             return true; // Consume all clicks while modal is open
        }

        if (click.method_74245() == 0) {
            // 1. Check top-bar dropdowns (topmost rendering layer)
            if (categoryBtn != null) {
                // An expanded top-bar dropdown gets the click wherever it lands, because its
                // option rows hang below its box over the list; a collapsed one gets only clicks
                // inside its box.
                if (categoryBtn.isExpanded()) {
                    if (categoryBtn.method_25402(click, doubled)) return true;
                } else if (categoryBtn.method_25405(click.comp_4798(), click.comp_4799())) {
                    if (categoryBtn.method_25402(click, doubled)) return true;
                }
            }
            if (multiDropdown != null) {
                if (multiDropdown.isExpanded()) {
                    if (multiDropdown.method_25402(click, doubled)) return true;
                } else if (multiDropdown.method_25405(click.comp_4798(), click.comp_4799())) {
                    if (multiDropdown.method_25402(click, doubled)) return true;
                }
            }
            // 2. Check search field
            if (searchField != null) {
                // Search focus is managed by hand: a hit focuses the field through method_25395
                // and method_25365, and any other click clears its flag, which the key and
                // character handlers check before forwarding input.
                if (searchField.method_25405(click.comp_4798(), click.comp_4799())) {
                    this.method_25395(searchField);
                    searchField.method_25365(true);
                    return true;
                } else {
                    searchField.method_25365(false);
                }
            }
            
            // 3. Check left-panel scrollbar
            int listTop = getListTop();
            int listBottom = this.field_22790 - SEARCH_FIELD_HEIGHT - PADDING * 2;
            int listHeight = listBottom - listTop;
            int totalContentHeight = filteredItems.size() * ITEM_ENTRY_HEIGHT;
            if (totalContentHeight > listHeight) {
                int scrollbarX = leftPanelWidth - 8;
                // A press on the left scrollbar column starts a drag and stores the pointer Y and
                // current scroll, which method_25403 measures later movement against.
                if (click.comp_4798() >= scrollbarX && click.comp_4798() <= scrollbarX + 6 && click.comp_4799() >= listTop && click.comp_4799() <= listBottom) {
                    draggingLeftScrollbar = true;
                    scrollDragStartY = click.comp_4799();
                    scrollDragStartScroll = leftPanelScroll;
                    return true;
                }
            }
            // 4. Check right-panel scrollbar
            if (selectedEntry != null) {
                // Here 30 + 132 equals settingsTop, so this hit area covers the same track that
                // renderRightPanel draws.
                int contentTop = 30 + 132;
                int contentBottom = this.field_22790 - 24;
                int contentHeight = contentBottom - contentTop;
                if (rightPanelContentHeight > contentHeight) {
                    int scrollbarX = this.field_22789 - 8;
                    if (click.comp_4798() >= scrollbarX && click.comp_4798() <= this.field_22789 && click.comp_4799() >= contentTop && click.comp_4799() <= contentBottom) {
                        draggingRightScrollbar = true;
                        scrollDragStartY = click.comp_4799();
                        scrollDragStartScroll = rightPanelScroll;
                        return true;
                    }
                }
            }
        }

        // 5. Let right-panel dropdowns consume clicks when expanded
        for (class_339 w : rightPanelWidgets) {
            // Expanded right-panel dropdowns come before super because their option rows lie
            // outside their own boxes; otherwise those clicks would go to the widgets underneath.
            if (w instanceof WalksyDropdown wd && wd.isExpanded()) {
                if (wd.method_25402(click, doubled)) return true;
            }
        }

        // super passes the click to the widgets registered through method_37063, which by now
        // includes anything not handled above.
        if (super.method_25402(click, doubled)) return true;
        
        if (click.method_74245() == 0) {
            int listTop = getListTop();
            int listBottom = this.field_22790 - SEARCH_FIELD_HEIGHT - PADDING * 2;
            if (click.comp_4798() >= 0 && click.comp_4798() < leftPanelWidth && click.comp_4799() >= listTop && click.comp_4799() < listBottom) {
                int scrollOffset = (int)leftPanelScroll;
                // Maps the click to a row by adding the scroll and dividing by ITEM_ENTRY_HEIGHT.
                // Example: listTop 54, scroll 30 and a click at Y 100 give (100 - 54) + 30 = 76,
                // so index 3. Clicks below the last row produce an index past the end and are
                // ignored.
                int relativeY = ((int)click.comp_4799() - listTop) + scrollOffset;
                int index = relativeY / ITEM_ENTRY_HEIGHT;
                if (index >= 0 && index < filteredItems.size()) {
                     handleItemSelection(filteredItems.get(index));
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public boolean method_25406(class_11909 click) {
        // Both drag flags drop on any release that reaches this screen, before the base class sees
        // it, so a scrollbar drag ends with the button.
        draggingLeftScrollbar = false;
        draggingRightScrollbar = false;
        return super.method_25406(click);
    }
    
    @Override
    public boolean method_25403(class_11909 click, double dragX, double dragY) {
        if (draggingLeftScrollbar) {
            int listTop = getListTop();
            int listBottom = this.field_22790 - SEARCH_FIELD_HEIGHT - PADDING * 2;
            int listHeight = listBottom - listTop;
            int totalContentHeight = filteredItems.size() * ITEM_ENTRY_HEIGHT;
            int maxScroll = Math.max(0, totalContentHeight - listHeight);
            
            // Pointer travel converts to scroll in proportion to the thumb's free track: with
            // scrollRange 138 and maxScroll 1842, moving 69 pixels from the press shifts the
            // scroll by 921. The result is clamped, and nothing moves when the thumb fills the
            // whole track.
            int scrollbarH = Math.max(20, (int)((float)listHeight / totalContentHeight * listHeight));
            double deltaY = click.comp_4799() - scrollDragStartY;
            double scrollRange = listHeight - scrollbarH;
            
            if (scrollRange > 0) {
                double scrollDelta = (deltaY / scrollRange) * maxScroll;
                leftPanelScroll = Math.max(0, Math.min(scrollDragStartScroll + scrollDelta, maxScroll));
            }
            return true;
        }
        
        // The right-panel drag reuses the same start fields and the same 162 top as
        // renderRightPanel; the widgets follow because renderRightPanel repositions them from
        // rightPanelScroll on the next frame.
        if (draggingRightScrollbar && selectedEntry != null) {
            int contentTop = 30 + 132;
            int contentBottom = this.field_22790 - 24;
            int contentHeight = contentBottom - contentTop;
            int maxScroll = Math.max(0, rightPanelContentHeight - contentHeight);
            
            int scrollbarH = Math.max(20, (int)((float)contentHeight / rightPanelContentHeight * contentHeight));
            double deltaY = click.comp_4799() - scrollDragStartY;
            double scrollRange = contentHeight - scrollbarH;
            
            if (scrollRange > 0) {
                double scrollDelta = (deltaY / scrollRange) * maxScroll;
                rightPanelScroll = Math.max(0, Math.min(scrollDragStartScroll + scrollDelta, maxScroll));
            }
            return true;
        }
        
        return super.method_25403(click, dragX, dragY);
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Widgets get the wheel first through super. Otherwise each unit of verticalAmount moves
        // 30 pixels, positive amounts scrolling toward the top, in the panel under mouseX; the
        // PADDING gap between panels, or the right side with nothing selected, returns false.
        if (super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        
        double scrollSpeed = 30;
        
        if (mouseX < leftPanelWidth) {
            leftPanelScroll -= verticalAmount * scrollSpeed;
            int listTop = getListTop();
            int listHeight = this.field_22790 - SEARCH_FIELD_HEIGHT - PADDING * 2 - listTop;
            int totalContentHeight = filteredItems.size() * ITEM_ENTRY_HEIGHT;
            int maxScroll = Math.max(0, totalContentHeight - listHeight);
            leftPanelScroll = Math.max(0, Math.min(leftPanelScroll, maxScroll));
            return true;
        } else if (mouseX >= rightPanelX && selectedEntry != null) {
            rightPanelScroll -= verticalAmount * scrollSpeed;
            int contentTop = 30 + 132;
            int contentBottom = this.field_22790 - 24;
            int contentHeight = contentBottom - contentTop;
            int maxScroll = Math.max(0, rightPanelContentHeight - contentHeight);
            rightPanelScroll = Math.max(0, Math.min(rightPanelScroll, maxScroll));
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Keys go to the search field only while its focus flag from method_25365 is set and it
        // takes them; everything else reaches the base class.
        if (searchField != null && searchField.method_25370()) {
            if (searchField.method_25404(keyInput)) {
                return true;
            }
        }
        return super.method_25404(keyInput);
    }

    @Override
    public boolean method_25400(class_11905 charInput) {
        // Typed characters use the same routing, so text entry reaches the field even though its
        // focus is managed by hand in method_25402.
        if (searchField != null && searchField.method_25370()) {
            if (searchField.method_25400(charInput)) {
                return true;
            }
        }
        return super.method_25400(charInput);
    }

    @Override
    public void method_25419() {
        // Closing takes two steps when edits are pending: the first call only raises the
        // confirmation, and the dialog's buttons clear both flags before calling again so the
        // second call returns to parent. Back and Close both come here, while Cancel clears
        // hasUnsavedChanges first and so leaves at once.
        if (hasUnsavedChanges && !showingConfirmDialog) {
            showingConfirmDialog = true;
        } else if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
