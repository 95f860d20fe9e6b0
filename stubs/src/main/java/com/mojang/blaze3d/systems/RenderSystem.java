// Plain stand-in of the game's RenderSystem, there only so the mod runs here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static boolean blend;

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Whether textures are drawn blended over what is behind them (GuiGraphics reads it). */
    public static boolean isBlendEnabled() {
        return blend;
    }
}
