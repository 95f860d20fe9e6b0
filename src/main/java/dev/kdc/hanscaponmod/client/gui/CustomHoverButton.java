/*
 * Button that draws no vanilla frame or texture. It fills a solid background only while hovered or
 * focused, and it draws its message wrapped and right-aligned, switching the text from white to
 * black on that highlight. Clicks and narration use the ordinary Button behaviour.
 */
package dev.kdc.hanscaponmod.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class CustomHoverButton extends Button {
    public CustomHoverButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                // 1. 悬停或获得焦点时视为高亮
                boolean hovered = this.isHoveredOrFocused();

                // 2. 只在hover时绘制背景
                if (hovered) {
                    guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), 0xF5E69A00);
                }

                // 3. 绘制右对齐文本和换行处理
                Font font = Minecraft.getInstance().font;
                int textColor = hovered ? 0x000000 : 0xFFFFFF; // hover时黑色，否则白色
                int padding = 10;
                // With 10 pixels of padding on each side, a 150-wide button wraps at 130 pixels.
                // HansDialogueScreen wraps option text to the same width when it sizes the button,
                // so both get the same line count.
                int maxTextWidth = this.getWidth() - 2 * padding;
                List<FormattedCharSequence> lines = font.split(this.getMessage(), maxTextWidth);

                int textY = this.getY() + 5; // 上边距
                for (FormattedCharSequence line : lines) {
                    int lineWidth = font.width(line);
                    // The right edge of each line sits padding pixels inside the button's right
                    // edge; e.g. x 100, width 150 and a 40-pixel line give textX 100 + 150 - 10 -
                    // 40 = 200.
                    int textX = this.getX() + this.getWidth() - padding - lineWidth; // 右对齐
                    guiGraphics.drawString(font, line, textX, textY, textColor, false);
                    // Each line takes font height plus 1, matching the (textLines - 1) extra
                    // pixels HansDialogueScreen adds when it sizes the button.
                    textY += font.lineHeight + 1; // 行间距
                }
            }
}
