// Stand-in for Minecraft 1.20.1's InteractionResult under its Fabric intermediary name; field_5811 is PASS.
package net.minecraft;

public enum class_1269 {
    field_5811
}
