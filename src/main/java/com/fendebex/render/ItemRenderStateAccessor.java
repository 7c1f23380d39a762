/*
 * Lets a render state carry per-item ItemSettings through getter and setter.
 */
package com.fendebex.render;

import com.fendebex.config.ItemSettings;

public interface ItemRenderStateAccessor {
    ItemSettings fendebex$getSettings();
    void fendebex$setSettings(ItemSettings settings);
}
