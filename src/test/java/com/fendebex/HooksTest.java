/*
 * Writes an items file by hand, starts the client with typed input, and checks the printed frames
 * for each way the settings reach rendering: inventory size, offset, background and star; spin;
 * hand size and offset; dropped and framed size; tint; glint; the held item's name; background
 * modes; and calls made from another mod. Each test matches exact draw lines, so the coordinates
 * and colours here must change along with any layout change.
 */
package com.fendebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each rendering hook, seen in the frames the stand-in client prints for settings written by hand. */
class HooksTest {
    @TempDir
    Path gameDir;

    /**
     * The file is written before launch so the run starts with it; each test has its own temporary
     * game directory.
     */
    private String run(String items, String... input) throws Exception {
        Host.write(Host.items(gameDir), items);
        return Host.run(gameDir, input);
    }

    @Test
    void drawContextDrawsBackgroundSizeOffsetAndStarAroundTheItemAndRestoresThePose() throws Exception {
        // Stone fills the first hotbar slot at 339, 461 and the apple the next one at 359.
        String frame = Host.lastFrame(run("{\"minecraft:stone\":{\"sizeInInventory\":200,\"posInInventoryX\":3,\"bgR\":255,\"bgA\":255,\"favoriteMarker\":true}}",
                "/give @s stone", "/give @s apple", "render"));
        assertTrue(frame.contains("fill 339 461 355 477 #FFFF0000"), frame);
        // 337, 453 is the slot's 339, 461 less 8 each, half the 16 pixels a doubled 16-pixel item
        // gains, plus 6 in x for posInInventoryX 3; the z scale stays 1.
        assertTrue(frame.contains("item minecraft:stone gui at 337.00 453.00 0.00 scale 2.00 2.00 1.00 rotation 0.0 0.0 0.0"), frame);
        assertTrue(frame.contains("text 349 459 #FFFFD700 ★"), frame);
        // The apple keeps scale 1 in its own slot, so the stone's transform does not carry over to
        // the next item.
        assertTrue(frame.contains("item minecraft:apple gui at 359.00 461.00 0.00 scale 1.00 1.00 1.00"), frame);
    }

    @Test
    void spinTurnsTheItemFromFrameToFrame() throws Exception {
        List<String> input = new ArrayList<>(List.of("/give @s diamond"));
        input.addAll(Collections.nCopies(40, "render"));
        String output = run("{\"minecraft:diamond\":{\"spinAnimation\":true}}", input.toArray(new String[0]));
        // Forty frames give the spin time to show; more than one distinct z angle in the GUI and y
        // angle in the right hand means the item turned.
        assertTrue(rotations(output, "gui", 2).size() > 1, output);
        assertTrue(rotations(output, "firstperson_righthand", 1).size() > 1, output);
    }

    /** The distinct rotations about one axis (0 x, 1 y, 2 z) of the diamond in a display context. */
    private static Set<String> rotations(String output, String context, int axis) {
        // The dot does not cross line ends, so each match is one item line and each group one
        // angle as printed.
        Matcher matcher = Pattern.compile("item minecraft:diamond " + context + " .* rotation (\\S+) (\\S+) (\\S+) ").matcher(output);
        Set<String> angles = new HashSet<>();
        while (matcher.find()) {
            angles.add(matcher.group(axis + 1));
        }
        return angles;
    }

    @Test
    void heldItemIsScaledAndOffsetInHand() throws Exception {
        String frame = Host.lastFrame(run("{\"minecraft:stone\":{\"sizeInHand\":50,\"posInHandX\":50,\"posInHandY\":20}}", "/give @s stone", "render"));
        // Hand values are hundredths: size 50 gives scale 0.50, posInHandX 50 gives 0.50, and
        // posInHandY 20 gives -0.20 with its sign flipped.
        assertTrue(frame.contains("item minecraft:stone firstperson_righthand at 0.50 -0.20 0.00 scale 0.50 0.50 0.50"), frame);
    }

