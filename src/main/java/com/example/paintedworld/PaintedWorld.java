package com.example.paintedworld;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of the mod. A pencil is bound to a subject id string. Ids starting with "mob/" name
 * a mob type; any other id is a block registry id. Several checks below rely on that prefix.
 */
public class PaintedWorld implements ModInitializer {
    public static final String MOD_ID = "paintedworld";

    /** Number of blocks required to unlock a block pencil. */
    public static final int REQUIRED = 64;

    /** Kill counts per mob key; persistent and kept on death. */
    public static final AttachmentType<Map<String, Integer>> KILLS = AttachmentRegistry.create(
            class_2960.method_60655(MOD_ID, "kills"),
            builder -> builder.initializer(HashMap::new)
                    .persistent(Codec.unboundedMap(Codec.STRING, Codec.INT))
                    .copyOnDeath());

    /**
     * Assigned in onInitialize before any handler that reads it is registered.
     */
    public static class_1792 PENCIL;

    /** Blocks the client reported as having nothing to paint; cleared on server start. */
    private static final Set<String> UNPAINTABLE = new HashSet<>();

    /** Block id suffixes of derived blocks that never get a pencil. */
    private static final String[] DERIVED = {
            "_stairs", "_slab", "_wall", "_fence", "_fence_gate", "_button", "_pressure_plate",
            "_sign", "_hanging_sign", "_banner", "_bed", "_carpet", "_head", "_skull"
    };

