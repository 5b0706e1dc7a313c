// Stand-in for Minecraft's Formatting: the formats the mod uses.
package net.minecraft;

public enum class_124 {
    field_1063,
    field_1056,
    field_1060,
    field_1068
}