    @Test
    void droppedAndFramedItemsAreScaledAndEveryModelIsTinted() throws Exception {
        String frame = Host.lastFrame(run("{\"minecraft:stone\":{\"sizeDropped\":50,\"itemR\":128,\"itemG\":64,\"itemB\":0,\"itemA\":128},\"minecraft:diamond\":{\"sizeItemFrame\":300}}",
                "/give @s stone", "q", "/give @s stone", "/give @s diamond", "itemframe", "render"));
        // The tint is ARGB from itemA, itemR, itemG, itemB: 128, 128, 64, 0 is #80804000, in the
        // GUI as well as on the ground.
        assertTrue(frame.contains("item minecraft:stone gui at 339.00 461.00 0.00 scale 1.00 1.00 1.00 rotation 0.0 0.0 0.0 tint #80804000"), frame);
        assertTrue(frame.contains("item minecraft:stone ground at 0.00 0.00 0.00 scale 0.50 0.50 0.50 rotation 0.0 0.0 0.0 tint #80804000"), frame);
        // sizeItemFrame 300 scales the framed diamond by 3; with no colour settings the tint is
        // opaque white.
        assertTrue(frame.contains("item minecraft:diamond fixed at 0.00 0.00 0.00 scale 3.00 3.00 3.00 rotation 0.0 0.0 0.0 tint #FFFFFFFF"), frame);
    }

    @Test
    void glowEffectTurnsTheGlintOnAndNeverOff() throws Exception {
        String frame = Host.lastFrame(run("{\"minecraft:stone\":{\"glowEffect\":true},\"minecraft:enchanted_golden_apple\":{\"sizeDropped\":50}}",
                "/give @s stone", "/give @s apple", "/give @s enchanted_golden_apple", "render"));
        assertTrue(frame.contains("item minecraft:stone gui at 339.00 461.00 0.00 scale 1.00 1.00 1.00 rotation 0.0 0.0 0.0 tint #FFFFFFFF glint true"), frame);
        assertTrue(frame.contains("item minecraft:apple gui at 359.00 461.00 0.00 scale 1.00 1.00 1.00 rotation 0.0 0.0 0.0 tint #FFFFFFFF glint false"), frame);
        // The enchanted golden apple has no glowEffect set yet keeps its glint, so the setting
        // only adds one.
        assertTrue(frame.contains("item minecraft:enchanted_golden_apple gui at 379.00 461.00 0.00 scale 1.00 1.00 1.00 rotation 0.0 0.0 0.0 tint #FFFFFFFF glint true"), frame);
    }

    @Test
    void hideNameOnGroundHidesTheHeldItemName() throws Exception {
        List<String> frames = Host.frames(run("{\"minecraft:stone\":{\"hideNameOnGround\":true}}", "/give @s stone", "render", "/give @s apple", "render"));
        assertFalse(frames.get(0).contains("Stone"), frames.get(0));
        // The apple, without the setting, has its name drawn at 412, 421.
        assertTrue(frames.get(1).contains("text 412 421 #FFFFFFFF Apple"), frames.get(1));
    }

    @Test
    void accessorsApplyAndServeOtherCode() throws Exception {
        String output = run("{\"minecraft:barrier\":{\"sizeDropped\":50}}", "/probe", "render", "escape", "render");
        List<String> frames = Host.frames(output);
        // 105, 56 is the 5, 6 passed to the accessor plus the 100, 50 translation; scissor 10 20
        // 100 100 is the 10, 20 to 110, 120 box as x, y, width and height.
        assertTrue(frames.get(0).contains("item minecraft:totem_of_undying firstperson_righthand at 105.00 56.00 0.00 scale 1.00 1.00 1.00 rotation 0.0 0.0 0.0 tint #FFFFFFFF glint false scissor 10 20 100 100"), output);
        // The probe prints during render, so its lines fall inside the frame; 50 is the barrier's
        // sizeDropped read through the render state accessor.
        assertTrue(frames.get(0).contains("scissor stack: ScissorStack") && frames.get(0).contains("sizeDropped: 50"), output);
        // After escape the item frame shows the barrier set through the invokers, at the ground
        // context's 0.5 scale.
        assertTrue(frames.get(1).contains("item minecraft:barrier ground at 0.00 0.00 0.00 scale 0.50 0.50 0.50"), output);
    }

