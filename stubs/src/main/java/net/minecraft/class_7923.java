// Stand-in for Minecraft's Registries, holding the stand-in's few vanilla blocks, items and
// entity types.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2960.method_60656("air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60656("air"));
    /**
     * This registry gets a null default id, unlike vanilla's entity type registry, which falls
     * back to pig.
     */
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(null);

    static {
        field_41175.add(class_2960.method_60656("air"), new class_2248()).item =
                field_41178.add(class_2960.method_60656("air"), new class_1792(new class_1792.class_1793()));
        for (String name : new String[] {"stone", "oak_log", "glass", "oak_stairs", "barrier"}) {
            class_2248 block = field_41175.add(class_2960.method_60656(name), new class_2248());
            block.item = field_41178.add(class_2960.method_60656(name), new class_1747(block, new class_1792.class_1793()));
        }
        field_41177.add(class_2960.method_60656("player"), new class_1299<>(0.6F, 1.8F));
        field_41177.add(class_2960.method_60656("zombie"), new class_1299<>(0.6F, 1.95F));
        field_41177.add(class_2960.method_60656("pig"), new class_1299<>(0.9F, 0.9F));
        field_41177.add(class_2960.method_60656("ender_dragon"), new class_1299<>(16.0F, 8.0F));
    }

    private class_7923() {}
}
