// Stand-in for Minecraft's ItemUsageContext: who used which stack on which block.
package net.minecraft;

public class class_1838 {
    private final class_1937 world;
    private final class_1799 stack;
    private final class_2338 pos;

    public class_1838(class_1937 world, class_1799 stack, class_2338 pos) {
        this.world = world;
        this.stack = stack;
        this.pos = pos;
    }

    public class_1937 method_8045() {
        return world;
    }

    public class_1799 method_8041() {
        return stack;
    }

    public class_2338 method_8037() {
        return pos;
    }
}
