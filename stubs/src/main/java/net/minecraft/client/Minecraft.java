// Stand-in for Minecraft's client (Minecraft): one client in the same JVM as the server, holding the
// local player, the client level, the options (key mappings), the open screen, the HUD and the entity
// renderers. tick() runs a client tick, renderFrame() one frame (no pixels: the mod's render hooks run).
package net.minecraft.client;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.LocalConnection;

public class Minecraft implements Executor {
    private static Minecraft instance;

    /** The local player, or null before joining a level. */
    public LocalPlayer f_91074_;
    /** The client level, or null before joining a level. */
    public ClientLevel f_91073_;
    /** The open screen, or null. */
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Font font = new Font();
    /** What the local player looks at (set by whoever aims the client), or null. */
    public HitResult hitResult;
    /** The field of view of the last frame. */
    public double lastFov;
    private boolean attackWasDown;
    private boolean useWasDown;
    public final ForgeGui gui = new ForgeGui(this);
    public final EntityModelSet entityModels = new EntityModelSet();
    public final ItemRenderer itemRenderer = new ItemRenderer();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, entityModels);

    private final User user;
    private final SoundManager soundManager = new SoundManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private int windowWidth = 854;
    private int windowHeight = 480;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    /**
     * The running client. When the game runs as a client (FMLEnvironment.dist) and none was made
     * yet, one is started for a local "Dev" user.
     */
    public static Minecraft m_91087_() {
        if (instance == null && FMLEnvironment.dist == Dist.CLIENT) {
            synchronized (Minecraft.class) {
                if (instance == null) {
                    new Minecraft(new User(new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev")));
                }
            }
        }
        return instance;
    }

    /** The user this client runs as. */
    public User m_91094_() {
        return user;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /**
     * Opens the screen (null closes the current one). The old screen is removed, the new one is
     * initialised to the window size.
     */
    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null) {
            this.f_91080_.removed();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            this.f_91067_.releaseMouse();
            screen.init(this, windowWidth, windowHeight);
        } else {
            this.f_91067_.m_91601_();
        }
    }

    /** Runs the task on the client; client and server share one thread here, so it runs now. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Logs this client in as the server player: connects the in-process channel to it, makes the
     * client level of its dimension (with its dimension type's effects) and a local player with its
     * profile, entity id, UUID and position (what the login packet carries), and joins.
     */
    public LocalPlayer connect(ServerPlayer serverPlayer) {
        if (LocalConnection.player() != serverPlayer) {
            LocalConnection.connect(serverPlayer);
        }
        ClientLevel level = new ClientLevel(serverPlayer.m_9236_().m_46472_(), serverPlayer.m_9236_().effectsLocation());
        joinLevel(level, localPlayerFor(serverPlayer, level));
        return f_91074_;
    }

    /**
     * The server made a new player for this client (respawn, or a change of dimension): the client
     * makes a new local player with the new entity id in the level of the new player's dimension.
     */
    public LocalPlayer respawn(ServerPlayer newPlayer) {
        ClientLevel level = f_91073_;
        if (level == null || !level.m_46472_().equals(newPlayer.m_9236_().m_46472_())) {
            level = new ClientLevel(newPlayer.m_9236_().m_46472_(), newPlayer.m_9236_().effectsLocation());
        } else if (f_91074_ != null) {
            level.removeEntity(f_91074_);
        }
        LocalPlayer player = localPlayerFor(newPlayer, level);
        this.f_91073_ = level;
        this.f_91074_ = player;
        level.addEntity(player);
        return player;
    }

    private static LocalPlayer localPlayerFor(ServerPlayer serverPlayer, ClientLevel level) {
        LocalPlayer player = new LocalPlayer(level, serverPlayer.m_36316_());
        player.m_141965_(new ClientboundAddEntityPacket(serverPlayer, 0));
        return player;
    }

    /**
     * The server started sending this client an entity (tracking began): a player becomes a
     * RemotePlayer of its profile in the client level, with the packet's id, UUID and position,
     * in place of an older copy with that id. Other entities are not copied here.
     */
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        if (f_91073_ == null || !(packet.entity() instanceof Player source)) {
            return;
        }
        Entity old = f_91073_.m_6815_(source.m_19879_());
        if (old != null) {
            f_91073_.removeEntity(old);
        }
        RemotePlayer copy = new RemotePlayer(f_91073_, source.m_36316_());
        copy.m_141965_(packet);
        f_91073_.addEntity(copy);
    }

    /** Logs out: closes the screen, leaves the level and drops the in-process connection. */
    public void disconnect() {
        m_91152_(null);
        this.f_91073_ = null;
        this.f_91074_ = null;
        if (LocalConnection.player() != null) {
            LocalConnection.disconnect();
        }
    }

    /** Joins the level with the local player (what a client login does) and posts LoggingIn. */
    public void joinLevel(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        level.addEntity(player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /**
     * One client tick: ClientTickEvent START, a new press of the attack key (its interaction event,
     * then PlayerInteractEvent.LeftClickEmpty when the player aims at nothing), a new press of the
     * use key (or its release while an item is in use), the level and its
     * entities, ClientTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        boolean attackDown = f_91066_.f_92096_.m_90857_();
        if (attackDown && !attackWasDown && f_91074_ != null && f_91080_ == null) {
            startAttack();
        }
        attackWasDown = attackDown;
        boolean useDown = f_91066_.f_92095_.m_90857_();
        if (useDown && !useWasDown && f_91074_ != null && f_91080_ == null) {
            startUseItem();
        } else if (!useDown && useWasDown && f_91074_ != null && f_91074_.m_6117_()) {
            releaseUsingItem();
        }
        useWasDown = useDown;
        if (f_91073_ != null) {
            f_91073_.tick(() -> true);
            f_91073_.m_104804_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A left click: unless a listener cancels the interaction, a click at nothing is an empty left click. */
    private void startAttack() {
        if (!triggerInteraction(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND)) {
            return;
        }
        if (hitResult == null || hitResult.m_6662_() == HitResult.Type.MISS) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(f_91074_));
        }
    }

    /**
     * A new press of the use key: hand by hand, unless a listener cancels the interaction, the item
     * the server last sent for that hand is used on the server (the use-item packet) and on the
     * client, until one use takes effect.
     */
    private void startUseItem() {
        ServerPlayer serverPlayer = LocalConnection.player();
        for (InteractionHand hand : InteractionHand.values()) {
            if (!triggerInteraction(1, f_91066_.f_92095_, hand)) {
                return;
            }
            if (serverPlayer != null) {
                f_91074_.m_21008_(hand, serverPlayer.m_21120_(hand).m_41777_());
            }
            ItemStack stack = f_91074_.m_21120_(hand);
            if (stack.m_41619_()) {
                continue;
            }
            if (serverPlayer != null) {
                serverPlayer.f_8941_.m_6261_(serverPlayer, serverPlayer.m_9236_(), serverPlayer.m_21120_(hand), hand);
            }
            if (stack.m_41720_().m_7203_(f_91073_, f_91074_, hand).m_19089_().m_19077_()) {
                return;
            }
        }
    }

    /** The use key came up while an item was in use: it is let go on the server (the player-action packet) and here. */
    private void releaseUsingItem() {
        ServerPlayer serverPlayer = LocalConnection.player();
        if (serverPlayer != null) {
            serverPlayer.m_5810_();
        }
        f_91074_.m_5810_();
    }

    /** Posts the interaction event of a key; true when no listener cancelled the interaction. */
    public boolean triggerInteraction(int button, KeyMapping key, InteractionHand hand) {
        return !MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button, key, hand));
    }

    /**
     * One frame: the level's entities through their renderers, the level-stage event, the HUD
     * overlays and the open screen. Returns what was written, by render type.
     */
    public List<RenderType> renderFrame(float partialTick) {
        List<RenderType> used = new ArrayList<>();
        MultiBufferSource buffers = type -> {
            used.add(type);
            return new BufferBuilder(256);
        };
        PoseStack poseStack = new PoseStack();
        if (f_91073_ != null && f_91074_ != null) {
            Camera camera = f_91063_.m_109153_();
            for (Entity entity : f_91073_.getClientEntities()) {
                EntityRenderer<? super Entity> renderer = entityRenderDispatcher.m_114382_(entity);
                if (renderer != null && entity != f_91074_) {
                    renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, 15728880);
                }
            }
            lastFov = f_91063_.getFov(camera, partialTick, true);
            if (hitResult != null) {
                MinecraftForge.EVENT_BUS.post(new RenderHighlightEvent(camera, hitResult, partialTick, poseStack, buffers));
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, partialTick, camera));
            gui.render(poseStack, partialTick, windowWidth, windowHeight);
        }
        if (f_91080_ != null) {
            f_91080_.m_6305_(poseStack, 0, 0, partialTick);
        }
        return used;
    }
}
