// Stand-in for Minecraft's Player: only what trmysticism calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    private final List<Component> messages = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();
    public AbstractContainerMenu f_36096_;
    private int attackStrengthTicker;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.uuid = gameProfile.getId();
        this.gameProfile = gameProfile;
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        AttributeSupplier.Builder builder = LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_);
        addIfRegistered(builder, ForgeMod.ATTACK_RANGE);
        addIfRegistered(builder, ForgeMod.REACH_DISTANCE);
        return builder;
    }

    /** Eating as a player also fills the food bar and counts the item as used. */
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.m_41720_().m_41473_();
        if (stack.m_41614_() && food != null) {
            foodData.m_38707_(food.m_38744_(), food.m_38745_());
            m_36246_(Stats.f_12982_.m_12902_(stack.m_41720_()));
        }
        return super.m_5584_(level, stack);
    }

    /** Whether the player may eat now: hungry, or the food allows it, or no hunger applies. */
    public boolean m_36391_(boolean canAlwaysEat) {
        return abilities.f_35934_ || canAlwaysEat || foodData.m_38702_() < 20;
    }

    /** Counts a statistic; kept by server players. */
    public void m_36246_(Stat<?> stat) {
    }

    /**
     * Where a player may respawn: a forced spawn point gives the middle of its block; without
     * beds and anchors (not modelled) an unforced one gives nothing.
     */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepInventory) {
        if (pos == null || !forced) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.1D, pos.m_123343_() + 0.5D));
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public abstract boolean m_5833_();

    public abstract boolean m_7500_();

    /** Sends the abilities to the client; client and server share the object here. */
    public void m_6885_() {
    }

    public boolean m_36341_() {
        return m_6144_();
    }

    // ---- messages ----

    /** A chat message (or, with actionBar, an overlay line) to this player, kept for reading. */
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : this.messages).add(message);
    }

    /** A system message to this player, kept for reading with the chat messages. */
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** Messages this player got in chat, oldest first. */
    public List<Component> getReceivedMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Lines this player got above the hotbar, oldest first. */
    public List<Component> getReceivedActionBar() {
        return Collections.unmodifiableList(actionBar);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    /** Forge: recomputes the display name (it is the profile name here, so nothing is cached). */
    public void refreshDisplayName() {
    }

    // ---- items ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(40);
            default -> inventory.m_8020_(36 + slot.ordinal() - EquipmentSlot.FEET.ordinal());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack value = stack == null ? ItemStack.f_41583_ : stack;
        switch (slot) {
            case MAINHAND -> inventory.setSelected(value);
            case OFFHAND -> inventory.m_6836_(40, value);
            default -> inventory.m_6836_(36 + slot.ordinal() - EquipmentSlot.FEET.ordinal(), value);
        }
    }

    /** Puts the stack in the inventory; false when it did not all fit. */
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** Drops the stack as an item entity in front of the player (null for an empty stack). */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32052_(m_20148_());
        Vec3 look = m_20154_().m_82490_(0.3D);
        item.m_20256_(look);
        f_19853_.m_7967_(item);
        return item;
    }

    // ---- attack strength ----

    public float m_36333_() {
        return (float) (1.0D / m_21133_(Attributes.f_22283_) * 20.0D);
    }

    /** 0 right after an attack, rising to 1 over one attack-speed period. */
    public float m_36403_(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / m_36333_()));
    }

    public void m_36334_() {
        this.attackStrengthTicker = 0;
    }

    /** Forge: how far this player reaches with an attack (the attack range attribute when it has one). */
    public double getAttackRange() {
        AttributeInstance range = ForgeMod.ATTACK_RANGE.isPresent() ? m_21051_(ForgeMod.ATTACK_RANGE.get()) : null;
        return range != null ? range.m_22135_() : 3.0D;
    }

    // ---- ticking and damage ----

    /** Posts TickEvent.PlayerTickEvent around the tick. The mixin point for the tail of the player tick. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        attackStrengthTicker++;
        cooldowns.m_41518_();
        super.m_8119_();
        if (!m_213877_()) {
            inventory.m_36068_();
        }
        if (m_20159_() && wantsToStopRiding()) {
            m_8127_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Attacks with the attack damage attribute scaled by the attack strength; a falling, not
     * sprinting, fully charged hit is critical (CriticalHitEvent decides the multiplier).
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        ItemStack held = m_21205_();
        if (!held.m_41619_() && held.m_41720_().onLeftClickEntity(held, this, target)) {
            return;
        }
        if (!target.m_6097_() || target.m_7313_(this)) {
            return;
        }
        float damage = (float) m_21133_(Attributes.f_22281_);
        float strength = m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        m_36334_();
        boolean vanillaCritical = strength > 0.9F && f_19789_ > 0.0F && !m_20096_() && !m_20159_() && !m_20142_()
                && target instanceof LivingEntity;
        CriticalHitEvent critical = new CriticalHitEvent(this, target, vanillaCritical ? 1.5F : 1.0F, vanillaCritical);
        MinecraftForge.EVENT_BUS.post(critical);
        if (critical.getResult() == Event.Result.ALLOW || vanillaCritical && critical.getResult() == Event.Result.DEFAULT) {
            damage *= critical.getDamageModifier();
        }
        if (target.m_6469_(DamageSource.m_19344_(this), damage)) {
            m_21335_(target);
            // After a hit, the held item's hurtEnemy.
            if (!held.m_41619_() && target instanceof LivingEntity living) {
                held.m_41720_().m_7579_(held, living, this);
            }
        }
    }

    /**
     * Right-click on an entity, as the client's two packets do it: first at the point looked at
     * (PlayerInteractEvent.EntityInteractSpecific, then the entity's m_7111_), and if that did
     * nothing, on the entity itself (then its m_6096_, which a mob answers with m_6071_).
     */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (m_5833_()) {
            return InteractionResult.PASS;
        }
        Vec3 at = m_146892_().m_82546_(entity.m_20182_());
        PlayerInteractEvent.EntityInteractSpecific specific = new PlayerInteractEvent.EntityInteractSpecific(this, hand, entity, at);
        if (MinecraftForge.EVENT_BUS.post(specific)) {
            return specific.getCancellationResult();
        }
        InteractionResult result = entity.m_7111_(this, at, hand);
        if (result.m_19077_()) {
            return result;
        }
        PlayerInteractEvent.EntityInteract interact = new PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (MinecraftForge.EVENT_BUS.post(interact)) {
            return interact.getCancellationResult();
        }
        return entity.m_6096_(this, hand);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    /** A sound only this player hears; recorded with the level's sounds at the player's place. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, source, volume, pitch);
    }

    public void m_216990_(SoundEvent sound) {
        m_6330_(sound, m_5720_(), 1.0F, 1.0F);
    }

    /** Jumps: upward velocity from the ground. */
    public void m_6135_() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
        m_20256_(m_20184_().m_82520_(0.0D, 0.42D, 0.0D));
        this.f_19864_ = true;
    }

    /** Starts gliding: the player takes the fall-flying pose. */
    public void m_36320_() {
        m_20124_(Pose.FALL_FLYING);
    }

    /** A dead player stays in its level until the server respawns it. */
    @Override
    protected void m_6153_() {
    }

    @Override
    public boolean m_6087_() {
        return super.m_6087_() && !m_5833_();
    }

    /** The mixin point deciding whether a riding player gets off. */
    protected boolean wantsToStopRiding() {
        return m_6144_();
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_19378_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_ && !source.m_19378_()) {
            return false;
        }
        return super.m_6469_(source, amount);
    }
}
