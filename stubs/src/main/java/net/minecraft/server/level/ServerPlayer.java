// Stand-in for Minecraft's ServerPlayer: only what trmysticism calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    public final ServerPlayerGameMode f_8941_;
    public ServerGamePacketListenerImpl f_8906_;
    public int f_8940_;
    private Entity camera;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.server = server;
        this.camera = this;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    @Override
    public void m_36246_(Stat<?> stat) {
        stats.increment(stat, 1);
    }

    /** The in-process client's own player, when this is the player it plays (as the game's packets would reach it). */
    private static LivingEntity clientCopy(ServerPlayer player) {
        if (player == LocalConnection.player() && FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91074_ != null) {
            return Minecraft.m_91087_().f_91074_;
        }
        return null;
    }

    /** Like the game's inventory sync: the client's player holds and wears the same (copied) stacks. */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        super.m_8061_(slot, stack);
        LivingEntity client = clientCopy(this);
        if (client != null && client != this) {
            client.m_8061_(slot, stack == null ? ItemStack.f_41583_ : stack.m_41777_());
        }
    }

    /** Like ClientboundUpdateMobEffectPacket: the client's player gets the same effect. */
    @Override
    protected void effectChanged(MobEffectInstance instance) {
        LivingEntity client = clientCopy(this);
        if (client != null && client != this) {
            client.m_21221_().put(instance.m_19544_(), new MobEffectInstance(instance));
        }
    }

    /** Like ClientboundRemoveMobEffectPacket: the client's player loses the effect. */
    @Override
    protected void effectRemoved(MobEffect effect) {
        LivingEntity client = clientCopy(this);
        if (client != null && client != this) {
            client.m_21221_().remove(effect);
        }
    }

    /** Moves to another level as Entity does, then posts PlayerChangedDimensionEvent. */
    @Override
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        ResourceKey<Level> from = f_19853_.m_46472_();
        Entity moved = super.changeDimension(destination, teleporter);
        if (moved != null && from != destination.m_46472_()) {
            LocalConnection.changedDimension(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, destination.m_46472_()));
        }
        return moved;
    }

    // ---- game mode ----

    /** The game mode is saved with the player and is its mode again when it is loaded. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("playerGameType", f_8941_.m_9290_().name());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("playerGameType")) {
            m_143403_(GameType.valueOf(tag.m_128461_("playerGameType")));
        }
    }

    /** Changes the game mode; false when it already was that mode. Spectators and creatives get their abilities. */
    public boolean m_143403_(GameType type) {
        if (!f_8941_.m_143473_(type)) {
            return false;
        }
        m_150110_().f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        if (!m_150110_().f_35936_) {
            m_150110_().f_35935_ = false;
        }
        m_6885_();
        return true;
    }

    /** The mixin point for spectator checks. */
    @Override
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    /**
     * Copies from the player this one replaces at respawn: everything when kept (coming back from
     * the End), else the inventory only under the keepInventory rule. Respawn point and game mode
     * always carry over, and so does Forge's persistent data under "PlayerPersisted".
     */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        boolean keepInventory = keepEverything || f_19853_.m_46469_().m_46207_(GameRules.f_46133_);
        if (keepInventory) {
            m_150109_().m_36006_(old.m_150109_());
        }
        if (keepEverything) {
            m_21153_(old.m_21223_());
            m_36324_().m_38705_(old.m_36324_().m_38702_());
            m_36324_().m_38717_(old.m_36324_().m_38722_());
        }
        m_143403_(old.f_8941_.m_9290_());
        this.respawnPosition = old.respawnPosition;
        this.respawnDimension = old.respawnDimension;
        this.respawnAngle = old.respawnAngle;
        this.respawnForced = old.respawnForced;
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
    }

    // ---- camera ----

    public Entity m_8954_() {
        return camera == null ? this : camera;
    }

    // ---- respawn point ----

    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public float m_8962_() {
        return respawnAngle;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    public boolean m_8964_() {
        return respawnForced;
    }

    /** Sets (or with a null pos clears) the respawn point, unless PlayerSetSpawnEvent is canceled. */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dimension, pos, forced))) {
            return;
        }
        if (pos == null) {
            this.respawnPosition = null;
            this.respawnDimension = Level.f_46428_;
            this.respawnAngle = 0.0F;
            this.respawnForced = false;
            return;
        }
        this.respawnPosition = pos;
        this.respawnDimension = dimension;
        this.respawnAngle = angle;
        this.respawnForced = forced;
    }

    // ---- menus ----

    public void m_9217_() {
        this.f_8940_ = f_8940_ % 100 + 1;
    }

    public void m_143399_(AbstractContainerMenu menu) {
    }

    /** Closes the open menu (PlayerContainerEvent.Close); no menu is open afterwards. */
    public void m_6915_() {
        if (f_36096_ != null) {
            f_36096_.m_6877_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        }
        this.f_36096_ = null;
    }
}
