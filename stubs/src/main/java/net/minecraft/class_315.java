// Stand-in for Minecraft's GameOptions: the mipmap levels setting.
package net.minecraft;

public class class_315 {
    private final class_7172<Integer> mipmapLevels = new class_7172<>(4);

    public class_7172<Integer> method_42563() {
        return mipmapLevels;
    }
}
