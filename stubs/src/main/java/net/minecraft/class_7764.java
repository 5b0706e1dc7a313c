// Stand-in for Minecraft's SpriteContents: a sprite's id and source image, and its upload.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;

public class class_7764 {
    private final class_2960 id;
    final class_1011 source;

    class_7764(class_2960 id, class_1011 source) {
        this.id = id;
        this.source = source;
    }

    public class_2960 method_45816() {
        return id;
    }

    public int method_45807() {
        return source.method_4307();
    }

    public int method_45815() {
        return source.method_4323();
    }

    /** Writes level 0 of the images at x, y; the stand-in atlas keeps no mipmaps. */
    public void method_45811(int x, int y, int skipPixels, int skipRows, class_1011[] levels, GpuTexture texture) {
        for (int row = 0; row < method_45815(); row++) {
            for (int column = 0; column < method_45807(); column++) {
                texture.setPixel(x + column, y + row, levels[0].method_61940(skipPixels + column, skipRows + row));
            }
        }
    }
}
