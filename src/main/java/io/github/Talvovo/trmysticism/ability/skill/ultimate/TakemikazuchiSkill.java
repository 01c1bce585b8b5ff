/*
 * A Tensura ultimate skill that, while slotted, tops up the player's aura every tick and can
 * cancel incoming melee hits and projectiles. While toggled, it multiplies the wielder's outgoing
 * damage and adds an attack-speed modifier plus a thought-acceleration modifier. Pressing it
 * dashes to the block being looked at, striking living entities along the line before teleporting.
 * Acquisition is gated in order by gamerules, config, the player's soul-quality count and
 * prerequisite skills, and learning it can remove Martial Master. The on and off toggle hooks
 * share fixed UUIDs so that turning the skill off removes exactly the modifiers that turning it on
 * added.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Every hook below that checks isInSlot works only while the skill is slotted, while the damage
 * multiplier in onDamageEntity depends on instance.isToggled instead.
 */
public class TakemikazuchiSkill extends Skill {

    /**
     * Passed to ThoughtAccelerationSkill.onToggle for both the on and off calls, so the same
     * modifier id is applied and later removed.
     */
    protected static final UUID ACCELERATION = UUID.fromString("3f2504e0-4f89-11d3-9a0c-0305e82c3301");
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/takemikazuchi.png");
    }

    /**
     * Slotting is allowed only when UltimateUtils.insideConfig accepts this skill's id.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    /**
     * Both the config check and the parent class check must pass; the config check runs first and
     * short-circuits.
     */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public int getMaxMastery() {
        return 2000;
    }

    /**
     * Identifies the +2 attack-speed modifier; removal in onToggle looks it up by this constant.
     */
    protected static final UUID ATTACK_SPEED = UUID.fromString("0363b77e-9322-4f4c-9736-87339c7f8fc2");
    public TakemikazuchiSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * Any non-negative mastery allows toggling, so mastery never blocks the toggle unless it goes
     * below zero.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.getMastery() >= 0;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    /**
     * Runs every tick but does nothing unless the skill is slotted and the entity is a player.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (this.isInSlot(entity)) {
            if (entity instanceof Player player) {
                // Regenerates 1% of max aura per tick while slotted
                TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                    double maxAP = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                    double currentAP = ((ITensuraPlayerCapability)cap).getAura();
                    double auraGain = maxAP * 0.01;
                    // The result is capped at max aura, so with maxAP 50000 and currentAP 49800
                    // the gain of 500 stops at 50000 instead of 50300.
                    cap.setAura(Math.min(currentAP + auraGain, maxAP));
                });
                // The sync runs after ifPresent whether or not the capability was present.
                TensuraPlayerCapability.sync(player);
            }

        }
    }

    /**
     * A fixed cost that ignores both the entity and the instance.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100000.0;
    }

    public double getObtainingEpCost() {
        return 300000.0;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }


    /**
     * The checks run in order: soul-quality limit, the acquisition gamerule, the obtainable
     * config, then the prerequisite skills; the first failing check returns false.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicIntegers let the lambda write results out. If the capability is absent both
            // stay 0, and 0 >= 0 then rejects acquisition.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates= new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((cap) -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());

            });

            // With soul quality 2 and two ultimates already held, 2 >= 2 blocks a third.
            if(currentUltimates.get() >= soulQuality.get()){
                return false;
            }
        }
        if(!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)){
            return false;
        }
        // A default instance is created only to read the skill id for the config lookup.
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        } else {
            List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.MARTIAL_MASTER.get(),
                    (TensuraSkill) UtilityArts.BATTLEWILL.get(), (TensuraSkill) MeleeArts.OGRE_SWORD_GUILLOTINE.get());
            // Martial Master, Battlewill and Ogre Sword Guillotine are handed to
            // UltimateUtils.ultimateEvolution, which makes the final decision.
            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.MARTIAL_MASTER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Counting and the upgrade logic run only when SkillUtils.hasSkill reports the skill as
        // not yet held at this point.
        if (!SkillUtils.hasSkill(entity, currentSkill)) {
            if (entity instanceof Player player) {
                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                    MysticismPlayerCapability.getFrom((Player) entity).ifPresent((cap) -> {
                        int currentUltimates = cap.getCurrentUltimates();
                        // Adds one to the count that meetEPRequirement later compares against soul
                        // quality.
                        cap.setCurrentUltimates(currentUltimates + 1);
                    });
                }
                // With LOSE_UNIQUE_ON_UPGRADE off, nothing more happens; with it on, players for
                // whom m_7500_ is true are also skipped.
                if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {

                } else if (!player.m_7500_()) {
                    // Temporary grants and negative mastery keep Martial Master and send no
                    // message.
                    if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                        if (storage.getSkill(previousSkill).isPresent()) {
                            storage.forgetSkill(previousSkill);
                        }

                        // The red upgrade message is sent even when Martial Master was not present
                        // to forget.
                        player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                }
            }

        }
    }

    /**
     * Events that another handler already cancelled are left untouched.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (this.isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                // Two kinds of damage source, tested by m_19378_ and m_19387_, are never dodged.
                if (!damageSource.m_19378_() && !damageSource.m_19387_()) {
                    // Only hits whose two source entities are the same non-null entity qualify, so
                    // sources where those two differ are not dodged here.
                    if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_()) {
                        // The hit is dodged only when the random roll is at most 0.25.
                        if (!((double)entity.m_217043_().m_188501_() > 0.25)) {
                            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                            // Cancelling comes first so that canNegateDodge can restore the hit.
                            // The dodge sound has already played even when the hit goes through.
                            event.setCanceled(true);
                            if (SkillUtils.canNegateDodge(entity, damageSource)) {
                                event.setCanceled(false);
                            }

                        }
                    }
                }
            }
        }
    }

    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        // Unlike melee, there is no random roll: every projectile is cancelled while the skill is
        // slotted unless isProjectileAlwaysHit exempts it.
        if (this.isInSlot(entity) && !SkillUtils.isProjectileAlwaysHit(event.getProjectile())) {
            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (instance.isToggled()) {
            // No multiplier applies while Martial Master is toggled.
            if (!SkillUtils.isSkillToggled(attacker, (ManasSkill)UniqueSkills.MARTIAL_MASTER.get())) {
                DamageSource source = e.getSource();
                // Only damage whose m_7640_ entity is the attacker itself is boosted.
                if (source.m_7640_() == attacker) {
                    if (source instanceof TensuraDamageSource damageSource) {
                        // Battlewill damage is multiplied by 5, or by 10 when mastered, so 20
                        // becomes 100 or 200. Mastery here is checked against the hurt entity, not
                        // the attacker.
                        if (damageSource.getSkill() != null && damageSource.getSkill().getSkill() instanceof Battewill) {
                            if (!instance.isMastered(e.getEntity())) {
                                e.setAmount(e.getAmount() * 5.0F);
                            } else {
                                e.setAmount(e.getAmount() * 10.0F);
                            }

                            // Returning stops the physical multiplier from also applying to the
                            // same Battlewill hit.
                            return;
                        }
                    }

                    // Other physical attacks are multiplied by 4, or by 9 when mastered, so 20
                    // becomes 80 or 180.
                    if (DamageSourceHelper.isPhysicalAttack(source)) {
                        if (!instance.isMastered(attacker)) {
                            e.setAmount(e.getAmount() * 4.0F);
                        } else {
                            e.setAmount(e.getAmount() * 9.0F);
                        }
                    }

                }
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Requires m_20096_ or m_20072_ to be true and enough aura.
        if ((entity.m_20096_() || entity.m_20072_()) && !SkillHelper.outOfAura(entity, instance)) {
            // Mastery is granted before the barrier and border checks, so a blocked dash still
            // earns a point.
            this.addMasteryPoint(instance, entity);
            Level level = entity.m_9236_();
            int range = instance.isMastered(entity) ? 25 : 20;
            BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, (double)range);
            // The destination is the block next to the hit face, not the hit block itself.
            BlockPos resultPos = result.m_82425_().m_121945_(result.m_82434_());
            Vec3 vec3 = SkillHelper.getFloorPos(resultPos);
            // If the block at that position fails m_76336_, the floor position is taken from the
            // block above instead.
            if (!level.m_8055_(resultPos).m_60767_().m_76336_()) {
                vec3 = SkillHelper.getFloorPos(resultPos.m_7494_());
            }

            // A labyrinth barrier at the destination aborts the dash with only a sound and no
            // movement or damage.
            if (level.m_8055_(resultPos).m_60713_((Block) TensuraBlocks.LABYRINTH_BARRIER_BLOCK.get())) {
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (!entity.m_9236_().m_6857_().m_61937_(new BlockPos(vec3.m_7096_(), vec3.m_7098_(), vec3.m_7094_()))) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("tensura.skill.teleport.out_border").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

            } else {
                // The path starts at the entity's mid-height rather than at its feet.
                Vec3 source = entity.m_20182_().m_82520_(0.0, (double)(entity.m_20206_() / 2.0F), 0.0);
                Vec3 offSetToTarget = vec3.m_82546_(source);

                // Damages entities along the dash path before teleporting
                for(int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); ++particleIndex) {
                    Vec3 particlePos = source.m_82549_(offSetToTarget.m_82541_().m_82490_((double)particleIndex));
                    ((ServerLevel)level).m_8767_(ParticleTypes.f_123796_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                    TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 3.0);
                    TensuraParticleHelper.addServerParticlesAroundPos(entity.m_217043_(), level, particlePos, ParticleTypes.f_123766_, 2.0);
                    // The search box is a one-block box around the sample point, grown by the
                    // attack range but by at least 2.
                    AABB aabb = (new AABB(new BlockPos(particlePos))).m_82400_(Math.max(entity.m_21133_(ForgeMod.ATTACK_RANGE.get()), 2.0));
                    // Excludes the dasher and any entity for which m_7307_ is true.
                    List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, (candidate) -> {
                        return !candidate.m_7306_(entity) && !candidate.m_7307_(entity);
                    });
                    if (!livingEntityList.isEmpty()) {
                        // With attack 10 and crit multiplier 1.5, amount is 15, so an unmastered
                        // hit deals (15+75)*5 = 450 and a mastered one (15+300)*10 = 3150.
                        float bonus = instance.isMastered(entity) ? 300.0F : 75.0F;
                        float amount = (float)(entity.m_21133_(Attributes.f_22281_) * entity.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get()));

                        // The boxes of neighbouring steps overlap, and a target inside several of
                        // them is passed to m_6469_ once per step.
                        for (LivingEntity target : livingEntityList) {
                            int multiplier = instance.isMastered(entity) ? 10 : 5;
                            if (target.m_6469_(this.sourceWithMP(DamageSource.m_19370_(entity), entity, instance), (amount + bonus) * (float)multiplier)) {
                                // The held item's m_7579_ hook runs only when m_6469_ reports the
                                // hit succeeded.
                                ItemStack stack = entity.m_21205_();
                                stack.m_41720_().m_7579_(stack, target, entity);
                                entity.m_9236_().m_6263_((Player)null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12313_, entity.m_5720_(), 1.0F, 1.0F);
                                if (level instanceof ServerLevel) {
                                    ServerLevel serverLevel = (ServerLevel)level;
                                    serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 4));
                                }
                            }
                        }
                    }
                }

                // Movement happens after all path damage, so the final sound plays at the new
                // position.
                entity.m_183634_();
                entity.m_19877_();
                entity.m_20219_(vec3);
                entity.f_19812_ = true;
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    /**
     * Both modifiers are applied together, and onToggleOff removes both with the same UUIDs.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
        this.onToggle(instance, entity, ATTACK_SPEED, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
        this.onToggle(instance, entity, ATTACK_SPEED, false);
    }

    /**
     * The sound and the attack-speed modifier are handled here; entities without the attribute get
     * only the sound.
     */
    private void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID uuid, boolean on) {
        if (on) {
            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
            if (attackSpeed != null) {
                AttributeModifier attackSpeedModifier = new AttributeModifier(uuid, "Takemikazuchi", 2.0, AttributeModifier.Operation.ADDITION);
                // The m_22109_ check prevents the same modifier from being added a second time.
                if (!attackSpeed.m_22109_(attackSpeedModifier)) {
                    attackSpeed.m_22125_(attackSpeedModifier);
                }
            }
        } else {
            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5F, 0.5F);
            AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
            if (attackSpeed != null) {
                // Removal uses the ATTACK_SPEED constant rather than the uuid parameter; both
                // callers pass ATTACK_SPEED, so the two match.
                attackSpeed.m_22127_(ATTACK_SPEED);
            }
        }

    }
}
