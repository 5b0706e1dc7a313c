// Stand-in for Minecraft's RenderTickCounter: how far the frame is between two ticks.
package net.minecraft;

public class class_9779 {
    public float tickProgress;

    public float method_60637(boolean ignoreFreeze) {
        return tickProgress;
    }
}
