// Stand-in for Minecraft's SpriteAtlasTexture. Sprites are placed, row by row, on a 1024x1024
// texture the first time they are asked for; a texture without a PNG gets the missingno sprite.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_1059 {
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    private static final class_2960 MISSING = class_2960.method_60656("missingno");
    private static final int SIZE = 1024;

    private final class_3300 resources;
    private final GpuTexture texture = new GpuTexture(SIZE, SIZE);
    private final Map<class_2960, class_1058> sprites = new LinkedHashMap<>();
    private int nextX;
    private int nextY;
    private int rowHeight;

    class_1059(class_3300 resources) {
        this.resources = resources;
        class_1011 missing = new class_1011(16, 16, false);
        for (int i = 0; i < 256; i++) {
            missing.method_61941(i % 16, i / 16, (i % 16 < 8) == (i / 16 < 8) ? 0xFFF800F8 : 0xFF000000);
        }
        place(MISSING, missing);
    }

    public class_1058 method_4608(class_2960 id) {
        class_1058 sprite = sprites.get(id);
        if (sprite != null) {
            return sprite;
        }
        // Minecraft's lookup reads no files and gives the missing sprite for any id not stitched
        // at reload.
        Optional<class_3298> png = resources.method_14486(class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png"));
        if (png.isEmpty()) {
            return sprites.get(MISSING);
        }
        try (InputStream in = png.get().method_14482()) {
            return place(id, class_1011.method_4309(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public GpuTexture method_68004() {
        return texture;
    }

    /** Writes every sprite's own PNG back into the atlas, as a resource reload does. */
    public void reload() {
        sprites.values().forEach(this::writeSource);
    }

    private void writeSource(class_1058 sprite) {
        sprite.method_45851().method_45811(sprite.method_35806(), sprite.method_35807(), 0, 0,
                new class_1011[] {sprite.method_45851().source}, texture);
    }

    private class_1058 place(class_2960 id, class_1011 image) {
        // Only the right edge is checked, and the 1024 square never grows, unlike Minecraft's
        // atlas, which is sized to fit its sprites.
        if (nextX + image.method_4307() > SIZE) {
            nextX = 0;
            nextY += rowHeight;
            rowHeight = 0;
        }
        class_1058 sprite = new class_1058(new class_7764(id, image), nextX, nextY, SIZE);
        nextX += image.method_4307();
        rowHeight = Math.max(rowHeight, image.method_4323());
        sprites.put(id, sprite);
        writeSource(sprite);
        return sprite;
    }
}
