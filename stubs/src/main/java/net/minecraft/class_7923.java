package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's Registries. The item registry holds a small set of items, one or more
 * for every category the config screen filters by, with their English names.
 */
public final class class_7923 {
    /**
     * Unlike Registries.ITEM, it has no air entry and no default, so an unknown id looks up null.
     */
    public static final class_7922<class_1792> field_41178 = new class_7922<>();

    static {
        add("stone", new class_1747("Stone"));
        add("oak_planks", new class_1747("Oak Planks"));
        add("barrier", new class_1747("Barrier"));
        add("sweet_berries", new class_1747("Sweet Berries"), class_9334.field_50075);
        add("diamond_sword", new class_1792("Diamond Sword"), class_3489.field_42611);
        add("iron_helmet", new class_1792("Iron Helmet"), class_3489.field_48297);
        add("iron_chestplate", new class_1792("Iron Chestplate"), class_3489.field_48296);
        add("iron_leggings", new class_1792("Iron Leggings"), class_3489.field_48295);
        add("iron_boots", new class_1792("Iron Boots"), class_3489.field_48294);
        add("bow", new class_1753("Bow"));
        add("crossbow", new class_1764("Crossbow"));
        add("shield", new class_1819("Shield"));
        add("trident", new class_1835("Trident"));
        add("iron_pickaxe", new class_1792("Iron Pickaxe"), class_3489.field_42614);
        add("iron_axe", new class_1792("Iron Axe"), class_3489.field_42612);
        add("iron_shovel", new class_1792("Iron Shovel"), class_3489.field_42615);
        add("iron_hoe", new class_1792("Iron Hoe"), class_3489.field_42613);
        add("shears", new class_1820("Shears"));
        add("flint_and_steel", new class_1787("Flint and Steel"));
        add("fishing_rod", new class_1786("Fishing Rod"));
        add("apple", new class_1792("Apple"), class_9334.field_50075);
        add("bread", new class_1792("Bread"), class_9334.field_50075);
        add("enchanted_golden_apple", new class_1792("Enchanted Golden Apple"), class_9334.field_50075,
                class_9334.ENCHANTMENT_GLINT_OVERRIDE);
        add("totem_of_undying", new class_1792("Totem of Undying"));
        add("stick", new class_1792("Stick"));
        add("diamond", new class_1792("Diamond"));
        add("ender_pearl", new class_1792("Ender Pearl"));
    }

    /**
     * Tags and components are plain traits here; the game loads item tags from data packs.
     */
    private static void add(String path, class_1792 item, Object... traits) {
        item.traits.addAll(List.of(traits));
        field_41178.add(class_2960.method_60655("minecraft", path), item);
    }
}
