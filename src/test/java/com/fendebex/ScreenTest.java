/*
 * Drives the config screen by typed clicks, drags, scrolls and keys and checks the printed frames
 * and the saved items file: list scrolling and search, category filters, selection and
 * multi-selection, controls and Apply, Cancel and the unsaved-changes dialog, per-item reset,
 * copying a give command, the ways out, and parsing of colour hex strings. Coordinates are screen
 * pixels for the layout seen in the frames, so they move with any layout change. Tests that need
 * existing settings write the items file before the run.
 */
package com.fendebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendebex.config.ItemSettings;
import com.fendebex.gui.FendeBexScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The config screen driven by typed input. Rows of the item list are 20 high from y 54 (78 in
 * multi mode); the Size in Hand slider is at y 192, Size in Inventory at 216.
 */
class ScreenTest {
    /**
     * List labels are drawn at x 26; group 1 is the label text, in drawing order.
     */
    private static final Pattern ROW = Pattern.compile("(?m)^text 26 \\d+ #\\w+ (.+)$");
    /**
     * The hotbar's fill; the tests take it as the sign that the screen has closed.
     */
    private static final String HOTBAR = "fill 336 458 518 480";

    @TempDir
    Path gameDir;

    private static List<String> rows(String frame) {
        List<String> rows = new ArrayList<>();
        Matcher matcher = ROW.matcher(frame);
        while (matcher.find()) {
            rows.add(matcher.group(1));
        }
        return rows;
    }

    private JsonObject saved(String itemId) throws Exception {
        // Returns null when the item has no entry.
        return JsonParser.parseString(Files.readString(Host.items(gameDir))).getAsJsonObject().getAsJsonObject(itemId);
    }

