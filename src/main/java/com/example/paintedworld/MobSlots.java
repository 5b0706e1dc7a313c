package com.example.paintedworld;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

// Maps entity types to the 256 mob_slot sprites, by the type id's position in the
// alphabetically sorted entity registry.
public final class MobSlots {

    /**
     * One slot per entity type. A type sorted past index 255 gets no sprite.
     */
    public static final int COUNT = 256;

    // All registered entity type ids, sorted by their string form; built on first use.
    private static List<class_2960> order;

    private MobSlots() {}

    // Slot sprite for an entity type, or null for unregistered types and those past slot 255.
    public static class_2960 sprite(class_2960 typeId) {
        // The order is built on the first call and reused after that. Sorting by id string fixes
        // each type's slot no matter what order the types were registered in.
        if (order == null) {
            order = class_7923.field_41177.method_10235().stream().sorted(Comparator.comparing(class_2960::toString)).toList();
        }

        int index = order.indexOf(typeId);
        // Index 7 gives "paintedworld:block/mob_slot_007". A negative index means the id is not in
        // the registry.
        if (index < 0 || index >= COUNT) return null;

        return class_2960.method_60655("paintedworld", String.format("block/mob_slot_%03d", index));
    }
}
