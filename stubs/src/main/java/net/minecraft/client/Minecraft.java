// Plain stand-in of the game's Minecraft (the client), there only so the mod runs here.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;

public class Minecraft {
    /** The window's size in GUI pixels. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;
    public final Font font = new Font();
    private final LanguageManager languageManager = new LanguageManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager(resourceManager);
    @Nullable private ClientPacketListener connection;
    @Nullable private MinecraftServer singleplayerServer;
    private final List<String> chat = new ArrayList<>();
    /** Renderer providers by entity type, filled by EntityRenderersEvent.RegisterRenderers. */
    public final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Replaces the open screen; the new one is laid out for the window. */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The host joins the client to a world (or leaves it with nulls). */
    public void joinWorld(@Nullable MinecraftServer server, @Nullable ClientLevel level, @Nullable LocalPlayer player,
            @Nullable ClientPacketListener connection) {
        this.singleplayerServer = server;
        this.level = level;
        this.player = player;
        this.connection = connection;
        this.gameMode = player == null ? null : new MultiPlayerGameMode(this);
        this.screen = null;
    }

    /** Shows a line in the chat: printed as [CHAT] text and kept. */
    public void addChat(Component message) {
        String text = message.getString();
        System.out.println("[CHAT] " + text);
        chat.add(text);
    }

    public List<String> getChat() {
        return chat;
    }

    /** The renderer for an entity type, made once from its registered provider; null when none. */
    @Nullable
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        EntityRendererProvider<?> provider = rendererProviders.get(type);
        if (provider == null) {
            return null;
        }
        return renderers.computeIfAbsent(type, t -> provider.create(new EntityRendererProvider.Context()));
    }
}
