/*
 * Full-screen dialogue view for one HansCaponEntity. It draws black bars at the top and bottom,
 * centres the dialogue text in the bottom bar, shows the entity's health and hunger as icon rows
 * in the top bar, and stacks one button per option down the right edge. Clicking an option closes
 * the screen, sends one packet to the server for each recognised action in list order, then opens
 * the next dialogue if its id resolves. The screen does not pause the game and ignores Escape, so
 * its own code closes it only when an option is clicked.
 */
package dev.kdc.hanscaponmod.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.kdc.hanscaponmod.dialogue.DialogueAction;
import dev.kdc.hanscaponmod.dialogue.DialogueData;
import dev.kdc.hanscaponmod.dialogue.DialogueOption;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansDialogueManager;
import dev.kdc.hanscaponmod.network.HansItemToHenryPacket;
import dev.kdc.hanscaponmod.network.HansSetHomePacket;
import dev.kdc.hanscaponmod.network.HansStateChangePacket;
import dev.kdc.hanscaponmod.network.HansTrySetHomePacket;
import dev.kdc.hanscaponmod.network.HenryItemToHansPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class HansDialogueScreen extends Screen {
    private final HansCaponEntity hans;
    private final DialogueData dialogue;
    private final List<Button> optionButtons = new ArrayList<>();

    /**
     * The title is empty because render never draws a title.
     */
    public HansDialogueScreen(HansCaponEntity hans, DialogueData dialogue) {
        super(Component.empty());
        this.hans = hans;
        this.dialogue = dialogue;
    }

    /**
     * Opens the screen for the entity and the payload handlers, so their classes name no
     * client-only type.
     */
    public static void open(HansCaponEntity hans, DialogueData dialogue) {
        Minecraft.getInstance().setScreen(new HansDialogueScreen(hans, dialogue));
    }

    @Override
    protected void init() {
        int screenWidth = this.width;
        int screenHeight = this.height;
        int buttonWidth = 150; // 适中的按钮宽度
        int buttonHeight = 10; // 基础按钮高度
        int marginRight = 0;   // 贴着屏幕右边
        int marginBetween = 5; // 按钮之间的间隙

        int numOptions = dialogue.options.size();
        // Centring uses the base height of 10 per option; e.g. 3 options on a 240-high screen give
        // totalHeight 40 and startY 100. With no options the loop never runs, so the negative
        // total goes unused.
        int totalHeight = numOptions * buttonHeight + (numOptions - 1) * marginBetween; // 总高度 = 所有按钮的总高度 + 间隙的总高度
        int startY = (screenHeight - totalHeight) / 2; // 居中起始Y位置
        // marginRight is 0, so the buttons sit flush against the right edge of the screen.
        int buttonX = screenWidth - buttonWidth - marginRight; // X位置（右对齐）

        for (int i = 0; i < numOptions; i++) {
            DialogueOption option = dialogue.options.get(i);

            // 按文本换行后的行数计算按钮高度
            Font font = Minecraft.getInstance().font;
            int padding = 4;
            // 150 - 5*4 = 130, the same wrap width CustomHoverButton gets from 150 - 2*10, so the
            // height computed here fits the lines that button draws.
            int textWidth = buttonWidth - 5 * padding;
            List<FormattedCharSequence> lines = font.split(Component.literal(option.text), textWidth);
            int textLines = lines.size();
            // For example, two wrapped lines of a 9-pixel font give 10 + 18 + 1 = 29.
            int dynamicButtonHeight = buttonHeight + textLines * font.lineHeight + (textLines - 1);
            int buttonY = startY;
            // Each button moves startY by its own wrapped height plus the gap, so later buttons
            // shift down by however much earlier text wrapped.
            startY += dynamicButtonHeight + marginBetween;

            Button button = new CustomHoverButton(
                    buttonX, buttonY, buttonWidth, dynamicButtonHeight,
                    Component.literal(option.text),
                    b -> {
                        // Closing first lets a follow-up dialogue be opened last and stay as the
                        // current screen.
                        this.onClose();
                        if (option.actions != null) {
                            for (DialogueAction action : option.actions) {
                                // Null actions and null types are skipped. Types match
                                // case-insensitively through toUpperCase, but values are compared
                                // exactly.
                                if (action == null || action.type == null) continue;
                                // A type with no case matches nothing in the switch and is
                                // ignored.
                                switch (action.type.toUpperCase()) {
                                    case "SET_STATE":
                                        // SET_STATE sends the entity id together with the raw
                                        // value string; a null value sends nothing.
                                        if (action.value != null) {
                                            HansStateChangePacket packet = new HansStateChangePacket(hans.getId(), action.value);
                                            Minecraft.getInstance().getConnection().send(packet);
                                        }
                                        break;
                                    case "TRY_SET_HOME": {
                                        HansTrySetHomePacket packet = new HansTrySetHomePacket(hans.getId());
                                        Minecraft.getInstance().getConnection().send(packet);
                                        break;
                                    }
                                    case "SET_HOME": {
                                        HansSetHomePacket packet = new HansSetHomePacket(hans.getId());
                                        Minecraft.getInstance().getConnection().send(packet);
                                        break;
                                    }
                                    case "ITEM_EXCHANGE":
                                        // Calling equals on the literal keeps a null value from
                                        // throwing. Only these two values send a packet; any other
                                        // value is ignored.
                                        if ("HENRY_TO_HANS".equals(action.value)) {
                                            HenryItemToHansPacket packet = new HenryItemToHansPacket(hans.getId());
                                            Minecraft.getInstance().getConnection().send(packet);
                                        } else if ("HANS_TO_HENRY_TRASH".equals(action.value)) {
                                            HansItemToHenryPacket packet = new HansItemToHenryPacket(hans.getId(), "trash");
                                            Minecraft.getInstance().getConnection().send(packet);
                                        }
                                        break;
                                }
                            }
                        }
                        // If the id does not resolve, no screen is left open, because this one was
                        // already closed.
                        if (option.next_dialogue != null) {
                            DialogueData nextDialogue = HansDialogueManager.getDialogueById(option.next_dialogue);
                            if (nextDialogue != null) {
                                open(hans, nextDialogue);
                            }
                        }
                    });
            optionButtons.add(button);
            this.addRenderableWidget(button);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // 完全自定义的渲染方式，不使用Screen原生的半透明背景
        int screenWidth = this.width;
        int screenHeight = this.height;

        // 1. 手动渲染上下黑色色块
        int barHeight = 45;
        guiGraphics.fill(0, 0, screenWidth, barHeight, 0xFF000000); // 上方黑色色块
        guiGraphics.fill(0, screenHeight - barHeight, screenWidth, screenHeight, 0xFF000000); // 下方黑色色块

        // 2. 渲染对话文本 (支持换行)
        // 按换行符拆分文本
        String[] lines = dialogue.text.split("\n");
        // font here is the same Screen field as this.font used below.
        int lineHeight = font.lineHeight;
        // 计算总文本高度，用于居中
        int totalHeight = lines.length * lineHeight;
        // 计算起始Y坐标，使多行文本在色块内垂直居中
        int startY = (screenHeight - barHeight) + (barHeight - totalHeight) / 2;

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int textWidth = this.font.width(line);
            int textX = (screenWidth - textWidth) / 2; // 每行单独居中
            int textY = startY + i * lineHeight;

            guiGraphics.drawString(this.font, line, textX, textY, 0xFFFFFF, false);
        }

        // 3. 渲染左上角状态图标
        Minecraft mc = Minecraft.getInstance();
        int maxHeartIcons = 10;
        int maxHungerIcons = 10;

        // One heart for every 5 health, rounded down and capped at 10; e.g. 23 health gives 4
        // hearts, and 50 or more fills the row.
        int heartCount = Math.min(maxHeartIcons, (int)(hans.getHealth() / 5.0f));
        // The hunger value is halved and capped at 10; e.g. 15 gives 7 full icons.
        int hungerCount = Math.min(maxHungerIcons, hans.getHunger().getHunger() / 2); // 饥饿值 / 2

        // 纹理路径
        ResourceLocation fullHeartIcon = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "textures/sprite/full_health.png");
        ResourceLocation emptyHeartIcon = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "textures/sprite/empty_health.png");
        ResourceLocation fullMeatIcon = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "textures/sprite/full_meat.png");
        ResourceLocation emptyMeatIcon = ResourceLocation.fromNamespaceAndPath("hanscaponmod", "textures/sprite/empty_meat.png");

        // 图标尺寸
        int iconSize = 9;
        int spacing = 0;
        // (45 - 20) / 2 = 12, so hearts sit at y 12 and meat at y 23, with the two rows centred in
        // the 45-pixel top bar.
        int heartY = (barHeight - (iconSize * 2 + 2)) / 2; // 垂直居中
        int meatY = heartY + iconSize + 2; // 心和肉之间间隔2像素

        RenderSystem.enableBlend();

        // 渲染空心
        int heartStartX = 10;
        mc.getTextureManager().bindForSetup(emptyHeartIcon);
        for (int i = 0; i < maxHeartIcons; i++) {
            // Each icon blits a whole 9x9 texture at 9x9, and spacing 0 makes neighbouring icons
            // touch.
            guiGraphics.blit(emptyHeartIcon, heartStartX + i * (iconSize + spacing), heartY, 0, 0, iconSize, iconSize, iconSize, iconSize);
        }
        // 渲染实心
        mc.getTextureManager().bindForSetup(fullHeartIcon);
        // Full icons are drawn over the first heartCount empty slots, so the row reads filled then
        // empty from left to right; the meat row below works the same way.
        for (int i = 0; i < heartCount; i++) {
            guiGraphics.blit(fullHeartIcon, heartStartX + i * (iconSize + spacing), heartY, 0, 0, iconSize, iconSize, iconSize, iconSize);
        }

        // 渲染空的肉图标
        int meatStartX = 10;
        mc.getTextureManager().bindForSetup(emptyMeatIcon);
        for (int i = 0; i < maxHungerIcons; i++) {
            guiGraphics.blit(emptyMeatIcon, meatStartX + i * (iconSize + spacing), meatY, 0, 0, iconSize, iconSize, iconSize, iconSize);
        }
        // 渲染满的肉图标
        mc.getTextureManager().bindForSetup(fullMeatIcon);
        for (int i = 0; i < hungerCount; i++) {
            guiGraphics.blit(fullMeatIcon, meatStartX + i * (iconSize + spacing), meatY, 0, 0, iconSize, iconSize, iconSize, iconSize);
        }

        RenderSystem.disableBlend();

        // 4. 渲染按钮
        for (Renderable widget : this.renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTicks);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the dialogue is open, and the health and hunger rows are
        // read again on every frame.
        return false;
    }


    @Override
    public boolean shouldCloseOnEsc() {
        return false; // 禁用ESC退出
    }

}
