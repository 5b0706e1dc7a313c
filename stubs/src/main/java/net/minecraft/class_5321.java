// Stand-in for Minecraft's RegistryKey: the id of a value within the registry it names.
package net.minecraft;

public final class class_5321<T> {
    final class_2960 registry;
    final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.value, id);
    }

    static <T> class_5321<T> root(class_2960 id) {
        return new class_5321<>(class_2960.method_60656("root"), id);
    }
}
