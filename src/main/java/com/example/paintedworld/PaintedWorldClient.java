/*
 * Client side of the painting flow. It stores the two pencil-use hooks in PencilItem, loads
 * received painted textures through PaintedTextures, clears them on join and disconnect, and
 * reapplies them after each model reload. Using a pencil on a block or a mob checks three things
 * in order: the pencil is bound to that subject, the subject is not yet painted, and there is
 * something to paint. If all three pass, it opens a PainterScreen for the subject's key. Otherwise
 * it shows a hint.
 */
package com.example.paintedworld;

import java.util.Collection;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourceReloadListenerKeys;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1508;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

public class PaintedWorldClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // These are static hooks. The server-side entity callback calls mobHandler only when the
        // world is client-side and the hook is non-null, so assigning the hooks here makes pencils
        // open the painter only on clients.
        PencilItem.blockHandler = PaintedWorldClient::onPencilUsed;
        PencilItem.mobHandler = PaintedWorldClient::onPencilUsedOnMob;
        PaintedMobRenderer.init();

        // The server sends these payloads for every stored texture when a player joins, and again
        // to all players each time someone paints a subject.
        ClientPlayNetworking.registerGlobalReceiver(TexturePayload.ID,
                (payload, context) -> PaintedTextures.receive(payload.key(), payload.data()));

        // Forget painted textures when joining or leaving a server.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(PaintedTextures::reset));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(PaintedTextures::reset));

        // Re-apply the painted textures after the models have reloaded.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        return class_2960.method_60655(PaintedWorld.MOD_ID, "textures");
                    }

                    @Override
                    public Collection<class_2960> getFabricDependencies() {
                        // Declaring the models listener as a dependency orders this listener after
                        // it, so applyAll works on the freshly reloaded models rather than ones
                        // that are about to be replaced.
                        return List.of(ResourceReloadListenerKeys.MODELS);
                    }

                    @Override
                    public void method_14491(class_3300 resourceManager) {
                        PaintedTextures.applyAll();
                    }
                });
    }

    private static void onPencilUsed(class_1799 stack, class_2248 block) {
        class_310 client = class_310.method_1551();
        class_2960 blockId = canonical(block);
        String id = blockId.toString();

        // The canonical id is compared, not the raw block id, so a placed bamboo_sapling matches a
        // pencil bound to bamboo.
        if (!id.equals(Pencils.bound(stack))) {
            hint(client, "paintedworld.hint.wrong_block");
            return;
        }
        if (PaintedTextures.isPainted(id)) {
            hint(client, "paintedworld.hint.already_block");
            return;
        }
        // An empty array is the signal the server reads as "nothing to paint". There, handlePaint
        // adds the block id to its unpaintable set until the next server start, and refund swaps
        // the pencil for 64 of the block.
        if (PaintedTextures.spritesFor(blockId).isEmpty()) {
            // Nothing to paint: tell the server, which refunds the pencil.
            ClientPlayNetworking.send(new PaintPayload(id, new byte[0]));
            hint(client, "paintedworld.hint.cannot_block");
            return;
        }
        client.method_1507(new PainterScreen(id));
    }

    /** Mob pencil used on a mob: checks it and opens the painter screen. */
    private static void onPencilUsedOnMob(class_1799 stack, class_1297 entity) {
        class_310 client = class_310.method_1551();
        // Ender dragon hitbox -> the actual parent mob.
        class_1297 target = entity instanceof class_1508 part ? part.field_7007 : entity;
        class_2960 typeId = class_7923.field_41177.method_10221(target.method_5864());
        String key = "mob/" + typeId;
        if (!key.equals(Pencils.bound(stack))) {
            hint(client, "paintedworld.hint.wrong_mob");
            return;
        }
        if (PaintedTextures.isPainted(key)) {
            hint(client, "paintedworld.hint.already_mob");
            return;
        }
        // Unlike the block path, nothing is sent to the server here, so the mob pencil stays in
        // the inventory.
        if (MobSlots.sprite(typeId) == null) {
            hint(client, "paintedworld.hint.cannot_mob");
            return;
        }
        client.method_1507(new PainterScreen(key));
    }

    /** Maps a block to the block of its item; bamboo_sapling becomes bamboo. */
    private static class_2960 canonical(class_2248 block) {
        // A block with a block item resolves to the block that item places. Blocks sharing one
        // item therefore share one pencil id. Blocks without an item keep their own id, except
        // bamboo_sapling, which becomes bamboo in the same namespace.
        if (block.method_8389() instanceof class_1747 item) {
            return class_7923.field_41175.method_10221(item.method_7711());
        }
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id.method_12832().equals("bamboo_sapling")
                ? class_2960.method_60655(id.method_12836(), "bamboo")
                : id;
    }

    private static void hint(class_310 client, String key) {
        client.field_1705.method_1758(class_2561.method_43471(key)
                .method_27695(class_124.field_1063, class_124.field_1056), false);
    }
}