    @Test
    void itemListScrollsAndSearchesByName() throws Exception {
        // Frames: the full list; after one notch of scroll; after a drag at x 318 from 100 to 400;
        // the search for iron; then an emptied search and a search with no match.
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "render", "scroll 100 200 -1", "render",
                "press 318 100", "drag 318 400", "release 318 400", "render",
                "click 100 466", "type iron", "render", "backspace", "backspace", "backspace", "backspace", "type zzz", "click 100 60", "render"));
        List<String> all = rows(frames.get(0));
        assertEquals("Apple", all.get(0));
        assertEquals(all.stream().sorted().toList(), all);
        // One notch scrolls 30, so Barrier's label, 20 below Apple's, moves from 80 to 50.
        assertTrue(frames.get(1).contains("text 26 50 #FFF4F4F5 Barrier"), "one notch scrolls 30: " + frames.get(1));
        assertEquals("Trident", rows(frames.get(2)).get(rows(frames.get(2)).size() - 1), "dragged to the end");
        assertEquals(List.of("Iron Axe", "Iron Boots", "Iron Chestplate", "Iron Helmet", "Iron Hoe", "Iron Leggings", "Iron Pickaxe", "Iron Shovel"), rows(frames.get(3)));
        // zzz matches nothing, so the click at 100, 60 lands on no row and the placeholder stays.
        assertEquals(List.of(), rows(frames.get(4)));
        assertTrue(frames.get(4).contains("Select an item from the left panel"), frames.get(4));
    }

    @Test
    void categoriesFilterTheList() throws Exception {
        List<String> input = new ArrayList<>(List.of("/fendebex"));
        for (int option = 1; option <= 5; option++) {
            // 80, 40 opens the category dropdown; option n sits at 60 + 20 n, so 80 through 160.
            input.addAll(List.of("click 80 40", "click 80 " + (60 + option * 20), "render"));
        }
        List<String> frames = Host.frames(Host.run(gameDir, input.toArray(new String[0])));
        // Sweet Berries shows in the first and fourth lists, so an item can belong to more than
        // one category.
        assertEquals(List.of("Barrier", "Oak Planks", "Stone", "Sweet Berries"), rows(frames.get(0)));
        assertEquals(List.of("Bow", "Crossbow", "Diamond Sword", "Iron Boots", "Iron Chestplate", "Iron Helmet", "Iron Leggings", "Shield", "Trident"), rows(frames.get(1)));
        assertEquals(List.of("Fishing Rod", "Flint and Steel", "Iron Axe", "Iron Hoe", "Iron Pickaxe", "Iron Shovel", "Shears"), rows(frames.get(2)));
        assertEquals(List.of("Apple", "Bread", "Enchanted Golden Apple", "Sweet Berries"), rows(frames.get(3)));
        assertEquals(List.of("Diamond", "Ender Pearl", "Stick", "Totem of Undying"), rows(frames.get(4)));
    }

    @Test
    void clickingAnItemSelectsItAndClickingAgainDeselects() throws Exception {
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "click 100 60", "render", "click 100 60", "render"));
        String selected = frames.get(0);
        // The selected state shows the header icon at 336, 39 scaled 2, the name and id at x 372,
        // every slider and preview label, and the background mode dropdown at its default, Both.
        for (String line : List.of("item minecraft:apple gui at 336.00 39.00 0.00 scale 2.00", "text 372 40 #FFF4F4F5 Apple",
                "text 372 54 #FF8A8A93 minecraft:apple", "Size in Hand", "Size in Inventory", "Position X [Hand]", "Position Y [Hand]",
                "Position X [Inv]", "Position Y [Inv]", "text 501 372 #FFF4F4F5 Both ▼", "In Inventory Preview",
                "In Hand Preview", "Copy /give", "text 332 172 #FFF4F4F5 Size / Position")) {
            assertTrue(selected.contains(line), line + " in " + selected);
        }
        // The Background label sits in its own space, 20 above the mode dropdown at 366.
        assertTrue(selected.contains("text 332 346 #FFF4F4F5 Background"), selected);
        assertTrue(selected.contains("fill 332 366 706 386"), selected);
        // The same click again clears the selection.
        assertTrue(frames.get(1).contains("Select an item from the left panel"), frames.get(1));
    }

    @Test
    void multiSelectEditsSeveralItemsAndSelectAllActsOnTheFilteredList() throws Exception {
        // 240, 40 then 240, 80 turns multi mode on, which moves the rows to start at 78, so 85 and
        // 105 hit Apple and Barrier; 587, 200 then sets Size in Hand to 150 for both.
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "click 240 40", "click 240 80",
                "click 100 85", "click 100 105", "render", "click 587 200",
                "click 100 466", "type iron", "click 80 64", "render", "click 240 64", "render",
                "click 240 40", "click 240 60", "render", "click 740 465"));
        assertTrue(frames.get(0).contains("Multiple Items (2)"), frames.get(0));
        // After searching iron, the click at 80, 64 adds the eight Iron rows to the two chosen, 10
        // in all; 240, 64 takes them off again, back to 2.
        assertTrue(frames.get(1).contains("Multiple Items (10)"), frames.get(1));
        assertTrue(frames.get(2).contains("Multiple Items (2)"), frames.get(2));
        // 240, 40 then 240, 60 turns multi mode off, and the first chosen item, Apple, stays
        // selected.
        assertTrue(frames.get(3).contains("text 372 40 #FFF4F4F5 Apple") && !frames.get(3).contains("Multiple"), "Multi OFF keeps the first: " + frames.get(3));
        // Apply at 740, 465 saved both items.
        assertEquals(150, saved("minecraft:apple").get("sizeInHand").getAsInt());
        assertEquals(150, saved("minecraft:barrier").get("sizeInHand").getAsInt());
    }

    @Test
    void deselectingDropsTheBackupSoCancelKeepsChangesMadeBeforeReselecting() throws Exception {
        // Barrier is clicked off and on again after the change; Cancel at 680, 465 then leaves.
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "click 240 40", "click 240 80",
                "click 100 85", "click 100 105", "click 587 200", "click 100 105", "click 100 105", "click 680 465",
                "/fendebex", "click 100 80", "render", "click 100 60", "render"));
        // Deselecting dropped Barrier's backup, so the one taken on reselecting already held 150
        // and Cancel keeps it.
        assertTrue(frames.get(0).contains("text 686 202 #FFF4F4F5 150"), "Barrier keeps 150: " + frames.get(0));
        // Apple kept its first backup and is back to 100.
        assertTrue(frames.get(1).contains("text 686 202 #FFF4F4F5 100"), "Apple is restored: " + frames.get(1));
    }

    @Test
    void controlsChangeTheSelectedItemAndApplySavesIt() throws Exception {
        // 587, 226 sets Size in Inventory to 150, the clicks at y 376 and 436 choose a background
        // mode, and after scrolling the panel the three clicks set the background colour.
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "render", "click 100 60", "click 587 226",
                "click 500 376", "click 500 436", "scroll 600 300 -2", "click 482 399", "click 468 374", "click 500 374", "render",
                "click 740 465", "render"));
        assertTrue(frames.get(0).contains("text 726 462 #FF8A8A93 Apply"), "inactive with nothing selected");
        String changed = frames.get(1);
        // The preview's 4.5 is three times 1.5, and the fill from 754 to 802 is 48 square, 3 × 16,
        // centred like the preview on 778, 146; #FF00FFFF is alpha 255, red 0, green and blue 255.
        assertTrue(changed.contains("item minecraft:apple gui at 742.00 110.00 0.00 scale 4.50 4.50 1.00"), "the preview follows: " + changed);
        assertTrue(changed.contains("fill 754 122 802 170 #FF00FFFF"), changed);
        assertTrue(changed.contains("text 726 462 #FFF4F4F5 Apply"), changed);
        // Once saved, Apply turns grey again.
        assertTrue(frames.get(2).contains("text 726 462 #FF8A8A93 Apply"), frames.get(2));
        JsonObject apple = saved("minecraft:apple");
        assertEquals(150, apple.get("sizeInInventory").getAsInt());
        assertEquals("INVENTORY_ONLY", apple.get("backgroundMode").getAsString());
        assertEquals(List.of(0, 255, 255, 255), List.of(apple.get("bgR").getAsInt(), apple.get("bgG").getAsInt(), apple.get("bgB").getAsInt(), apple.get("bgA").getAsInt()));
    }

    @Test
    void cancelAndDiscardRestoreTheBackupsAndLeave() throws Exception {
        Host.write(Host.items(gameDir), "{\"minecraft:apple\":{\"sizeInHand\":150}}");
        // Frames: after Cancel; the dialog after Close with a change; the same after a click at
        // 100, 60; after Discard; the apple reopened.
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "click 100 60", "click 400 200", "click 680 465", "render",
                "/fendebex", "click 100 60", "click 400 226", "click 810 465", "render", "click 100 60", "render", "click 467 250", "render",
                "/fendebex", "click 100 60", "render"));
        assertTrue(frames.get(0).contains(HOTBAR), "Cancel leaves");
        String dialog = frames.get(1);
        assertTrue(dialog.contains("text 355 220 #FFF4F4F5 You have unsaved changes"), dialog);
        assertTrue(dialog.contains("text 367 246 #FFF4F4F5 Apply") && dialog.contains("text 451 246 #FFF4F4F5 Discard"), dialog);
        assertFalse(dialog.contains("Apple"), "nothing else is drawn: " + dialog);
        assertEquals(dialog, frames.get(2), "clicks elsewhere are taken by the dialog");
        assertTrue(frames.get(3).contains(HOTBAR), "Discard leaves");
        // Both the change left by Cancel and the one left by Discard are undone: Size in Hand is
        // the file's 150 and Size in Inventory the default 100.
        assertTrue(frames.get(4).contains("text 686 202 #FFF4F4F5 150") && frames.get(4).contains("text 686 226 #FFF4F4F5 100"), frames.get(4));
    }

    @Test
    void applyInTheDialogSavesAndLeaves() throws Exception {
        // Escape with an unsaved change opens the dialog; 387, 250 is its Apply.
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "click 100 60", "click 587 200", "escape", "click 387 250", "render"));
        assertTrue(frame.contains(HOTBAR), frame);
        assertEquals(150, saved("minecraft:apple").get("sizeInHand").getAsInt());
    }

    @Test
    void resetItemRemovesTheSelectedItemsSettingsAndSaves() throws Exception {
        Host.write(Host.items(gameDir), "{\"minecraft:apple\":{\"sizeInHand\":150},\"minecraft:bow\":{\"spinAnimation\":true}}");
        // 370, 465 is Reset Item.
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "click 100 60", "click 370 465", "render"));
        assertTrue(frame.contains("text 686 202 #FFF4F4F5 100"), frame);
        JsonObject saved = JsonParser.parseString(Files.readString(Host.items(gameDir))).getAsJsonObject();
        // The bow's entry, not selected, stays.
        assertEquals(List.of("minecraft:bow"), List.copyOf(saved.keySet()));
    }

    @Test
    void copyGivePutsTheGiveCommandOnTheClipboard() throws Exception {
        // 100, 80 selects the Barrier row and 800, 55 is Copy /give; the printed clipboard text is
        // then typed back as a command and gives the barrier.
        String output = Host.run(gameDir, "/fendebex", "click 100 80", "click 800 55", "escape", "/give @s minecraft:barrier", "render");
        assertTrue(output.contains("clipboard: /give @s minecraft:barrier"), output);
        assertTrue(Host.lastFrame(output).contains("item minecraft:barrier gui at 339.00 461.00"), output);
    }

    @Test
    void backCloseAndEscapeLeave() throws Exception {
        // 30, 14 is Back and 810, 465 Close; with no changes neither opens the dialog.
        List<String> frames = Host.frames(Host.run(gameDir, "/fendebex", "click 30 14", "render", "/fendebex", "click 810 465", "render", "/fendebex", "escape", "render"));
        for (String frame : frames) {
            assertTrue(frame.contains(HOTBAR), frame);
        }
    }

    @Test
    void parseHexTakesExactlyEightHexDigits() {
        ItemSettings settings = new ItemSettings();
        int[] changes = {0};
        FendeBexScreen.WalksyColorPicker picker = new FendeBexScreen.WalksyColorPicker(0, 0, 200, 80, settings, null, () -> changes[0]++, "Background Color", false);
        // Eight digits read as red, green, blue and alpha: FF000080 gives 255, 0, 0, 128; the
        // leading # is optional.
        picker.parseHex("#FF000080");
        assertEquals(List.of(255, 0, 0, 128), List.of(settings.bgR, settings.bgG, settings.bgB, settings.bgA));
        picker.parseHex("00FF00FF");
        assertEquals(List.of(0, 255, 0, 255), List.of(settings.bgR, settings.bgG, settings.bgB, settings.bgA));
        // Six digits, ten digits, a non-hex digit and an empty string each leave the colour as it
        // was.
        for (String ignored : List.of("#FF0000", "#FF00008000", "#GG000080", "")) {
            picker.parseHex(ignored);
        }
        assertEquals(List.of(0, 255, 0, 255), List.of(settings.bgR, settings.bgG, settings.bgB, settings.bgA));
        // The change callback ran once per accepted value and never for a rejected one.
        assertEquals(2, changes[0]);
    }
}
