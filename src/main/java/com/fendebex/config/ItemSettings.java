package com.fendebex.config;

/**
 * Per-item override settings for all FendeBex customization features.
 * Each item can have toggle switches to independently enable/disable each feature.
 */
public class ItemSettings {

    // ===== FEATURE TOGGLES =====
    /** Master toggle for size customization */
    public boolean sizeEnabled = false;
    
    /** Master toggle for color customization */
    public boolean colorEnabled = false;
    
    /** Master toggle for other toggles (glow, hide name, etc.) */
    public boolean togglesEnabled = false;
    
    /** Master toggle for item visibility (hide item) */
    public boolean visibilityEnabled = false;

    // ===== SIZE CUSTOMIZATION =====
    // Per-perspective scale (percentage: 100 = normal)
    public int sizeInHand      = 100;   // Third-person held
    /**
     * As percentages, 50 halves and 200 doubles the normal scale.
     */
    public int sizeInInventory = 100;   // Inventory / hotbar
    public int sizeDropped     = 100;   // Dropped on ground
    public int sizeItemFrame   = 100;   // Displayed in item frame

    // Position offsets (pixels, for inventory/hand rendering)
    public int posInHandX = 0;
    public int posInHandY = 0;
    public int posInInventoryX = 0;
    public int posInInventoryY = 0;

    // ===== COLOR CUSTOMIZATION =====
    // Outline color (ARGB components)
    public int outlineR = 0;    // Red: 0-255
    public int outlineG = 0;    // Green: 0-255
    public int outlineB = 0;    // Blue: 0-255
    public int outlineA = 0;    // Alpha: 0-255

    // Background color (ARGB components)
    public int bgR = 0;         // Red: 0-255
    public int bgG = 0;         // Green: 0-255
    public int bgB = 0;         // Blue: 0-255
    public int bgA = 0;         // Alpha: 0-255

    // ===== ITEM VISIBILITY & COLORS =====
    // Item color tint (0-255 for each)
    public int itemR = 255;     // Red tint: 0-255 (255 = no tint)
    public int itemG = 255;     // Green tint: 0-255 (255 = no tint)
    public int itemB = 255;     // Blue tint: 0-255 (255 = no tint)
    public int itemA = 255;     // Alpha: 0-255 (255 = fully visible, 0 = invisible)

    // ===== OTHER TOGGLES =====
    // Glow / enchantment-style glint
    public boolean glowEffect = false;
    
    // Hide name tag for items on the ground
    public boolean hideNameOnGround = false;
    
    // Spin/rotation animation for items
    public boolean spinAnimation = false;

    // Favorite Marker
    public boolean favoriteMarker = false;

    // Override Totem of Undying pop animation size multiplier (percentage: 100 = normal)
    public int totemPopSize = 100;

    // Background visibility mode
    public enum BackgroundMode {
        BOTH,        // Show in both inventory and hotbar
        HOTBAR_ONLY, // Show only for items in hotbar
        INVENTORY_ONLY, // Show only for items in inventory
        NONE         // Hide completely (ONLY BACKGROUND)
    }
    public BackgroundMode backgroundMode = BackgroundMode.BOTH;

    /** Returns the outline color as an ARGB integer. */
    public int getOutlineColor() {
        // Each component must stay within 0-255, or it spills into the neighbouring byte. Example:
        // A=255, R=16, G=32, B=48 gives 0xFF102030. This is negative as an int because alpha fills
        // the sign bit.
        return (outlineA << 24) | (outlineR << 16) | (outlineG << 8) | outlineB;
    }

    /** Returns the background color as an ARGB integer. */
    public int getBackgroundColor() {
        // Same byte layout and 0-255 rule as getOutlineColor.
        return (bgA << 24) | (bgR << 16) | (bgG << 8) | bgB;
    }

    /** Returns the item color tint as an ARGB integer. */
    public int getItemColor() {
        // With every component at its default 255 this returns 0xFFFFFFFF, which is -1 as an int.
        return (itemA << 24) | (itemR << 16) | (itemG << 8) | itemB;
    }

