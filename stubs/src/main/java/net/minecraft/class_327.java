// Stand-in for Minecraft's TextRenderer; the stand-in draws text with AWT's default font.
package net.minecraft;

public class class_327 {
}
