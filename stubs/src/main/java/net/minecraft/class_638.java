// Stand-in for Minecraft's ClientWorld: the world as the client sees it.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(null);
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }
}
