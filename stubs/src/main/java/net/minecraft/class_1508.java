// Stand-in for Minecraft's EnderDragonPart: one hitbox of the dragon, of the dragon's type.
package net.minecraft;

public class class_1508 extends class_1297 {
    public final class_1510 field_7007;

    public class_1508(class_1510 owner, class_1937 world) {
        super(owner.method_5864(), world);
        this.field_7007 = owner;
    }
}
