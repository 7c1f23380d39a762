/*
 * Changes one item on the config screen and checks the items file keeps just that item, then
 * reopens the screen in a new run to see the value read back.
 */
package com.fendebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path gameDir;

    @Test
    void itemSettingIsSavedPrunedAndLoadedBack() throws Exception {
        // Select Apple, set Size in Hand to 150, Apply.
        Host.run(gameDir, "/fendebex", "click 100 60", "click 587 200", "click 740 465");
        JsonObject saved = JsonParser.parseString(Files.readString(Host.items(gameDir))).getAsJsonObject();
        // A single key: items left at their defaults are not written.
        assertEquals(1, saved.size(), saved.toString());
        assertEquals(150, saved.getAsJsonObject("minecraft:apple").get("sizeInHand").getAsInt());

        String frame = Host.lastFrame(Host.run(gameDir, "/fendebex", "click 100 60", "render"));
        // 686, 202 is where the Size in Hand value is drawn.
        assertTrue(frame.contains("text 686 202 #FFF4F4F5 150"), frame);
    }
}
