/*
 * Runs the settings screen, reached by the config screen's Settings button at 810, 14, and checks
 * the files it writes and the theme the screens draw in: theme saving, Reset All and its
 * confirmation, rebinding the menu key, opening the config folder, Done, moving old config files,
 * and malformed or unknown input. The last test needs no client and checks that ItemSettings copy,
 * isDefault and resetToDefaults agree on every public field.
 */
package com.fendebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendebex.config.ItemSettings;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen (the config screen's Settings button) and the config files. */
class SettingsTest {
    private static final String SETTINGS = "click 810 14";
    /**
     * The full 854 by 480 fill each theme draws behind a screen.
     */
    private static final String DARK_BACKGROUND = "fill 0 0 854 480 #DD000000";
    private static final String CLASSIC_BACKGROUND = "fill 0 0 854 480 #F50D0D11";

    @TempDir
    Path gameDir;

    private Path settings() {
        return gameDir.resolve("config/fendebex/settings.json");
    }

    @Test
    void themeIsSavedAtOnceAndTheScreensDrawInIt() throws Exception {
        // 427, 70 opens the theme dropdown and 427, 130 picks Dark; the file is checked without
        // pressing Done.
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", SETTINGS, "click 427 70", "click 427 130", "render"));
        assertTrue(frame.contains(DARK_BACKGROUND) && frame.contains("text 364 20 #FFAAAAAA FendeBex Mod Settings"), frame);
        assertEquals("DARK", JsonParser.parseString(Files.readString(settings())).getAsJsonObject().get("theme").getAsString());

        // A second run reads the saved theme, and the config screen draws dark too, its title in
        // the same grey.
        frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "render"));
        assertTrue(frame.contains(DARK_BACKGROUND) && frame.contains("text 525 10 #FFAAAAAA FendeBex Configuration"), frame);
    }

    @Test
    void resetAllAsksFirstThenClearsEverythingAndReopensTheConfigScreen() throws Exception {
        Host.write(Host.items(gameDir), "{\"minecraft:apple\":{\"sizeInHand\":150}}");
        Host.write(settings(), "{\"theme\":\"DARK\",\"panelSide\":\"LEFT\"}");
        // Frames: the confirmation after Reset All at 427, 110; after a click at 427, 190, where
        // Open Config Folder sits, and Cancel at 482, 220; after Reset All again and Confirm at
        // 372, 220.
        String output = Host.run(gameDir, "/fendebex", SETTINGS, "click 427 110", "render", "click 427 190", "click 482 220", "render",
                "click 427 110", "click 372 220", "render");
        List<String> frames = Host.frames(output);
        String asking = frames.get(0);
        assertTrue(asking.contains("Are you sure? This will delete ALL custom item configs!") && asking.contains("Confirm Reset"), asking);
        // No open folder line anywhere shows the click at 427, 190 was taken by the confirmation.
        assertFalse(asking.contains("Menu Key") || output.contains("open folder"), "the other widgets are neither drawn nor clickable");
        assertTrue(frames.get(1).contains("Menu Key: V") && !frames.get(1).contains("Are you sure?"), "Cancel goes back: " + frames.get(1));
        assertTrue(frames.get(2).contains(CLASSIC_BACKGROUND) && frames.get(2).contains("FendeBex Configuration"), frames.get(2));
        // Every item entry is gone and the settings file holds the defaults, written with
        // two-space indents.
        assertEquals("{}", Files.readString(Host.items(gameDir)));
        assertEquals("{\n  \"theme\": \"CLASSIC\",\n  \"panelSide\": \"RIGHT\"\n}", Files.readString(settings()));
    }

    @Test
    void menuKeyCanBeReboundOnANewGameDirectory() throws Exception {
        Path newDir = gameDir.resolve("new");
        // A fresh directory starts with no options file; 427, 150 starts listening for a key.
        List<String> frames = Host.frames(Host.run(newDir, "/fendebex", SETTINGS, "click 427 150", "render", "escape", "render",
                "click 427 150", "m", "render"));
        assertTrue(frames.get(0).contains("> Press any key <"), frames.get(0));
        // Escape cancels the rebinding rather than becoming the key.
        assertTrue(frames.get(1).contains("Menu Key: V"), "Escape keeps the key: " + frames.get(1));
        assertTrue(frames.get(2).contains("Menu Key: M"), frames.get(2));
        // The new key is stored in the game's options file, so the next run uses it.
        assertTrue(Files.readString(newDir.resolve("options.txt")).contains("key_key.fendebex.open_menu:key.keyboard.m"));

        // In the second run V no longer opens the config screen and M does.
        frames = Host.frames(Host.run(newDir, "v", "render", "m", "render"));
        assertFalse(frames.get(0).contains("FendeBex Configuration"), frames.get(0));
        assertTrue(frames.get(1).contains("FendeBex Configuration"), frames.get(1));
    }

    @Test
    void openConfigFolderCreatesItAndHandsItToTheSystem() throws Exception {
        String output = Host.run(gameDir, "/fendebex", SETTINGS, "click 427 190");
        // The click creates the directory and prints the path it hands on.
        assertTrue(output.contains("open folder: " + gameDir.resolve("config/fendebex")), output);
        assertTrue(Files.isDirectory(gameDir.resolve("config/fendebex")));
    }

    @Test
    void doneSavesTheSettingsAndGoesBack() throws Exception {
        // 427, 450 is Done.
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", SETTINGS, "click 427 450", "render"));
        assertTrue(frame.contains("FendeBex Configuration"), frame);
        assertTrue(Files.readString(settings()).contains("\"theme\": \"CLASSIC\""));
    }

    @Test
    void oldConfigFilesMoveOnlyWhenTheNewOnesAreAbsent() throws Exception {
        // Only the old files exist, so both move to the new place at start.
        Host.write(gameDir.resolve("config/fendebex.json"), "{\"minecraft:apple\":{\"sizeInHand\":150}}");
        Host.write(gameDir.resolve("config/fendebex_global.json"), "{\"theme\":\"DARK\"}");
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "click 100 60", "render"));
        // The moved files take effect: the dark background, and 150 for the apple's Size in Hand,
        // grey in this theme.
        assertTrue(frame.contains(DARK_BACKGROUND) && frame.contains("text 686 202 #FFAAAAAA 150"), frame);
        assertFalse(Files.exists(gameDir.resolve("config/fendebex.json")) || Files.exists(gameDir.resolve("config/fendebex_global.json")));

        // Old files are written again with other values; now that the new ones exist they are
        // neither read nor moved.
        Host.write(gameDir.resolve("config/fendebex.json"), "{\"minecraft:apple\":{\"sizeInHand\":50}}");
        Host.write(gameDir.resolve("config/fendebex_global.json"), "{\"theme\":\"LIGHT\"}");
        frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "click 100 60", "render"));
        assertTrue(frame.contains(DARK_BACKGROUND) && frame.contains("text 686 202 #FFAAAAAA 150"), frame);
        assertTrue(Files.exists(gameDir.resolve("config/fendebex.json")) && Files.exists(gameDir.resolve("config/fendebex_global.json")));
    }

    @Test
    void malformedFilesLeaveTheDefaultsAndAreReplacedAtTheNextSave() throws Exception {
        Host.write(Host.items(gameDir), "{not json");
        Host.write(settings(), "{\"theme\":");
        // The only render comes before the changes, showing the defaults; Apply and Done then
        // rewrite both files.
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "click 100 60", "render", "click 587 200", "click 740 465", SETTINGS, "click 427 450"));
        assertTrue(frame.contains(CLASSIC_BACKGROUND) && frame.contains("text 686 202 #FFF4F4F5 100"), frame);
        assertEquals(150, JsonParser.parseString(Files.readString(Host.items(gameDir))).getAsJsonObject().getAsJsonObject("minecraft:apple").get("sizeInHand").getAsInt());
        assertEquals("CLASSIC", JsonParser.parseString(Files.readString(settings())).getAsJsonObject().get("theme").getAsString());
    }

    @Test
    void unknownThemeFallsBackToClassic() throws Exception {
        Host.write(settings(), "{\"theme\":\"PURPLE\"}");
        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", SETTINGS, "render"));
        // An unknown name reads as Classic in the theme dropdown.
        assertTrue(frame.contains("Classic ▼"), frame);
    }

    @Test
    void copyIsDefaultAndResetToDefaultsAgreeOnEveryField() throws Exception {
        // Only public fields are walked; static ones are skipped.
        for (Field field : ItemSettings.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            ItemSettings changed = new ItemSettings();
            // A changed value for each type: true for a boolean, the default plus 7 for an int,
            // NONE for anything else; the final check holds only while each boolean defaults to
            // false and the mode does not default to NONE.
            Object value = field.getType() == boolean.class ? Boolean.TRUE
                    : field.getType() == int.class ? (Object) ((int) field.get(changed) + 7)
                    : ItemSettings.BackgroundMode.NONE;
            field.set(changed, value);
            assertFalse(changed.isDefault(), field.getName());
            // copy must carry every field.
            assertEquals(value, field.get(changed.copy()), field.getName());
            changed.resetToDefaults();
            assertTrue(changed.isDefault(), field.getName());
            assertNotEquals(value, field.get(changed), field.getName());
        }
    }
}
