// Plain stand-in of the game's GuiGraphics, there only so the mod runs here. It draws with Java2D
// on an image of the window, in GUI pixels.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final Minecraft minecraft;
    private final Graphics2D g;

    public GuiGraphics(Minecraft minecraft, Graphics2D g) {
        this.minecraft = minecraft;
        this.g = g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws no drop shadow: the mod asks for none. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As in the game, a colour with no alpha bits is drawn opaque.
        drawChars(text, x, y, (color & 0xFC000000) == 0 ? color | 0xFF000000 : color);
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    private void drawChars(String text, int x, int y, int argb) {
        g.setColor(new Color(argb, true));
        g.setFont(AWT_FONT);
        int i = 0;
        for (int cp : text.codePoints().toArray()) {
            g.drawString(new String(Character.toChars(cp)), x + i++ * Font.CHAR_WIDTH, y + 7);
        }
    }

    /** Draws the region (u, v, width, height) of a texture of the given size at x, y. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage image = minecraft.getTextureManager().getImage(texture);
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        Composite old = g.getComposite();
        if (!RenderSystem.isBlendEnabled()) {
            g.setComposite(AlphaComposite.Src);
        }
        g.drawImage(image, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + width) * sx), (int) ((v + height) * sy), null);
        g.setComposite(old);
    }
}
