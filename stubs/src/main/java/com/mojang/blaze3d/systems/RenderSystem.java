// Stand-in for Minecraft 1.20.1's RenderSystem: only the shader colour is kept; GuiGraphics tints every draw
// by it. The stand-in's drawing always blends and never culls, so the blend and cull switches do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

    private RenderSystem() {}

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    /** getShaderColor: red, green, blue, alpha in 0..1. */
    public static float[] m_157197_() {
        return SHADER_COLOR.clone();
    }

    public static void enableBlend() {
    }

    public static void disableCull() {
    }

    public static void enableCull() {
    }
}
