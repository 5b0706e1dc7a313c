// Stand-in for blaze3d's GpuTexture: the texture's ARGB pixels, kept so that uploads can be read
// back.
package com.mojang.blaze3d.textures;

public class GpuTexture {
    private final int width;
    private final int[] pixels;

    public GpuTexture(int width, int height) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public int getPixel(int x, int y) {
        return pixels[y * width + x];
    }

    public void setPixel(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }
}
