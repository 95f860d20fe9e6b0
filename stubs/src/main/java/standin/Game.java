// The stand-in's host: it loads the mod as the loader does and plays a singleplayer game with it.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * A singleplayer game: an integrated server with its overworld and the client with its mirror of
 * it. The client's player acts through the client as a player would; players joined server-only
 * have no client, and their chat lines are only kept here.
 */
public final class Game {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;

    static {
        // The bus logs through log4j's API; without an implementation here, its simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft client = Minecraft.getInstance();
    @Nullable private ServerPlayer clientPlayer;
    private final Map<UUID, List<String>> serverOnlyChat = new HashMap<>();

    /** A drawing of a texture on an entity by its renderer, under the scale of the moment. */
    public record Drawn(Entity entity, EntityRenderer<?> renderer, ResourceLocation texture, float scale) {
    }

    private Game(MinecraftServer server) {
        this.server = server;
        this.level = server.overworld();
        client.joinWorld(server, new ClientLevel(), null, null);
    }

    /** Loads the mods (once) and starts a new world. */
    public static Game start() {
        loadMods();
        return new Game(new MinecraftServer());
    }

    // Loading

    /**
     * For each mod id in the classpath's mods.toml files: registers the mod's @EventBusSubscriber
     * classes for the client, constructs its @Mod class with its own mod bus, then posts the
     * registration events on that bus.
     */
    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            List<IEventBus> buses = new ArrayList<>();
            for (URL toml : Collections.list(Game.class.getClassLoader().getResources(MODS_TOML))) {
                List<Class<?>> classes = scanClasses(toml);
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // The modId lines of the [[mods]] tables (not of the dependencies).
                String table = "";
                for (String line : text.split("\\R")) {
                    Matcher m = MOD_ID.matcher(line);
                    if (line.trim().startsWith("[")) {
                        table = line.trim();
                    } else if (table.equals("[[mods]]") && m.find()) {
                        buses.add(loadMod(m.group(1), classes));
                    }
                }
            }
            for (IEventBus bus : buses) {
                bus.post(new RegisterEvent(BuiltInRegistries.ENTITY_TYPE));
                bus.post(new RegisterEvent(BuiltInRegistries.ITEM));
                bus.post(new EntityAttributeCreationEvent());
                bus.post(new RegisterPayloadHandlersEvent());
                bus.post(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().rendererProviders));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    private static IEventBus loadMod(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                c.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        return modBus;
    }

    /** The classes beside the mods.toml (the mod's own, not the stand-in's), not initialised. */
    private static List<Class<?>> scanClasses(URL toml) throws IOException {
        URI uri;
        try {
            uri = toml.toURI();
        } catch (Exception e) {
            throw new IOException(e);
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                name = name.substring(0, name.length() - ".class".length());
                if (name.startsWith("net.minecraft.") || name.startsWith("net.neoforged.") || name.startsWith("com.mojang.")
                        || name.startsWith("standin.") || name.endsWith("module-info")) {
                    continue;
                }
                try {
                    classes.add(Class.forName(name, false, Game.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not loadable here: skipped, as the loader would
                }
            }
        }
        return classes;
    }

    // Players

    /** The client's player joins: a ServerPlayer and the client's LocalPlayer with the same id and UUID. */
    public ServerPlayer joinPlayer(String name) {
        if (clientPlayer != null) {
            throw new IllegalStateException("The client already has a player");
        }
        ServerPlayer player = newPlayer(name, new Connection(client::addChat));
        LocalPlayer local = new LocalPlayer(client.level, name, player.getUUID());
        local.setId(player.getId());
        client.level.addFreshEntity(local);
        client.joinWorld(server, client.level, local, new ClientPacketListener(player));
        clientPlayer = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player joins with no client; what he is told is only kept for chat(player). */
    public ServerPlayer joinServerOnly(String name) {
        List<String> lines = new ArrayList<>();
        ServerPlayer player = newPlayer(name, new Connection(c -> lines.add(c.getString())));
        player.updateOptions(ClientInformation.createDefault());
        serverOnlyChat.put(player.getUUID(), lines);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private ServerPlayer newPlayer(String name, Connection connection) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        boolean known = server.getPlayerData(uuid) != null;
        ServerPlayer player = new ServerPlayer(level, name, uuid);
        if (!known) {
            BlockPos spawn = level.getSharedSpawnPos();
            player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        }
        player.connection = connection;
        level.addFreshEntity(player);
        return player;
    }

    /** The chat lines shown to the player: the client's chat for the client's player. */
    public List<String> chat(ServerPlayer player) {
        return player == clientPlayer ? client.getChat() : serverOnlyChat.getOrDefault(player.getUUID(), List.of());
    }

    // Time

    /** n game ticks: the server tick (unless a pausing screen is open), then the client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (client.screen == null || !client.screen.isPauseScreen()) {
                server.tickServer();
            }
            client.level.mirror(level);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public void setTime(long dayTime) {
        level.setDayTime(dayTime);
    }

    public void setWeather(boolean raining, boolean thundering) {
        level.setWeatherParameters(raining ? 0 : 6000, raining ? 6000 : 0, raining, thundering);
    }

    /** The client's language; the client's ServerPlayer reports the same. */
    public void setLanguage(String code) {
        client.getLanguageManager().setSelected(code);
        if (clientPlayer != null) {
            clientPlayer.updateOptions(new ClientInformation(code));
        }
    }

    // Acting

    /**
     * The player uses his held item on the face of the block: through the client for the client's
     * player, else on the server only. Gives the server's answer.
     */
    public InteractionResult useItemOn(ServerPlayer player, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5,
                face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        if (player == clientPlayer) {
            client.level.mirror(level);
            return client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, hit);
        }
        return player.getMainHandItem().isEmpty() ? InteractionResult.PASS
                : player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** The player right-clicks the (server) entity: through the client for the client's player. */
    public InteractionResult interact(ServerPlayer player, Entity entity) {
        Vec3 at = entity.position().add(0, entity.getBbHeight() / 2, 0);
        if (player == clientPlayer) {
            client.level.mirror(level);
            Entity copy = client.level.getEntity(entity.getId());
            return client.gameMode.interactAt(client.player, copy, at, InteractionHand.MAIN_HAND);
        }
        return entity.interactAt(player, at.subtract(entity.position()), InteractionHand.MAIN_HAND);
    }

    /** A left click at GUI x, y on the open screen; false when nothing took it. */
    public boolean click(int x, int y) {
        return client.screen != null && client.screen.mouseClicked(x, y, 0);
    }

    /** Esc on the open screen; false when the screen kept it. */
    public boolean pressEsc() {
        return client.screen != null && client.screen.keyPressed(Screen.KEY_ESCAPE, 1, 0);
    }

    // Saving

    /**
     * Saves the world, starts it again from the save and lets the same players join again (the
     * client's through the client). Gives the new game; this one is done.
     */
    public Game saveAndReload() {
        CompoundTag saved = server.save();
        List<ServerPlayer> players = new ArrayList<>(level.players());
        for (ServerPlayer p : players) {
            p.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        }
        MinecraftServer next = new MinecraftServer();
        next.load(saved);
        Game game = new Game(next);
        for (ServerPlayer p : players) {
            if (p == clientPlayer) {
                game.joinPlayer(p.getName().getString());
            } else {
                game.joinServerOnly(p.getName().getString());
            }
        }
        return game;
    }

    // Drawing

    /** Draws the client's entities that have a renderer; gives what was drawn. */
    public List<Drawn> renderEntities() {
        List<Drawn> drawn = new ArrayList<>();
        for (Entity entity : client.level.getAllEntities()) {
            @SuppressWarnings("unchecked")
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) client.getRenderer(entity.getType());
            if (renderer != null) {
                renderer.render(entity, entity.getYRot(), 1.0F, new PoseStack(),
                        (e, texture, pose) -> drawn.add(new Drawn(e, renderer, texture, pose.scaleNow()[0])), 0xF000F0);
            }
        }
        return drawn;
    }

    public void renderScreen(File png) throws IOException {
        renderScreen(png, -1, -1);
    }

    /** The open screen over a plain backdrop, with the mouse at GUI x, y, as a PNG at twice the GUI size. */
    public void renderScreen(File png, int mouseX, int mouseY) throws IOException {
        int scale = 2;
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH * scale, Minecraft.GUI_HEIGHT * scale,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.scale(scale, scale);
        GuiGraphics graphics = new GuiGraphics(client, g);
        graphics.fill(0, 0, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, 0xFF6F8FAF);
        if (client.screen != null) {
            client.screen.render(graphics, mouseX, mouseY, 1.0F);
        }
        g.dispose();
        ImageIO.write(image, "png", png);
    }
}
