/*
 * Implements the Melancholy unique skill as three modes: a throw or close-range push, a
 * hold-to-carry pull, and an area blast that blinds and weakens, chosen by the mode cycle in
 * nextMode. While the skill sits in a slot, onTick keeps refreshing effects on the user and on
 * everything within 10 blocks, and onBeingDamaged fires a large knockback burst when a hit would
 * leave the user at a quarter of max health or less. Modes 2 and onScroll share the instance tag
 * keys "target" and "range": onPressed stores them, onScroll adjusts the range, and onHeld reads
 * both every held tick. getProjectile turns the held stack into a projectile for mode 1, and
 * getHomingEntity and getHomingPos expose a 50-block aim point while the skill is toggled.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.entity.projectile.KunaiProjectile;
import com.github.manasmods.tensura.entity.projectile.SevererBladeProjectile;
import com.github.manasmods.tensura.entity.projectile.SpearProjectile;
import com.github.manasmods.tensura.entity.projectile.ThrownHolyWater;
import com.github.manasmods.tensura.entity.projectile.WebBulletProjectile;
import com.github.manasmods.tensura.item.custom.HolyWaterItem;
import com.github.manasmods.tensura.item.custom.KunaiItem;
import com.github.manasmods.tensura.item.custom.WebCartridgeItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSpearItem;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.mojang.math.Vector3f;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.ExperienceBottleItem;
import net.minecraft.world.item.FireworkRocketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * A unique skill that works through the mode switches in onPressed and onHeld, with passive
 * effects in onTick and onBeingDamaged.
 */
public class MelancholySkill extends Skill {

    public MelancholySkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    /**
     * The newEP argument is ignored: the skill can be acquired only once the Thrower unique skill
     * is present and mastered, and the result is false when the user lacks it.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.getSkill(UniqueSkills.THROWER.get()).map(instance -> instance.isMastered(entity)).orElse(false);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/melancholy.png");
    }

    /**
     * Acquired skills start at mastery -100, which keeps canIgnoreCoolDown returning false until
     * mastery climbs back to zero.
     */
    public int getMasteryOnEPAcquirement(Player entity) {
        return -100;
    }

