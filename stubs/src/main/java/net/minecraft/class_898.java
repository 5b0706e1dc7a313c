// Stand-in for Minecraft's EntityRenderDispatcher, only as the target of the mod's mixin; the
// stand-in applies no mixins and culls nothing.
package net.minecraft;

public class class_898 {
    public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }
}
