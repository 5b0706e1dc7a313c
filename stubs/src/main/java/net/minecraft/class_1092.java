// Stand-in for Minecraft's BakedModelManager: holds the block atlas, the only atlas here.
package net.minecraft;

public class class_1092 {
    private final class_1059 blockAtlas;

    class_1092(class_3300 resources) {
        this.blockAtlas = new class_1059(resources);
    }

    public class_1059 method_24153(class_2960 id) {
        return id.equals(class_1059.field_5275) ? blockAtlas : null;
    }
}