    /**
     * This copies field by field. Any field added to the class must also be added here, in
     * isDefault and in resetToDefaults, or a copy gets the initializer value instead.
     */
    public ItemSettings copy() {
        ItemSettings c = new ItemSettings();
        c.sizeEnabled        = this.sizeEnabled;
        c.colorEnabled       = this.colorEnabled;
        c.togglesEnabled     = this.togglesEnabled;
        c.visibilityEnabled  = this.visibilityEnabled;
        c.sizeInHand         = this.sizeInHand;
        c.sizeInInventory    = this.sizeInInventory;
        c.sizeDropped        = this.sizeDropped;
        c.sizeItemFrame      = this.sizeItemFrame;
        c.outlineR           = this.outlineR;
        c.outlineG           = this.outlineG;
        c.outlineB           = this.outlineB;
        c.outlineA           = this.outlineA;
        c.bgR                = this.bgR;
        c.bgG                = this.bgG;
        c.bgB                = this.bgB;
        c.bgA                = this.bgA;
        c.itemR              = this.itemR;
        c.itemG              = this.itemG;
        c.itemB              = this.itemB;
        c.itemA              = this.itemA;
        c.glowEffect         = this.glowEffect;
        c.hideNameOnGround   = this.hideNameOnGround;
        c.spinAnimation      = this.spinAnimation;
        c.favoriteMarker     = this.favoriteMarker;
        c.totemPopSize       = this.totemPopSize;
        c.posInHandX         = this.posInHandX;
        c.posInHandY         = this.posInHandY;
        c.posInInventoryX    = this.posInInventoryX;
        c.posInInventoryY    = this.posInInventoryY;
        c.backgroundMode     = this.backgroundMode;
        return c;
    }

    /** Returns true if all values are at their visual defaults (no modifications). */
    public boolean isDefault() {
        // This must match the field initializers exactly. FendeBexConfig removes every entry for
        // which this returns true, so a field missed here would have its change dropped on save.
        return !sizeEnabled && !colorEnabled && !togglesEnabled && !visibilityEnabled &&
               sizeInHand == 100 && sizeInInventory == 100 &&
               sizeDropped == 100 && sizeItemFrame == 100 &&
               outlineR == 0  && outlineG == 0  && outlineB == 0  && outlineA == 0 &&
               bgR == 0  && bgG == 0  && bgB == 0  && bgA == 0 &&
               itemR == 255 && itemG == 255 && itemB == 255 && itemA == 255 &&
               !glowEffect && !hideNameOnGround && !spinAnimation && !favoriteMarker &&
               totemPopSize == 100 && posInHandX == 0 && posInHandY == 0 && posInInventoryX == 0 && posInInventoryY == 0 &&
               backgroundMode == BackgroundMode.BOTH;
    }

    /** Reset all values to defaults. */
    public void resetToDefaults() {
        // Kept equal to the field initializers so that isDefault() returns true right after this
        // call.
        sizeEnabled        = false;
        colorEnabled       = false;
        togglesEnabled     = false;
        visibilityEnabled  = false;
        sizeInHand         = 100;
        sizeInInventory    = 100;
        sizeDropped        = 100;
        sizeItemFrame      = 100;
        outlineR           = 0;   outlineG = 0;   outlineB = 0;   outlineA = 0;
        bgR                = 0;   bgG = 0;   bgB = 0;   bgA = 0;
        itemR              = 255; itemG = 255; itemB = 255; itemA = 255;
        glowEffect         = false;
        hideNameOnGround   = false;
        spinAnimation      = false;
        favoriteMarker     = false;
        totemPopSize       = 100;
        posInHandX         = 0;
        posInHandY         = 0;
        posInInventoryX    = 0;
        posInInventoryY    = 0;
        backgroundMode     = BackgroundMode.BOTH;
    }

    /** Returns default settings. */
    public static ItemSettings defaults() {
        // Each call returns a fresh instance, so callers may change it without affecting other
        // records.
        return new ItemSettings();
    }
}
