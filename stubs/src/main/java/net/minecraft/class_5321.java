// Stand-in for Minecraft's RegistryKey: the id of a value; the stand-in's registries tell their
// keys apart by type alone.
package net.minecraft;

public final class class_5321<T> {
    final class_2960 value;

    private class_5321(class_2960 value) {
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(id);
    }

    static <T> class_5321<T> root(class_2960 id) {
        return new class_5321<>(id);
    }
}
