// Stand-in for Minecraft's EntityHitResult: the entity that was hit.
package net.minecraft;

public class class_3966 {
    public final class_1297 entity;

    public class_3966(class_1297 entity) {
        this.entity = entity;
    }
}
