// Stand-in for Minecraft's PlayerInventory: 36 main slots and the offhand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    static final int MAIN = 36;
    static final int OFF_HAND = MAIN;
    private final class_1799[] stacks = new class_1799[MAIN + 1];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    /** Merges into equal stacks, then takes the first empty main slot; the rest is dropped. */
    public void method_7398(class_1799 stack) {
        for (int i = 0; i < MAIN && !stack.method_7960(); i++) {
            stacks[i].merge(stack);
        }
        for (int i = 0; i < MAIN && !stack.method_7960(); i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack;
                return;
            }
        }
    }
}