    @Override
    public void onInitialize() {
        class_5321<class_1792> key =
                class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, "pencil"));
        PENCIL = class_2378.method_39197(class_7923.field_41178, key,
                new PencilItem(new class_1792.class_1793().method_63686(key).method_7889(1)));

        PayloadTypeRegistry.playC2S().register(PaintPayload.ID, PaintPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TexturePayload.ID, TexturePayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(PaintPayload.ID,
                (payload, context) -> handlePaint(context.player(), payload));

        ServerLifecycleEvents.SERVER_STARTED.register(PaintedStore::load);
        // Reports from an earlier run in the same process are dropped, so a block marked
        // unpaintable can earn a pencil again after a restart.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> UNPAINTABLE.clear());
        // The store is loaded on start and cleared on stop, so each server start works only from
        // its own load.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PaintedStore.clear());

        // Sync all previously painted textures to every joining player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // Sends one packet per painted entry, so a store with N entries costs N packets per
            // joining player.
            PaintedStore.all().forEach(
                    (id, png) -> ServerPlayNetworking.send(player, new TexturePayload(id, png)));
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Every slot of every player is scanned in tick, so it only runs when method_3780() is
            // a multiple of 20.
            if (server.method_3780() % 20 == 0) {
                tick(server);
            }
        });

        // Kill counter: mobs killed by a player count towards their mob pencil.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Only class_1308 entities count; any other death is ignored.
            if (!(entity instanceof class_1308)) {
                return;
            }
            class_1297 attacker = source.method_5529();
            // A kill counts only when method_5529 is a player. Without an attacker, or with a
            // non-player one, the death is ignored.
            if (attacker instanceof class_3222 player) {
                onKill(player, entity.method_5864());
            }
        });

        // Using a mob pencil on an entity hands it to the client handler and consumes the click.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            // Only pencils bound to a "mob/" id are intercepted. Block pencils fall through like
            // any other item.
            if (stack.method_31574(PENCIL) && Pencils.bound(stack).startsWith("mob/")) {
                // Only on the client, where the handler opens the painter screen.
                if (world.field_9236 && PencilItem.mobHandler != null) {
                    PencilItem.mobHandler.accept(stack, entity);
                }
                // This is returned on both sides, so the server also skips the normal interaction
                // even though only the client acts.
                return class_1269.field_5812; // consume click + swing, no vanilla interaction
            }
            return class_1269.field_5811; // not a pencil: vanilla interaction
        });
    }

    /** Counts a kill and, once enough kills are reached, unlocks the mob pencil. */
    private static void onKill(class_3222 player, class_1299<?> type) {
        class_2960 typeId = class_7923.field_41177.method_10221(type);
        String key = "mob/" + typeId;
        if (PaintedStore.has(key)) {
            return; // already painted (e.g. by another player): no new pencil
        }
        int required = MobTiers.required(typeId);

        // Works on a copy. Changes take effect only through setAttached at the end, which runs on
        // every path.
        Map<String, Integer> kills = new HashMap<>(player.getAttachedOrCreate(KILLS));
        int count = kills.merge(key, 1, Integer::sum);
        // While anyone holds this mob's pencil, kills keep accumulating instead of granting a
        // second one. The next kill after that grants one and keeps the surplus: with required 20
        // and 27 kills, 7 remain. Progress shows at most required/required, and a required of 1 or
        // less gets no progress message.
        if (count >= required && !isHeld(player.method_5682(), key)) {
            kills.put(key, count - required); // keep the remaining kills
            player.method_31548().method_7398(Pencils.createMob(type));
            player.method_7353(class_2561.method_43471("paintedworld.pencil.received")
                    .method_27695(class_124.field_1063, class_124.field_1056), true);
        } else if (required > 1) {
            // Intermediate feedback: "<mob>: 8/20"
            player.method_7353(class_2561.method_43473()
                    .method_10852(type.method_5897()).method_27693(": " + Math.min(count, required) + "/" + required)
                    .method_27695(class_124.field_1063, class_124.field_1056), true);
        }
        player.setAttached(KILLS, kills);
    }

    /**
     * Matches only a pencil bound to exactly key, in any slot of any listed player.
     */
    private static boolean isHeld(MinecraftServer server, String key) {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (stack.method_31574(PENCIL) && Pencils.bound(stack).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Refunds pencils of painted subjects and grants new block pencils. */
    private static void tick(MinecraftServer server) {
        // All pencils are collected across every player before granting. This way a pencil held by
        // anyone blocks a second pencil for the same block.
        Set<String> held = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (!stack.method_31574(PENCIL)) {
                    continue;
                }
                String id = Pencils.bound(stack);
                if (PaintedStore.has(id)) {
                    // Pencils for subjects already painted are replaced in place; the slot loop
                    // continues past the replaced slot.
                    refund(player, inv, i, id); // already painted — do not keep the pencil
                } else {
                    held.add(id);
                }
            }
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            grantPencils(player, held);
        }
    }

    /**
     * Block items of the same block are summed across stacks. With 40 and 30 of one block (70
     * total), 64 are taken and 6 remain. A block gets at most one pencil per call. Adding it to
     * held stops later players in the same pass from also getting one.
     */
    private static void grantPencils(class_3222 player, Set<String> held) {
        class_1661 inv = player.method_31548();
        Map<class_2248, Integer> counts = new HashMap<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof class_1747 blockItem) {
                counts.merge(blockItem.method_7711(), stack.method_7947(), Integer::sum);
            }
        }
        for (var entry : counts.entrySet()) {
            class_2248 block = entry.getKey();
            String id = class_7923.field_41175.method_10221(block).toString();
            if (entry.getValue() >= REQUIRED && !PaintedStore.has(id) && !held.contains(id) && !isUnpaintable(id)) {
                take(inv, block.method_8389(), REQUIRED); // the blocks are exchanged for the pencil
                inv.method_7398(Pencils.create(block));
                held.add(id); // this block now has a pencil
                player.method_7353(class_2561.method_43471("paintedworld.pencil.received")
                        .method_27695(class_124.field_1063, class_124.field_1056), true);
            }
        }
    }

    /**
     * Suffix match on the full id, so any id ending in "_stairs" counts, whatever its namespace.
     */
    private static boolean isUnpaintable(String id) {
        if (UNPAINTABLE.contains(id)) {
            return true;
        }
        for (String suffix : DERIVED) {
            if (id.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** Removes up to amount of item from the inventory stacks. */
    private static void take(class_1661 inv, class_1792 item, int amount) {
        int left = amount;
        for (int i = 0; i < inv.method_5439() && left > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_31574(item)) {
                continue;
            }
            int used = Math.min(left, stack.method_7947());
            stack.method_7934(used);
            left -= used;
        }
    }

    /** Pencils of painted subjects (block or mob): replace with block item / credit the mob kills. */
    private static void refund(class_3222 player, class_1661 inv, int slot, String id) {
        if (id.startsWith("mob/")) {
            class_2960 typeId = class_2960.method_12829(id.substring("mob/".length()));
            if (typeId != null) {
                // Credit the required kills back to the counter.
                Map<String, Integer> kills = new HashMap<>(player.getAttachedOrCreate(KILLS));
                kills.merge(id, MobTiers.required(typeId), Integer::sum);
                player.setAttached(KILLS, kills);
            }
            inv.method_5447(slot, class_1799.field_8037);
            return;
        }
        class_2960 identifier = class_2960.method_12829(id);
        class_1792 item = identifier == null
                ? class_1802.field_8162
                : class_7923.field_41175.method_63535(identifier).method_8389();
        inv.method_5447(slot, item == class_1802.field_8162
                ? class_1799.field_8037
                : new class_1799(item, REQUIRED)); // give back the 64 blocks
    }

    /**
     * Acts only if the sender holds a pencil bound to exactly payload.key(). Without such a
     * pencil the payload is ignored.
     */
    private static void handlePaint(class_3222 player, PaintPayload payload) {
        String key = payload.key();

        // Find the pencil bound to this subject.
        class_1661 inv = player.method_31548();
        int slot = -1;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_31574(PENCIL) && Pencils.bound(stack).equals(key)) {
                slot = i;
                break;
            }
        }
        if (slot < 0) {
            return;
        }

        // Empty data is the client's "nothing to paint" report. The block id is blocked from new
        // pencils until the next server start, and the pencil is refunded.
        if (payload.data().length == 0) {
            if (!key.startsWith("mob/")) { // only block ids are marked unpaintable
                UNPAINTABLE.add(key);
            }
            refund(player, inv, slot, key);
            return;
        }
        // Anything other than exactly 4096 bytes is ignored and the pencil is kept.
        if (payload.data().length != 4096 || PaintedStore.has(key)) {
            return; // wrong size or already painted; a stale pencil is refunded by tick
        }

        // The pencil is removed before storing and broadcasting. The broadcast also reaches the
        // sender.
        inv.method_5447(slot, class_1799.field_8037);

        PaintedStore.put(key, payload.data());
        TexturePayload texture = new TexturePayload(key, payload.data());
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(other, texture);
        }
    }
}
