package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

/** Stand-in for Fabric API's KeyBindingHelper: adds a mod's binding to the client's key bindings. */
public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        class_310.method_1551().field_1690.field_1839.add(binding);
        return binding;
    }
}