    @Override
    public int getMaxMastery() {
        return 1500;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * Mode numbers run 1 to 3; getModeName, magiculeCost and nextMode all switch on this range,
     * and any other value falls into their default branches.
     */
    public int modes() {
        return 3;
    }

    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.melancholy.gust");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.melancholy.turbulent_force");
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.melancholy.grief");
            default -> component = Component.m_237119_();
        }
        return component;
    }

    /**
     * Mode 3 is the area blast and costs 1000 magicules per use, while modes 1 and 2, and any
     * out-of-range mode, cost 100.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 3 -> cost = 1000;
            default -> cost = 100;
        }
        return cost;
    }

    /**
     * Forward cycling goes 1→2→3→1 and maps any other value, such as 0, to 1; reverse goes 1→3,
     * 2→1, 3→2 and maps any other value to 0, so reversing from 0 stays at 0 until a forward step.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            int previous;
            switch (instance.getMode()) {
                case 1 -> previous = 3;
                case 2 -> previous = 1;
                case 3 -> previous = 2;
                default -> previous = 0;
            }
            return previous;
        }
        int next;
        switch (instance.getMode()) {
            case 1 -> next = 2;
            case 2 -> next = 3;
            default -> next = 1;
        }
        return next;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Once mastery is zero or above, modes 1 and 2 ignore cooldowns while mode 3 keeps the 10-tick
     * cooldown set in onPressed; with negative mastery no mode ignores them.
     */
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMastery() < 0) return false;
        else return instance.getMode() == 1 || instance.getMode() == 2;
    }

    /**
     * Called every tick because canTick always returns true, so the 200-tick effects below are
     * renewed long before they expire and last as long as the skill stays slotted.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        Vec3 position = entity.m_20182_();
        Level level = entity.m_9236_();

        // Everything here is gated on the skill being in a slot, not on it being toggled.
        if (isInSlot(entity)) {
            // Grant Resistance to the player
            if (entity instanceof Player) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 1, false, false, false));
            }

            // Apply Slowness to nearby entities
            double radius = 10.0;
            // The search box is a cube of half-width 10 around the user's position, so corners
            // reach farther than 10 blocks; the predicate leaves out the user and entities that
            // fail the liveness check.
            List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, new AABB(position.m_82492_(radius, radius, radius), position.m_82520_(radius, radius, radius)), e -> e != entity && e.m_6084_());
            for (LivingEntity target : nearbyEntities) {
                // Nearby entities get amplifier 3, two levels stronger than the amplifier 1 the
                // user receives below.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 3));
            }

            // Apply a weaker Slowness to the user if they are a player
            if (entity instanceof Player) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
            }
        }
    }

    /**
     * Scrolling adjusts the same "range" tag that onHeld uses as the carry distance, so it moves
     * the anchor point nearer or farther while a target is held.
     */
    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        if (instance instanceof TensuraSkillInstance skillInstance) {
            CompoundTag tag = skillInstance.getOrCreateTag();
            // A missing "range" key reads as 0, so the first scroll starts from zero.
            double newRange = tag.m_128459_("range") + delta;

            // The range is clamped to 0..50; for example 48 plus a delta of 5 gives 53, which is
            // stored as 50.
            if (newRange > 50) {
                newRange = 50;
            } else if (newRange < 0) {
                newRange = 0;
            }

            tag.m_128347_("range", newRange);
            skillInstance.markDirty();
        }
    }

    /**
     * Runs the emergency burst from the user's side: the check uses the incoming amount before any
     * reduction, so it predicts rather than measures the resulting health.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        LivingEntity player = event.getEntity();
        Level level = player.m_9236_();
        float currentHealth = player.m_21223_();
        float damage = event.getAmount();
        // Example: with 40 max health the threshold is 10; at 20 health a 12-point hit gives 8,
        // which triggers the burst, while a 9-point hit gives 11 and does not.
        float postDamageHealth = currentHealth - damage;

        // Check if the player's health will drop below 25% after the damage
        if (postDamageHealth <= player.m_21233_() * 0.25F) {
            // The cooldown is the only thing stopping the burst from repeating on every later hit;
            // the 300-tick cooldown set after the burst makes it fire at most once per cooldown.
            if (instance.getCoolDown() > 0) {
                return;
            }

            // Knockback nearby entities and apply Slowness and Burden
            double knockbackRadius = 12.0;
            Vec3 knockbackPosition = player.m_20182_();
            List<LivingEntity> nearbyEntitiesForKnockback = level.m_6443_(LivingEntity.class, new AABB(knockbackPosition.m_82492_(knockbackRadius, knockbackRadius, knockbackRadius), knockbackPosition.m_82520_(knockbackRadius, knockbackRadius, knockbackRadius)), e -> e != player && e.m_6084_());
            for (LivingEntity target : nearbyEntitiesForKnockback) {
                // The push points from the user toward each target and has length 5, far stronger
                // than the 1.5 used by mode 3; the Slowness amplifier 9 and Burden amplifier 3
                // last 600 ticks.
                Vec3 knockback = target.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(5.0); // Apply knockback
                target.m_20256_(knockback);
                // Without these flags, velocity set on the server is not sent to the client, so a
                // pushed player would not visibly move.
                target.f_19812_ = true; // Force the target to move
                target.f_19864_ = true;
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 9));
                target.m_7292_(new MobEffectInstance(TensuraMobEffects.BURDEN.get(), 600, 3));
            }

            // Set the cooldown for the skill
            instance.setCoolDown(300);
        }
    }

    /**
     * Each mode checks magicule cost on its own: mode 1 spends before acting, mode 2 only after
     * all target checks pass, and mode 3 before its blast.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 1) {
            // Mastery is only gained in mode 1 after the magicule check passes, whether the press
            // ends in a push or a throw.
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                instance.addMasteryPoint(entity);
                Level level = entity.m_9236_();
                ItemStack mainHandStack = entity.m_21205_();
                // A living target within 4 blocks is pushed instead of throwing anything; with no
                // target the held stack is thrown.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 4.0, false);

                if (target != null) {
                    // If a target is present, apply the gravity effect
                    double scale = 3.0;
                    // Domination is checked first, so with both gravity skills toggled the push
                    // scale is 5, with only Manipulation it is 4, and otherwise 3.
                    if (SkillUtils.isSkillToggled(entity, ExtraSkills.GRAVITY_DOMINATION.get())) {
                        scale += 2;
                    } else if (SkillUtils.isSkillToggled(entity, ExtraSkills.GRAVITY_MANIPULATION.get())) {
                        scale += 1;
                    }
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123796_, 1);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // The vector runs from the user to the target with 0.5 added upward; dividing
                    // by the distance does not change its direction, so after normalizing and
                    // scaling the target is sent away from the user with a slight lift at exactly
                    // the scale as speed.
                    Vec3 vec3 = new Vec3(target.m_20185_() - entity.m_20185_(), target.m_20186_() - entity.m_20186_() + 0.5, target.m_20189_() - entity.m_20189_()).m_82490_(1.0 / target.m_20270_(entity));
                    target.m_20256_(vec3.m_82541_().m_82490_(scale));
                    target.f_19812_ = true;
                    target.f_19864_ = true;
                } else {
                    // With an empty hand getProjectile still returns a generic thrown-item
                    // projectile with its base damage.
                    Projectile projectile = getProjectile(level, entity, mainHandStack, instance);
                    // Toggling the skill lowers throw speed from 5 to 3.
                    float speed = instance.isToggled() ? 3.0F : 5.0F;
                    Vector3f vector3f = new Vector3f(entity.m_20252_(1.0F));
                    if (projectile instanceof AbstractArrow arrow) {
                        // The same abilities flag also decides below whether the hand stack is
                        // shrunk, so arrows that cost nothing can only be picked up under
                        // CREATIVE_ONLY, while consumed arrows can be collected again.
                        if ((entity instanceof Player player && player.m_150110_().f_35937_))
                            arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                        else arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                    } else if (projectile instanceof ThrowableItemProjectile itemProjectile) {
                        itemProjectile.m_37446_(mainHandStack);
                    }
                    projectile.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), speed, 0);
                    level.m_7967_(projectile);
                    entity.m_21011_(entity.m_7655_(), true);
                    // Exactly one item is removed per throw, matching the single item the kunai
                    // and generic projectiles carry.
                    if (entity instanceof Player player && !player.m_150110_().f_35937_) {
                        mainHandStack.m_41774_(1);
                    }
                }
            }
        } else if (instance.getMode() == 2) {
            // Set entity we are pulling
            Entity target = SkillHelper.getTargetingEntity(entity, 30.0, 1.0, false, true);
            // Mode 2 needs an entity within 30 blocks; entity types tagged for full gravity
            // control cannot be grabbed.
            if (target == null)
                return;
            if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.FULL_GRAVITY_CONTROL))
                return;

            // A player target with the abilities flag checked here can only be grabbed by a user
            // who also has that flag.
            if (!(entity instanceof Player player && player.m_150110_().f_35934_)) {
                if (target instanceof Player player1 && player1.m_150110_().f_35934_)
                    return;
            }

            // Targets whose bounding box measure exceeds 10, or 15 once the skill is mastered, are
            // refused before any magicules are spent.
            double maxSize = instance.isMastered(entity) ? 15.0 : 10.0;
            if (target.m_20191_().m_82309_() > maxSize)
                return;
            if (SkillHelper.outOfMagicule(entity, instance))
                return;
            CompoundTag tag = instance.getOrCreateTag();
            tag.m_128362_("target", target.m_20148_());
            // The carry distance starts at the current eye-to-target distance, capped at 50 to
            // match the onScroll range limit.
            double range = Math.min(50.0, target.m_20182_().m_82546_(entity.m_146892_()).m_82553_());
            // The cast truncates before storing, so a distance of 37.8 is saved as 37.0; this key
            // is shared with onScroll and onHeld.
            tag.m_128347_("range", (int) range);
        } else if (instance.getMode() == 3) {
            if (SkillHelper.outOfMagicule(entity, instance))
                return;
            // The blast reaches a cube of half-width 8 and pushes each target away from the user
            // with length 1.5, then applies 200 ticks of Blindness and of Weakness amplifier 1.
            double knockbackStrength = 1.5;
            double radius = 8.0;

            Level level = entity.m_9236_();
            Vec3 center = entity.m_20182_();

            List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                    new AABB(center.m_82492_(radius, radius, radius), center.m_82520_(radius, radius, radius)),
                    e -> e != entity && e.m_6084_());

            for (LivingEntity target : nearbyEntities) {
                // Apply knockback
                Vec3 knockback = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_().m_82490_(knockbackStrength);
                target.m_20256_(knockback);
                target.f_19812_ = true;
                target.f_19864_ = true;

                // Apply Blindness
                target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0));

                // Apply Weakness
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1));
            }

            // Play a sound and spawn particles
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11867_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // The two particle types are each spawned twice around the user at radius 2.0.
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123762_, 2.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123783_, 2.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123762_, 2.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123783_, 2.0);

            // Set a cooldown
            instance.setCoolDown(10);
        }
    }

    /**
     * Only mode 2 on the server does work and returns true; any other mode, and the client side,
     * return false.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 2)
            return false;
        Level levels = entity.m_9236_();

        if (levels instanceof ServerLevel level) {
            CompoundTag tag = instance.getOrCreateTag();
            // The current range, defaulting to 0 when unset, is shown to a player each held tick.
            double range = tag.m_128459_("range");
            if (entity instanceof Player player)
                player.m_5661_(Component.m_237110_("tensura.skill.range", new Object[]{range}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            if (tag.m_128441_("target")) {
                Entity target = level.m_8791_(tag.m_128342_("target"));
                if (target != null) {
                    // Capture the entity in the selected area
                    Vec3 viewVector = entity.m_20252_(1).m_82490_(range);
                    // The anchor point is the user's eye position moved range blocks along the
                    // view direction, so looking around drags the anchor and the target with it.
                    double x = entity.m_20185_() + viewVector.f_82479_;
                    double y = entity.m_20188_() + viewVector.f_82480_;
                    double z = entity.m_20189_() + viewVector.f_82481_;
                    Vec3 targetPos = new Vec3(x, y ,z);
                    // The target is only carried while already within 6 blocks of the anchor; a
                    // target pulled or scrolled further away than that is released.
                    if (targetPos.m_82554_(target.m_20182_()) <= 6) {
                        // One mastery point is granted every 60 held ticks while a target is
                        // carried, never at tick 0.
                        if (heldTicks % 60 == 0 && heldTicks > 0)
                            this.addMasteryPoint(instance, entity);

                        // Continuously move the target toward the point in front of the user
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123766_, 1);
                        Vec3 vec3 = targetPos
                                .m_82546_(target.m_20182_())
                                .m_82541_()
                                .m_82490_(0.5);
                        // The step has length 0.5 toward the anchor; the check only skips the move
                        // when the normalized difference comes out shorter, as when the target
                        // already sits on the anchor.
                        if (vec3.m_82553_() > 0.2) {
                            target.m_20256_(vec3);
                        }
                        target.f_19864_ = true;
                        target.m_183634_();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a new, unspawned projectile built from the stack; the caller sets its direction,
     * adds it to the level and shrinks the hand stack, and a null instance counts as unmastered.
     */
    public static Projectile getProjectile(Level level, LivingEntity entity, ItemStack stack, @Nullable ManasSkillInstance instance) {
        Item item = stack.m_41720_();

        if (item instanceof ArrowItem arrowItem) {
            // Arrows add a flat 60, or 100 when mastered, to their own base damage and then
            // multiply; a base of 2 with Gravity Domination toggled gives (2 + 60) × 3 = 186.
            AbstractArrow arrow = arrowItem.m_6394_(level, stack, entity);

            // Adjust the damage of the arrow here
            double baseDamage = arrow.m_36789_() + (instance != null && instance.isMastered(entity) ? 100 : 60);
            // Adjust damage based on toggled skills
            if (SkillUtils.isSkillToggled(entity, ExtraSkills.GRAVITY_DOMINATION.get())) {
                baseDamage *= 3;
            } else if (SkillUtils.isSkillToggled(entity, ExtraSkills.GRAVITY_MANIPULATION.get())) {
                baseDamage *= 2;
            }

            arrow.m_36781_(baseDamage);

            return arrow;
        }

        // Vanilla Items
        if (stack.m_41720_() instanceof ExperienceBottleItem) return new ThrownExperienceBottle(level, entity);
        if (stack.m_41720_() instanceof EggItem) return new ThrownEgg(level, entity);
        if (stack.m_41720_() instanceof EnderpearlItem) return new ThrownEnderpearl(level, entity);
        if (stack.m_41720_() instanceof SnowballItem) return new Snowball(level, entity);
        if (stack.m_41720_() instanceof FireworkRocketItem)
            return new FireworkRocketEntity(level, stack, entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), true);
        if (stack.m_41720_() instanceof ThrowablePotionItem) return new ThrownPotion(level, entity);

        // Mod Items
        if (stack.m_41720_() instanceof HolyWaterItem) return new ThrownHolyWater(level, entity);
        if (stack.m_41720_() instanceof WebCartridgeItem)
            return new WebBulletProjectile(level, entity, true, stack, stack);

        // Damaging Items
        float baseDamage;
        // Empty hands deal 60, or 100 mastered; any other damaging item deals 100, or 200
        // mastered, before the gravity multiplier.
        if (stack.m_41619_()) {
            baseDamage = instance != null && instance.isMastered(entity) ? 100 : 60;
        } else baseDamage = instance != null && instance.isMastered(entity) ? 200 : 100;
        // The multiplier is 3 with Gravity Domination toggled, 2 with only Gravity Manipulation
        // and 1 otherwise; it also sets the loyalty level of mastered spears, kunai and generic
        // throws.
        int multiplier = 1;

        // Adjust damage based on toggled skills
        if (SkillUtils.isSkillToggled(entity, ExtraSkills.GRAVITY_DOMINATION.get())) {
            multiplier = 3;
        } else if (SkillUtils.isSkillToggled(entity, ExtraSkills.GRAVITY_MANIPULATION.get())) {
            multiplier = 2;
        }

        baseDamage *= multiplier;

        if (stack.m_41720_().equals(TensuraToolItems.SEVERER_BLADE.get())) {
            SevererBladeProjectile blade = new SevererBladeProjectile(level, entity, true, stack);
            blade.setBaseDamage(baseDamage);
            return blade;
        }
        if (stack.m_41720_() instanceof TridentItem) {
            ThrownTrident trident = new ThrownTrident(level, entity, stack);
            trident.m_36781_(baseDamage);
            return trident;
        }
        if (stack.m_41720_() instanceof SimpleSpearItem) {
            SpearProjectile spear = new SpearProjectile(level, entity, stack, true);
            spear.m_36781_(baseDamage);
            if (instance != null && instance.isMastered(entity)) {
                // Mastery raises the spear's loyalty to at least the multiplier but never lowers a
                // higher existing level.
                spear.setLoyaltyLevel(Math.max(multiplier, spear.getLoyaltyLevel()));
            }
            return spear;
        }
        if (stack.m_41720_() instanceof KunaiItem) {
            // The kunai projectile gets a one-item copy so the hand stack itself is left for
            // onPressed to shrink.
            ItemStack kunai = stack.m_41777_();
            kunai.m_41764_(1);

            KunaiProjectile kunaiProjectile = new KunaiProjectile(level, entity, kunai, true);
            kunaiProjectile.m_36781_(baseDamage);
            if (instance != null && instance.isMastered(entity)) {
                kunaiProjectile.setLoyaltyLevel(Math.max(multiplier, kunaiProjectile.getLoyaltyLevel()));
            }
            return kunaiProjectile;
        }
        // Other general items
        ThrownItemProjectile projectile = new ThrownItemProjectile(level, entity, stack, true, baseDamage);
        // The generic projectile's source item is cut to a count of one so a thrown stack does not
        // carry the whole stack.
        projectile.getSourceItem().m_41764_(1);
        projectile.setWeaponDamage(DamageSourceHelper.getMainWeaponDamage(entity, null));

        if (instance != null && instance.isMastered(entity)) {
            projectile.setLoyaltyLevel(multiplier);
        }

        return projectile;
    }


    @Nullable
    public static LivingEntity getHomingEntity(LivingEntity player) {
        // Looks up the entity the user is aiming at within 50 blocks, or null when none is found.
        return SkillHelper.getTargetingEntity(player, 50.0, false);
    }

    @Nullable
    public static BlockPos getHomingPos(LivingEntity player) {
        // Homing only works while Melancholy from this mod's own registry is toggled; otherwise
        // there is no aim position.
        if (!SkillUtils.isSkillToggled(player, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.MELANCHOLY.get()))
            return null;
        LivingEntity target = getHomingEntity(player);
        // A targeted entity wins; without one the block position where the 50-block view ray hits,
        // ignoring fluids, is used.
        return target != null ? target.m_20183_()
                : SkillHelper.getPlayerPOVHitResult(player.m_9236_(), player, ClipContext.Fluid.NONE, 50.0).m_82425_();
    }

}
