// Stand-in for Minecraft's Block: its item and its translatable name.
package net.minecraft;

public class class_2248 {
    class_1792 item;
    final class_2680 state = new class_2680(this);

    public class_1792 method_8389() {
        return item != null ? item : class_1802.field_8162;
    }

    public class_5250 method_9518() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return class_2561.method_43471("block." + id.method_12836() + "." + id.method_12832());
    }
}
