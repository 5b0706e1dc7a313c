// Stand-in for Minecraft's Items: only air.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = class_7923.field_41178.method_63535(class_2960.method_60656("air"));

    private class_1802() {}
}
