package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_8113;

/**
 * Stand-in for the game's main class. It starts the client and the mods, then reads typed input,
 * one event a line, until the input ends; each line is followed by one client tick and one frame,
 * which is printed only when asked for.
 *
 * <pre>
 * v, escape, backspace, enter, a-z, 0-9    a key press: to the open screen, or to the key bindings
 * type TEXT                                typed text, to the open screen
 * click|press|release|drag X Y [BUTTON]    mouse events, to the open screen
 * scroll X Y AMOUNT                        the mouse wheel, to the open screen
 * /COMMAND                                 a chat command: client commands, then /give @s ITEM
 * modmenu MODID                            Mod Menu's configure button for that mod
 * itemframe                                puts the held stack into an item frame
 * render                                   draws one frame and prints it
 * </pre>
 */
public class Main {
    public static void main(String[] args) throws IOException {
        class_310 client = new class_310(Files.createDirectories(Path.of(args[0])));
        for (Map.Entry<String, ClientModInitializer> entrypoint : FabricLoader.getInstance().getEntrypointContainers("client", ClientModInitializer.class)) {
            entrypoint.getValue().onInitializeClient();
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        client.field_1690.load();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            handle(client, dispatcher, line.trim());
            client.tick();
            client.render(false);
        }
    }

    private static void handle(class_310 client, CommandDispatcher<FabricClientCommandSource> dispatcher, String line) {
        String[] words = line.split(" +");
        class_437 screen = client.field_1755;
        class_3675.class_306 key = class_3675.byName(line);
        if (line.isEmpty()) {
            return;
        } else if (line.startsWith("/")) {
            command(client, dispatcher, line.substring(1));
        } else if (key != null) {
            if (screen != null) {
                screen.method_25404(new class_11908(key.code(), 0, 0));
            } else {
                class_304.method_1420(key);
            }
        } else if (words[0].equals("type") && screen != null) {
            line.substring(4).trim().codePoints().forEach(c -> screen.method_25400(new class_11905(c, 0)));
        } else if (words[0].matches("click|press|release|drag|scroll") && words.length >= 3 && screen != null) {
            mouse(client, screen, words);
        } else if (words[0].equals("modmenu") && words.length == 2) {
            for (Map.Entry<String, ModMenuApi> entrypoint : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class)) {
                if (entrypoint.getKey().equals(words[1])) {
                    client.method_1507(entrypoint.getValue().getModConfigScreenFactory().create(screen));
                    return;
                }
            }
            System.out.println("No config screen for " + words[1]);
        } else if (line.equals("itemframe")) {
            class_1309 player = client.field_1724;
            if (!player.method_6047().method_7960()) {
                client.field_1687.itemFrames.add(new class_8113.class_8122(player.method_6047()));
                player.hotbar[player.selectedSlot] = class_1799.field_8037;
            }
        } else if (line.equals("render")) {
            client.render(true);
        } else {
            System.out.println("Unknown input: " + line);
        }
    }

    private static void mouse(class_310 client, class_437 screen, String[] words) {
        int x = Integer.parseInt(words[1]);
        int y = Integer.parseInt(words[2]);
        if (words[0].equals("scroll")) {
            screen.method_25401(x, y, 0, Double.parseDouble(words[3]));
        } else {
            class_11909 click = new class_11909(x, y, words.length > 3 ? Integer.parseInt(words[3]) : 0);
            switch (words[0]) {
                case "click" -> {
                    screen.method_25402(click, false);
                    screen.method_25406(click);
                }
                case "press" -> screen.method_25402(click, false);
                case "release" -> screen.method_25406(click);
                default -> screen.method_25403(click, x - client.mouseX, y - client.mouseY);
            }
        }
        client.mouseX = x;
        client.mouseY = y;
    }

    private static void command(class_310 client, CommandDispatcher<FabricClientCommandSource> dispatcher, String command) {
        try {
            dispatcher.execute(command, () -> client);
        } catch (CommandSyntaxException e) {
            String[] words = command.split(" +");
            if (words.length == 3 && words[0].equals("give") && words[1].equals("@s")) {
                give(client.field_1724, words[2]);
            } else {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    /** Puts a stack of the item in the first empty hotbar slot (or the selected one) and selects it. */
    private static void give(class_1309 player, String itemId) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        if (item == null) {
            System.out.println("Error: Unknown item: " + itemId);
            return;
        }
        int slot = Arrays.asList(player.hotbar).indexOf(class_1799.field_8037);
        player.selectedSlot = slot >= 0 ? slot : player.selectedSlot;
        player.hotbar[player.selectedSlot] = item.method_7854();
        System.out.println("Gave [" + item.method_63680().getString() + "] to the player");
    }
}
