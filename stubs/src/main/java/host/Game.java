// Stand-in for the game itself (Minecraft with Fabric Loader): a small facade that loads the
// mods named by every fabric.mod.json on the classpath, runs a server and its local client in
// this JVM, and plays what a player does. The client shares the server's player and entity
// objects, and payloads travel, encoded, when the server ticks.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2248;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3264;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class Game {
    /** Each loaded mod's id and its entrypoints by kind; filled by the first start in this JVM. */
    private static Map<String, Map<String, List<String>>> mods;
    private static final PacketSender SENDER = new PacketSender() {};

    public final MinecraftServer server;
    public final class_1937 world;
    public final class_310 client = new class_310();
    private class_3222 clientPlayer;
    private final Map<class_3222, List<class_8710>> received = new HashMap<>();

    private Game(Path worldFolder) {
        server = new MinecraftServer(worldFolder);
        world = new class_1937(server);
        ServerPlayNetworking.OUTBOX.clear();
        ClientPlayNetworking.OUTBOX.clear();
    }

    public static Game start(Path worldFolder) {
        loadMods();
        Game game = new Game(worldFolder);
        // Only SERVER_STARTED fires here; Fabric fires SERVER_STARTING before it.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(game.server);
        return game;
    }

    public static Map<String, Map<String, List<String>>> mods() {
        return mods;
    }

    /** Calls every mod's main entrypoints, then every mod's client entrypoints. */
    private static synchronized void loadMods() {
        if (mods != null) {
            return;
        }
        mods = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(Game.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    Map<String, List<String>> entrypoints = new LinkedHashMap<>();
                    // Fabric Loader accepts a mod json without an entrypoints object; here
                    // getAsJsonObject returns null for it and the loop throws.
                    for (Map.Entry<String, JsonElement> kind : json.getAsJsonObject("entrypoints").entrySet()) {
                        List<String> classes = new ArrayList<>();
                        kind.getValue().getAsJsonArray().forEach(entry -> classes.add(entry.isJsonObject()
                                ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString()));
                        entrypoints.put(kind.getKey(), classes);
                    }
                    mods.put(json.get("id").getAsString(), entrypoints);
                }
            }
            for (Map<String, List<String>> entrypoints : mods.values()) {
                for (String name : entrypoints.getOrDefault("main", List.of())) {
                    ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
                }
            }
            for (Map<String, List<String>> entrypoints : mods.values()) {
                for (String name : entrypoints.getOrDefault("client", List.of())) {
                    ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
    }

    public void stop() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        // SERVER_STOPPING does not fire here, though Fabric fires it before SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    /** The first player to join (again after a disconnect) is the local client's. */
    public class_3222 join() {
        class_3222 player = new class_3222(world);
        server.method_3760().method_14571().add(player);
        world.addEntity(player);
        client.field_1687.addEntity(player);
        if (clientPlayer == null) {
            clientPlayer = player;
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), SENDER, client);
        }
        // Only JOIN fires on the server side; Fabric also fires INIT before it.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), SENDER, server);
        return player;
    }

    /** The local client leaves the server. */
    public void disconnect() {
        // The server-side ServerPlayConnectionEvents.DISCONNECT does not fire here, unlike when a
        // player leaves a real server.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        server.method_3760().method_14571().remove(clientPlayer);
        world.removeEntity(clientPlayer);
        client.field_1687.removeEntity(clientPlayer);
        clientPlayer = null;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            deliver();
        }
    }

    private void deliver() {
        while (!ClientPlayNetworking.OUTBOX.isEmpty() || !ServerPlayNetworking.OUTBOX.isEmpty()) {
            ByteBuf toServer = ClientPlayNetworking.OUTBOX.poll();
            if (toServer != null) {
                ServerPlayNetworking.receive(clientPlayer, PayloadTypeRegistry.playC2S().decode(toServer));
            }
            Map.Entry<class_3222, ByteBuf> toClient = ServerPlayNetworking.OUTBOX.poll();
            if (toClient != null) {
                class_8710 payload = PayloadTypeRegistry.playS2C().decode(toClient.getValue());
                received(toClient.getKey()).add(payload);
                if (toClient.getKey() == clientPlayer) {
                    ClientPlayNetworking.receive(payload);
                }
            }
        }
    }

    /** The payloads that reached a player. */
    public List<class_8710> received(class_3222 player) {
        return received.computeIfAbsent(player, p -> new ArrayList<>());
    }

    public static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_12829(id));
    }

    public void give(class_3222 player, String itemId, int count) {
        player.method_31548().method_7398(new class_1799(item(itemId), count));
    }

    /** Selects the first slot holding the item. */
    public void hold(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_31574(item)) {
                inventory.selectedSlot = slot;
                return;
            }
        }
        throw new IllegalArgumentException("The player holds no " + item);
    }

    /** How many of the item the player has, summed over all slots. */
    public int count(class_3222 player, String itemId) {
        class_1661 inventory = player.method_31548();
        class_1792 item = item(itemId);
        int count = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            count += stack.method_31574(item) ? stack.method_7947() : 0;
        }
        return count;
    }

    public void place(String blockId, class_2338 pos) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_12829(blockId));
        world.setBlock(pos, block);
        client.field_1687.setBlock(pos, block);
    }

    /** Uses the held item on a block, on the client world, then on the server world. */
    public void useOnBlock(class_3222 player, class_2338 pos) {
        for (class_1937 side : List.of(client.field_1687, world)) {
            class_1799 stack = player.method_5998(class_1268.field_5808);
            // The item's use method is called directly on each side; in the game, UseBlockCallback
            // listeners run first and the server side runs only when the client's packet arrives.
            stack.method_7909().method_7884(new class_1838(side, stack, pos));
        }
    }

    public class_1297 spawn(String typeId, double x, double y, double z) {
        class_1299<?> type = class_7923.field_41177.method_63535(class_2960.method_12829(typeId));
        // Every type except the ender dragon becomes a class_1308 here, whereas the game creates
        // each type's own entity class.
        class_1297 entity = typeId.endsWith("ender_dragon") ? new class_1510(type, world) : new class_1308(type, world);
        // Twice, so that the last tick's position is the spawn point too.
        entity.moveTo(x, y, z);
        entity.moveTo(x, y, z);
        world.addEntity(entity);
        client.field_1687.addEntity(entity);
        return entity;
    }

    /** Uses the held item on an entity: the callback's result on the client, then on the server. */
    public List<class_1269> useOnEntity(class_3222 player, class_1297 entity) {
        List<class_1269> results = new ArrayList<>();
        for (class_1937 side : List.of(client.field_1687, world)) {
            results.add(UseEntityCallback.EVENT.invoker().interact(player, side, class_1268.field_5808, entity, new class_3966(entity)));
        }
        return results;
    }

    /** The entity dies, killed by the attacker (or by nothing, when it is null). */
    public void kill(class_1309 entity, class_1297 attacker) {
        // The entity is removed without any health or death handling, and only AFTER_DEATH fires,
        // not the ALLOW_DEATH check that Fabric runs first.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, new class_1282(attacker));
        world.removeEntity(entity);
        client.field_1687.removeEntity(entity);
    }

    public class_437 screen() {
        return client.currentScreen;
    }

    public void click(double x, double y, int button) {
        screen().method_25402(x, y, button);
    }

    public void drag(double x, double y) {
        screen().method_25403(x, y, 0, 0, 0);
    }

    public void key(int keyCode, boolean control) {
        class_437.controlDown = control;
        screen().method_25404(keyCode, 0, control ? 2 : 0);
        class_437.controlDown = false;
    }

    /** Left-clicks the middle of the open screen's button with this label. */
    public void clickButton(String label) {
        for (class_4185 button : screen().buttons) {
            if (button.message().getString().equals(label)) {
                click(button.x + button.width / 2.0, button.y + button.height / 2.0, 0);
                return;
            }
        }
        throw new IllegalArgumentException("No button " + label + " on the screen");
    }

    /** Draws the open screen; the drawing's image can be saved as a PNG. */
    public class_332 renderScreen() {
        class_332 context = new class_332(new BufferedImage(screen().field_22789, screen().field_22790, BufferedImage.TYPE_INT_ARGB));
        context.method_25294(0, 0, screen().field_22789, screen().field_22790, 0xFF101010);
        screen().method_25394(context, 0, 0, 0);
        return context;
    }

    /** Renders a world frame's after-entities pass and returns what was drawn, by render layer. */
    public class_4597 renderFrame(class_243 cameraPos, float yaw, float tickProgress) {
        client.method_61966().tickProgress = tickProgress;
        class_4597 consumers = new class_4597();
        // Only AFTER_ENTITIES fires and no entity is drawn, whereas a real frame renders entities
        // and fires the other world render events too.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(new class_4587(), consumers, new class_4184(cameraPos, yaw)));
        return consumers;
    }

    /** The atlas goes back to its PNGs, then the registered reload listeners run. */
    public void reloadResources() {
        atlas().reload();
        ResourceManagerHelper.get(class_3264.field_14188).listeners.forEach(listener -> listener.method_14491(client.method_1478()));
    }

    public String overlay() {
        return client.field_1705.overlayMessage == null ? null : client.field_1705.overlayMessage.getString();
    }

    public List<String> messages(class_3222 player) {
        return player.messages.stream().map(message -> message.getString()).toList();
    }

    /** A pixel of the block atlas, at x, y within the sprite. */
    public int atlasPixel(String spriteId, int x, int y) {
        class_1058 sprite = atlas().method_4608(class_2960.method_12829(spriteId));
        return atlas().method_68004().getPixel(sprite.method_35806() + x, sprite.method_35807() + y);
    }

    private class_1059 atlas() {
        return client.method_1554().method_24153(class_1059.field_5275);
    }

    /** Starts a world (default run/world), joins one player, runs 20 ticks, says what loaded, stops. */
    public static void main(String[] args) {
        Game game = start(Path.of(args.length > 0 ? args[0] : "run/world"));
        class_3222 player = game.join();
        game.tick(20);
        mods.forEach((id, entrypoints) -> System.out.println("mod " + id + ": " + entrypoints));
        for (class_2960 id : class_7923.field_41178.method_10235()) {
            if (!id.method_12836().equals("minecraft")) {
                System.out.println("item " + id + " (max count " + item(id.toString()).maxCount + ")");
            }
        }
        System.out.println("payload types client to server: " + PayloadTypeRegistry.playC2S().ids());
        System.out.println("payload types server to client: " + PayloadTypeRegistry.playS2C().ids());
        Map<class_2960, Integer> arrived = new TreeMap<>(Comparator.comparing(class_2960::toString));
        game.received(player).forEach(payload -> arrived.merge(payload.method_56479().id(), 1, Integer::sum));
        System.out.println("payloads that reached the client: " + arrived);
        game.stop();
    }
}
