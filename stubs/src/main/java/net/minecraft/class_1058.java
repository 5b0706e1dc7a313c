// Stand-in for Minecraft's Sprite: its contents, its place in the atlas and its UVs.
package net.minecraft;

public class class_1058 {
    private final class_7764 contents;
    private final int x;
    private final int y;
    /**
     * One size serves as both atlas width and height here, whereas Minecraft's Sprite divides u by
     * the atlas width and v by the atlas height.
     */
    private final float atlasSize;

    class_1058(class_7764 contents, int x, int y, int atlasSize) {
        this.contents = contents;
        this.x = x;
        this.y = y;
        this.atlasSize = atlasSize;
    }

    public class_7764 method_45851() {
        return contents;
    }

    public int method_35806() {
        return x;
    }

    public int method_35807() {
        return y;
    }

    public float method_4594() {
        return x / atlasSize;
    }

    public float method_4577() {
        return (x + contents.method_45807()) / atlasSize;
    }

    public float method_4593() {
        return y / atlasSize;
    }

    public float method_4575() {
        return (y + contents.method_45815()) / atlasSize;
    }
}
