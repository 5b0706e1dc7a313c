/*
 * Draws every painted non-player mob as a square, camera-facing billboard after the world's
 * entities are drawn each frame. Each quad takes its texture from the mob's slot sprite in the
 * block atlas. It is sized from the entity's hitbox and placed relative to the camera. init() must
 * be called once to hook render() into the entity pass.
 */
package com.example.paintedworld;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;

// Draws painted mobs as flat, camera-facing, full-bright sprites sized to their hitbox,
// right after the entity pass.
public final class PaintedMobRenderer {

    private PaintedMobRenderer() {}

    public static void init() {
        WorldRenderEvents.AFTER_ENTITIES.register(PaintedMobRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        // Nothing is drawn without a world, a matrix stack or buffers, or while no mob type is
        // painted.
        if (world == null || matrices == null || consumers == null || PaintedTextures.paintedMobs().isEmpty()) return;

        class_4184 camera = context.camera();
        class_243 camPos = camera.method_19326();
        // Partial tick, used to interpolate entity positions between ticks so billboards don't
        // stutter.
        float tickProgress = client.method_61966().method_60637(false);

        // Camera right vector on the horizontal plane, and a face normal pointing back
        // toward the camera.
        double yaw = Math.toRadians(camera.method_19330());
        // Derived from yaw only, so quads stay upright and turn just around the vertical axis. At
        // yaw 0 the right vector is (-1, 0) and the normal is (0, -1).
        float rightX = (float) -Math.cos(yaw);
        float rightZ = (float) -Math.sin(yaw);
        float normalX = (float) Math.sin(yaw);
        float normalZ = (float) -Math.cos(yaw);

        // One buffer serves every quad, since all slot sprites live in the same block atlas.
        class_4588 buffer = consumers.getBuffer(class_1921.method_23578(class_1059.field_5275));

        for (class_1297 entity : world.method_18112()) {
            if (entity instanceof class_1657 || entity.method_5767() || !PaintedTextures.paintedMobs().contains(entity.method_5864())) continue;

            // Null when the type has no slot, i.e. it is unregistered or sorts past slot 255.
            class_1058 sprite = PaintedTextures.mobSprite(entity.method_5864());
            if (sprite == null) continue;

            class_243 pos = entity.method_30950(tickProgress);
            // Half the larger of height and width. A 1.95-tall, 0.6-wide mob gets radius 0.975 and
            // a 1.95 × 1.95 quad, so the sprite stays square.
            float radius = Math.max(entity.method_17682(), entity.method_17681()) / 2f;
            float height = radius * 2f;

            // The push here must pair with the pop below, or the translation leaks into later
            // quads and other renderers.
            matrices.method_22903();
            // Coordinates are relative to the camera, so the entity's offset from the camera is
            // applied.
            matrices.method_22904(pos.field_1352 - camPos.field_1352, pos.field_1351 - camPos.field_1351, pos.field_1350 - camPos.field_1350);
            class_4587.class_4665 entry = matrices.method_23760();

            // Bottom edge samples v1, top edge v0.
            float u0 = sprite.method_4594();
            float u1 = sprite.method_4577();
            float v0 = sprite.method_4593();
            float v1 = sprite.method_4575();

            // Corners run bottom-left, bottom-right, top-right, top-left, centred on the entity
            // horizontally and starting at its feet.
            vertex(buffer, entry, -rightX * radius, 0, -rightZ * radius, u0, v1, normalX, normalZ);
            vertex(buffer, entry, rightX * radius, 0, rightZ * radius, u1, v1, normalX, normalZ);
            vertex(buffer, entry, rightX * radius, height, rightZ * radius, u1, v0, normalX, normalZ);
            vertex(buffer, entry, -rightX * radius, height, -rightZ * radius, u0, v0, normalX, normalZ);

            matrices.method_22909();
        }
    }

    private static void vertex(class_4588 buffer, class_4587.class_4665 entry, float x, float y, float z, float u, float v, float normalX, float normalZ) {
        // White colour leaves the sprite's colours unchanged. Light 0xF000F0 sets block and sky
        // light to their maximum, which gives the full-bright look.
        buffer.method_56824(entry, x, y, z)
                .method_1336(0xFF, 0xFF, 0xFF, 0xFF)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(0xF000F0)
                .method_60831(entry, normalX, 0, normalZ);
    }
}
