// Stand-in for Minecraft's LivingEntity: only what trmysticism calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraft.world.entity.item.ItemEntity;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public boolean f_20899_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    public boolean f_20911_;
    public float f_20887_ = 0.02F;
    public boolean f_20948_;
    private float health;
    private float absorptionAmount;
    private float speed;
    private float lastHurt;
    private DamageSource lastDamageSource;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Entity lastHurtMob;
    private int lastHurtMobTimestamp;
    private boolean dead;
    private int deathTime;
    private boolean skipDropExperience;
    private List<ItemEntity> capturedDrops;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
        }
    }

    /** The attributes every living entity has; subclasses add theirs to this builder. */
    public static AttributeSupplier.Builder m_21183_() {
        AttributeSupplier.Builder builder = new AttributeSupplier.Builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
        // Forge's own living attributes, once Forge's registry entries exist.
        addIfRegistered(builder, ForgeMod.SWIM_SPEED);
        addIfRegistered(builder, ForgeMod.ENTITY_GRAVITY);
        addIfRegistered(builder, ForgeMod.STEP_HEIGHT_ADDITION);
        return builder;
    }

    protected static void addIfRegistered(AttributeSupplier.Builder builder, RegistryObject<Attribute> attribute) {
        if (attribute.isPresent()) {
            builder.m_22266_(attribute.get());
        }
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes ----

    public AttributeMap m_21204_() {
        return attributes;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    public double m_21172_(Attribute attribute) {
        return attributes.m_22146_(attribute).m_22115_();
    }

    public float m_6113_() {
        return speed;
    }

    public void m_7910_(float speed) {
        this.speed = speed;
    }

    // ---- health ----

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public float m_6103_() {
        return absorptionAmount;
    }

    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    public boolean m_6107_() {
        return m_21224_();
    }

    public boolean m_5803_() {
        return m_20089_() == Pose.SLEEPING;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** Heals after LivingHealEvent (which may cancel or change the amount); only while alive. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (health > 0.0F) {
            m_21153_(health + event.getAmount());
        }
    }

    public CombatTracker m_21231_() {
        return combatTracker;
    }

    public DamageSource m_21225_() {
        return lastDamageSource;
    }

    /**
     * Damage: LivingAttackEvent, invulnerability frames, LivingHurtEvent, absorption,
     * LivingDamageEvent, then the rest comes off the health; death when it reaches 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (m_6673_(source) || f_19853_.f_46443_ || m_21224_()) {
            return false;
        }
        boolean fullHit = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
        }
        this.f_19812_ = fullHit || this.f_19812_;
        this.lastDamageSource = source;
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this && !source.m_238404_()) {
            m_6703_(attacker);
        }
        if (m_21224_()) {
            // Unlike Minecraft, no totem of undying is checked before death, and there is no
            // shield blocking, knockback or hurt sound in this path.
            m_6667_(source);
        }
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) {
            return;
        }
        amount = hurt.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        // Unlike Minecraft, no armor, Resistance or enchantment reduction comes between
        // LivingHurtEvent and absorption, so the event's amount is the damage.
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0F);
        m_7911_(absorptionAmount - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return;
        }
        afterAbsorption = damage.getAmount();
        if (afterAbsorption > 0.0F) {
            float before = health;
            m_21153_(before - afterAbsorption);
            combatTracker.m_19289_(source, before, afterAbsorption);
        }
    }

    /** Death: LivingDeathEvent (a handler may cancel it and keep the entity alive), then loot. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        if (m_213877_() || dead) {
            return;
        }
        // Unlike Minecraft, no killer is credited, no wither rose is placed and the pose does not
        // change to dying.
        this.dead = true;
        if (!f_19853_.f_46443_) {
            m_6668_(source);
        }
    }

    /** Collects the drops as item entities, posts LivingDropsEvent, and adds them unless it is canceled. */
    protected void m_6668_(DamageSource source) {
        this.capturedDrops = new ArrayList<>();
        // Looting is always 0 and recentlyHit always true here; Minecraft computes both and also
        // drops loot-table items and experience, which this stub never does.
        m_7472_(source, 0, true);
        m_5907_();
        List<ItemEntity> drops = capturedDrops;
        this.capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, true))) {
            for (ItemEntity item : drops) {
                f_19853_.m_7967_(item);
            }
        }
    }

    /** Drops what the entity wears and holds. */
    protected void m_5907_() {
        // Minecraft's LivingEntity leaves this empty; this stub drops and clears every non-empty
        // slot.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob instanceof LivingEntity living ? living : null;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public void m_21335_(Entity target) {
        this.lastHurtMob = target;
        this.lastHurtMobTimestamp = f_19797_;
    }

    @Override
    protected boolean captureDrop(ItemEntity item) {
        if (capturedDrops == null) {
            return false;
        }
        capturedDrops.add(item);
        return true;
    }

    public void m_217045_() {
        this.skipDropExperience = true;
    }

    /** Below the world: out-of-world damage each tick. */
    @Override
    protected void m_6088_() {
        m_6469_(DamageSource.f_19317_, 4.0F);
    }

    @Override
    public void m_6074_() {
        m_6469_(DamageSource.f_19317_, Float.MAX_VALUE);
    }

    // ---- effects ----

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        if (!m_7301_(instance)) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            effectChanged(instance);
            return true;
        }
        if (old.m_19558_(instance)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            effectChanged(old);
            return true;
        }
        return false;
    }

    /** An effect was added or changed (a server player tells its client). */
    protected void effectChanged(MobEffectInstance instance) {
    }

    /** An effect was removed or ran out (a server player tells its client). */
    protected void effectRemoved(MobEffect effect) {
    }

    /** Asks MobEffectEvent.Applicable: DENY refuses the effect, anything else lets it on. */
    public boolean m_7301_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        // Minecraft decides DEFAULT by also refusing Regeneration and Poison for undead mobs; here
        // everything but DENY is applied.
        return event.getResult() != Event.Result.DENY;
    }

    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) {
            return false;
        }
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) {
            return false;
        }
        effect.m_6386_(this, attributes, removed.m_19564_());
        effectRemoved(effect);
        return true;
    }

    public boolean m_21219_() {
        // Minecraft returns false at once on the client side; the stub removes effects on both
        // sides.
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            any |= m_21195_(effect);
        }
        return any;
    }

    /** Applies and counts down each effect; an effect that runs out is removed (MobEffectEvent.Expired). */
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (activeEffects.get(instance.m_19544_()) != instance) {
                continue;
            }
            // The update callback is empty here; in Minecraft it refreshes the effect's attribute
            // modifiers and client state when a hidden effect takes over.
            if (!instance.m_19552_(this, () -> { })) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(instance.m_19544_());
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
                effectRemoved(instance.m_19544_());
            }
        }
    }

    // ---- equipment and hands ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        // Minecraft declares getting and setting slots abstract; this stub stores every slot in
        // one map and replaces null with the empty stack.
        return equipment.get(slot);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    public boolean m_21033_(EquipmentSlot slot) {
        return !m_6844_(slot).m_41619_();
    }

    /**
     * Empty here; Minecraft broadcasts the item-break entity event for the slot.
     */
    public void m_21166_(EquipmentSlot slot) {
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public boolean m_21055_(Item item) {
        return m_21205_().m_150930_(item) || m_21206_().m_150930_(item);
    }

    /** Swings the hand, unless the held item cancels it (Forge's Item.onEntitySwing). */
    public void m_21011_(InteractionHand hand, boolean sendToSwingingEntity) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().onEntitySwing(stack, this)) {
            return;
        }
        // Minecraft keeps the swinging arm in its own field, resets the swing timer and may send a
        // swing packet; here the swing hand overwrites usedHand, the hand m_7655_ reports.
        this.f_20911_ = true;
        this.usedHand = hand;
    }

    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
            if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) {
                return;
            }
            this.useItem = stack;
            this.useItemRemaining = event.getDuration();
            this.usedHand = hand;
        }
    }

    /**
     * Eats one of the stack when it is edible (ItemStack.m_41614_): each food effect is given with
     * its chance, then the stack shrinks by one.
     */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        if (!stack.m_41614_()) {
            return stack;
        }
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null && !level.f_46443_) {
            for (Pair<MobEffectInstance, Float> effect : food.m_38749_()) {
                if (effect.getFirst() != null && level.f_46441_.m_188501_() < effect.getSecond()) {
                    m_7292_(new MobEffectInstance(effect.getFirst()));
                }
            }
        }
        // Minecraft also plays the eating sound and does not shrink the stack for creative
        // players; the stub always takes one.
        stack.m_41774_(1);
        return stack;
    }

    /** Lets go of the item in use (LivingEntityUseItemEvent.Stop may cancel the release). */
    public void m_5810_() {
        if (!useItem.m_41619_()
                && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining))) {
            useItem.m_41720_().m_5551_(useItem, f_19853_, this, useItemRemaining);
        }
        clearUseItem();
    }

    private void clearUseItem() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    private void tickUsingItem() {
        if (useItem.m_41619_()) {
            return;
        }
        if (!ItemStack.m_150942_(m_21120_(usedHand), useItem)) {
            clearUseItem();
            return;
        }
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (MinecraftForge.EVENT_BUS.post(tick)) {
            return;
        }
        useItemRemaining = tick.getDuration();
        if (useItemRemaining > 0) {
            useItem.m_41720_().m_5929_(f_19853_, this, useItem, useItemRemaining);
        }
        // Minecraft finishes only on the server and not for items used on release; here any item
        // finishes on either side.
        if (--useItemRemaining <= 0) {
            ItemStack copy = useItem.m_41777_();
            ItemStack result = useItem.m_41720_().m_5922_(useItem, f_19853_, this);
            LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, copy, 0, result);
            MinecraftForge.EVENT_BUS.post(finish);
            InteractionHand hand = usedHand;
            clearUseItem();
            m_21008_(hand, finish.getResultStack());
        }
    }

    // ---- movement and rotation ----

    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    /**
     * Moves by the travel input scaled with the movement speed, plus the current velocity, which
     * then fades (there is no gravity or ground here: nothing to land on).
     */
    public void m_7023_(Vec3 travelVector) {
        Vec3 motion = m_20184_();
        if (travelVector.m_82556_() > 1.0E-7D) {
            float yaw = m_146908_() * ((float) Math.PI / 180F);
            double sin = Math.sin(yaw);
            double cos = Math.cos(yaw);
            double s = m_6113_() > 0.0F ? m_6113_() : f_20887_;
            double dx = (travelVector.f_82479_ * cos - travelVector.f_82481_ * sin) * s;
            double dz = (travelVector.f_82481_ * cos + travelVector.f_82479_ * sin) * s;
            motion = motion.m_82520_(dx, travelVector.f_82480_ * s, dz);
        }
        m_6478_(MoverType.SELF, motion);
        m_20334_(motion.f_82479_ * 0.91D, motion.f_82480_ * 0.91D, motion.f_82481_ * 0.91D);
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        if (health > m_21233_()) {
            // A lowered maximum takes the extra health away.
            m_21153_(health);
        }
        tickUsingItem();
        aiStep();
        if (f_19802_ > 0) {
            f_19802_--;
        }
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_()) {
            if (m_20069_()) {
                // Unlike Minecraft, air falls by one with no Respiration or Water Breathing check,
                // never turns into drowning damage, and the test is being in water, not eyes in
                // water.
                m_20301_(m_20146_() - 1);
            } else if (m_20146_() < m_6062_()) {
                m_20301_(increaseAirSupply(m_20146_()));
            }
        }
        if (!f_19853_.f_46443_) {
            // Minecraft ticks effects on both sides and removes them only on the server; here
            // clients never tick effects.
            m_21217_();
            detectEquipmentUpdates();
        }
        if (m_21224_() && !m_213877_()) {
            m_6153_();
        }
    }

    /** Counts the ticks since death; after 20 the body is removed. */
    protected void m_6153_() {
        // Minecraft removes the body only on the server and broadcasts the death-poof event first.
        if (++deathTime >= 20) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** Posts LivingEquipmentChangeEvent for each slot whose stack changed since the last check. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            boolean same = last.m_41619_() && now.m_41619_()
                    || ItemStack.m_150942_(last, now) && last.m_41613_() == now.m_41613_() && last.m_41773_() == now.m_41773_();
            if (!same) {
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
                // Minecraft also moves attribute modifiers from the old stack to the new one here;
                // the stub leaves attributes untouched.
                lastEquipment.put(slot, now.m_41777_());
            }
        }
    }

    /** The mixin point for air refilling: one step of refill from the current air. */
    protected int increaseAirSupply(int air) {
        return Math.min(air + 4, m_6062_());
    }

    /** Per-tick movement: applies the current travel input. */
    protected void aiStep() {
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    public boolean m_7307_(Entity other) {
        return super.m_7307_(other);
    }

    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Minecraft also saves HurtTime, HurtByTimestamp, DeathTime, FallFlying, sleeping position
        // and Brain; the stub keeps only these four.
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorptionAmount);
        tag.m_128365_("Attributes", attributes.m_22180_());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) {
            effects.add(instance.m_19555_(new CompoundTag()));
        }
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Attributes")) {
            attributes.m_22168_(tag.m_128437_("Attributes", Tag.TAG_COMPOUND));
        }
        ListTag effects = tag.m_128437_("ActiveEffects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (instance != null) {
                activeEffects.put(instance.m_19544_(), instance);
            }
        }
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
        m_7911_(tag.m_128457_("AbsorptionAmount"));
    }
}