    @Test
    void backgroundFollowsItsModeAndWhetherAScreenIsOpen() throws Exception {
        String items = "{" + String.join(",",
                "\"minecraft:apple\":{\"bgA\":255}",
                "\"minecraft:barrier\":{\"bgA\":255,\"backgroundMode\":\"HOTBAR_ONLY\"}",
                "\"minecraft:bow\":{\"bgA\":255,\"backgroundMode\":\"INVENTORY_ONLY\"}",
                "\"minecraft:bread\":{\"bgA\":255,\"backgroundMode\":\"NONE\"}",
                "\"minecraft:crossbow\":{\"bgR\":255,\"favoriteMarker\":true}") + "}";
        // Items are given in order, so the hotbar holds apple, barrier, bow, bread, crossbow; the
        // second frame is the config screen's alphabetical list.
        List<String> frames = Host.frames(run(items, "/give @s apple", "/give @s barrier", "/give @s bow", "/give @s bread", "/give @s crossbow", "render", "/fendebex", "render"));
        // The hotbar: slots at x 339, 359, ... Both and Hotbar Only show; a zero alpha never does.
        assertEquals(List.of(339, 359), backgroundsAt(frames.get(0), "fill (\\d+) 461 \\d+ 477 #FF000000"));
        // The item list: rows at y 56, 76, ... Both and Inventory Only show.
        assertEquals(List.of(56, 96), backgroundsAt(frames.get(1), "fill 6 (\\d+) 22 \\d+ #FF000000"));
    }

    private static List<Integer> backgroundsAt(String frame, String fill) {
        List<Integer> at = new ArrayList<>();
        Matcher matcher = Pattern.compile(fill).matcher(frame);
        while (matcher.find()) {
            at.add(Integer.parseInt(matcher.group(1)));
        }
        return at;
    }

    @Test
    void previewsAndDefaultItemsGetNoTransform() throws Exception {
        String frame = Host.lastFrame(run("{\"minecraft:apple\":{\"sizeInInventory\":200,\"bgA\":255,\"favoriteMarker\":true}}", "/fendebex", "click 100 60", "render"));
        // The list row at 6, 56 becomes -2, 48 at scale 2, the same 8-pixel shift as in the
        // hotbar.
        assertTrue(frame.contains("item minecraft:apple gui at -2.00 48.00 0.00 scale 2.00 2.00 1.00"), "the list row is transformed: " + frame);
        // The header icon has scale 2 at 336, 39 with default settings too, so sizeInInventory
        // does not change it.
        assertTrue(frame.contains("item minecraft:apple gui at 336.00 39.00 0.00 scale 2.00 2.00 1.00"), frame);
        // The preview's 6 is three times the setting's 2; 730 + 6 × 8 and 98 + 6 × 8 centre it on
        // 778, 146, where the 4.5-scale preview in ScreenTest also centres.
        assertTrue(frame.contains("item minecraft:apple gui at 730.00 98.00 0.00 scale 6.00 6.00 1.00"), frame);
        assertEquals(1, frame.split("★", -1).length - 1, "only the list row gets the star: " + frame);
        // Barrier, with no settings, is drawn plain at 6, 76, one row below the apple.
        assertTrue(frame.contains("item minecraft:barrier gui at 6.00 76.00 0.00 scale 1.00 1.00 1.00"), frame);
    }
}
