// Stand-in for Minecraft's Style: whether the text is italic (null: inherited).
package net.minecraft;

public final class class_2583 {
    public final Boolean italic;

    class_2583(Boolean italic) {
        this.italic = italic;
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(italic);
    }
}
