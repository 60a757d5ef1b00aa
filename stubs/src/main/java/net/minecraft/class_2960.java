// Stand-in for Minecraft 1.20.1's ResourceLocation under its Fabric intermediary name (Identifier).
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public class class_2960 extends ResourceLocation {
    public class_2960(String namespace, String path) {
        super(namespace, path);
    }
}
