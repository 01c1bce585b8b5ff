/*
 * Defines an ultimate-tier skill with four pressable or holdable modes: a distortion strike, body
 * resizing, copying a random skill from a target, and removing the user's clones. Its state lives
 * in each skill instance's NBT tag and is shared across the hooks. onBeingDamaged spawns clones
 * and raises CloneCount. onDeath either cancels a death and starts reconstructionCooldown, or
 * lowers the source's CloneCount when a clone dies. onTick counts that cooldown down and
 * regenerates while toggled. Acquisition is gated by game rules and UltimateUtils, which require
 * Compulsor, and learning the skill can remove Compulsor.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Tag keys in use: reconstructionCooldown, CloneCount, maxClones, OriginalOwner, ClonedFrom,
 * isCloneClone, size, ActivatedTimes and 10secondDelay. Clones carry their own copy of this skill,
 * so these keys exist per body, not only on the player.
 */
public class PernidaSkill extends Skill {
    public PernidaSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism","textures/skill/ultimate/pernida.png");
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // The gates run in order, and any failure refuses the skill. Soul-quality capacity is
        // checked first, then the acquisition rule, then the obtainable list, and last the
        // evolution check against the required skills.
        if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE))
        {
            // Atomic holders are used because the lambda can only write to effectively final
            // locals. If the capability is absent, both stay 0 and the check below refuses, since
            // 0 >= 0.
            AtomicInteger soulQuality=new AtomicInteger();
            AtomicInteger currentUltimates=new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // Example: soul quality 2 with 2 ultimates already held gives 2 >= 2, so no further
            // ultimate can be obtained.
            if(currentUltimates.get()>= soulQuality.get())
                return false;
        }
        if(!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
            return false;
        if(!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId()))
        {
            return false;
        }
        // Compulsor is the only prerequisite handed to UltimateUtils.ultimateEvolution.
        List<TensuraSkill> requiredSkills = List.of(
                (TensuraSkill) UniqueSkills.COMPULSOR.get());
        return UltimateUtils.ultimateEvolution(entity,requiredSkills);

    }


    /**
     * Must agree with the cases in getModeName and the wrap points in nextMode, which both assume
     * modes 1 to 4.
     */
    public int modes()
    {
        return 4;
    }

    @Override
    public double getObtainingEpCost() {
        return 300000;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting and interaction both depend on the skill id being inside the UltimateUtils
        // config. canInteractSkill additionally keeps the parent's own checks.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    /**
     * Modes 1, 2 and 4 reuse the Compulsor translation keys and only mode 3 has its own. Any other
     * number yields an empty component.
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.compulsor.organic_distortion");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.compulsor.anatomy_manipulation");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.pernida.adaptive_replication");
                break;
            case 4:
                component = Component.m_237115_("trmysticism.skill.mode.compulsor.clone_removal");
                break;
            default:
                component = Component.m_237119_();
        }
        return component;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Cycles with wrap-around: reverse from mode 1 gives 4, and forward from mode 4 gives 1.
        if (reverse) {
            return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
        }
        return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling, which enables resist training and regeneration, requires non-negative mastery.
        return instance.getMastery() >= 0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // One flat magicule cost, whatever the active mode.
        return 100000;
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // The cooldown key reads as 0 both when it was never written and after onTick has counted
        // it down. Either way the first death in that state is prevented.
        if(instance.getOrCreateTag().m_128451_("reconstructionCooldown")==0) {
            // Cancels the death and resets the health value from the maximum, then arms a cooldown
            // of 24 that onTick lowers by one per tick. Returning here skips the clone bookkeeping
            // below for a body that survives.
            event.setCanceled(true);
            event.getEntity().m_21153_(event.getEntity().m_21233_());
            instance.getOrCreateTag().m_128405_("reconstructionCooldown", 24);
            return;
        }

        // Reached only while the cooldown is running. Here the instance belongs to the dying
        // clone, and its ClonedFrom UUID identifies the body that spawned it.
        if (event.getEntity() instanceof CloneEntity clone) {
            LivingEntity owner = null;
            double minZ = clone.f_19853_.m_6857_().m_61956_();
            double maxZ = clone.f_19853_.m_6857_().m_61958_();
            double minX = clone.f_19853_.m_6857_().m_61955_();
            double maxX = clone.f_19853_.m_6857_().m_61957_();
            double minY = clone.f_19853_.m_141937_();
            double maxY = clone.f_19853_.m_151558_();
            // Search the whole world border area for the entity this clone was made from
            List<LivingEntity> worldEntities = clone.f_19853_.m_45976_(LivingEntity.class,
                    new AABB(minX, minY, minZ, maxX, maxY, maxZ));
            for (LivingEntity entity : worldEntities) {
                // ClonedFrom is written into the clone's copied skill instance in onBeingDamaged.
                // The loop keeps any entity whose UUID matches, so an owner outside the searched
                // box or unloaded is simply not found.
                if (instance.getOrCreateTag().m_128441_("ClonedFrom")
                        && instance.getOrCreateTag().m_128342_("ClonedFrom").equals(entity.m_20148_())) {
                    System.out.println(entity);
                    owner = entity;
                }
            }
            if (owner != null) {
                SkillStorage ownerStorage = SkillAPI.getSkillsFrom(owner);
                Optional<ManasSkillInstance> pernida = ownerStorage.getSkill(UltimateSkills.PERNIDA.get());
                if (pernida.isPresent()) {
                    ManasSkillInstance pernidaInstance = pernida.get();
                    // Frees one slot in the source's own Pernida instance so onBeingDamaged can
                    // spawn again. The floor at 0 keeps a count of 0 from becoming -1.
                    int newCloneCount = pernidaInstance.getOrCreateTag().m_128451_("CloneCount") - 1;
                    pernidaInstance.getOrCreateTag().m_128405_("CloneCount", Math.max(newCloneCount,0));
                }
            }
        }
    }
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        Skill previousSkill= (Skill) UniqueSkills.COMPULSOR.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage= SkillAPI.getSkillsFrom(living);
        // Skips all setup when the entity already holds this skill, so counters are not reset or
        // incremented twice.
        if(SkillUtils.hasSkill(living,currentSkill))
            return;
        if (living instanceof Player player) {
            CompoundTag skillTag = instance.getOrCreateTag();
            // OriginalOwner is written only once. CloneCount and maxClones are reset on every
            // pass, giving a player an allowance of 5 clones.
            if (!skillTag.m_128441_("OriginalOwner")) {
                skillTag.m_128362_("OriginalOwner", player.m_20148_());
                instance.markDirty();
            }

            skillTag.m_128405_("CloneCount", 0);
            skillTag.m_128405_("maxClones", 5);

        }
        if(living instanceof Player player)
        {
            // This increment is what meetEPRequirement later compares against soul quality, so
            // each learned ultimate uses up one unit of capacity.
            if(living.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE))
            {
                MysticismPlayerCapability.getFrom((Player) living).ifPresent(capability -> {
                    IMysticismPlayerCapability cap = capability;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates+1);
                });
            }
            // Compulsor is removed only when the rule is on, the player fails the m_7500_ check,
            // and the new instance is non-temporary with mastery of 0 or more.
            if(!living.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE))
                return;
            if(player.m_7500_())
                return;
            if(instance.getMastery()>=0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent())
                        storage.forgetSkill(previousSkill);
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }

    }


    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        LivingEntity user = event.getEntity();
        // Clone spawning needs the skill to be slotted. The resist training further down depends
        // only on the toggle and runs either way.
        if(this.isInSlot(event.getEntity())) {

            // Uses predicted health after the hit. Example: max 40, current 30 and an incoming 12
            // leave 18, which is at most 20, so a clone is made. Two kinds of damage source are
            // excluded by the source checks.
            float remainingHealth = user.m_21223_() - event.getAmount();
            DamageSource source = event.getSource();
            if (!source.m_19378_() && remainingHealth <= user.m_21233_() * 0.5 && !event.getSource().m_19384_()) {
                int maxClones = instance.getOrCreateTag().m_128451_("maxClones");

                // A missing maxClones key reads as 0, so a body whose instance never received the
                // key cannot spawn clones.
                if (instance.getOrCreateTag().m_128451_("CloneCount") < maxClones) {

                    // The count rises before the clone exists. onDeath lowers it again when that
                    // clone dies.
                    instance.getOrCreateTag().m_128405_("CloneCount", instance.getOrCreateTag().m_128451_("CloneCount") + 1);
                    System.out.println(instance.getOrCreateTag());

                    EntityType<CloneEntity> type = TensuraEntityTypes.CLONE_DEFAULT.get();

                    CloneEntity clone = new CloneEntity(type, user.f_19853_);

                    UUID originalOwnerUUID = instance.getOrCreateTag().m_128342_("OriginalOwner");
                    // The clone is tied to the original owner only when that player is found in
                    // the current level by UUID.
                    Player originalOwner = user.f_19853_.m_46003_(originalOwnerUUID);
                    if (originalOwner != null) {
                        clone.m_21828_(originalOwner);
                    }

                    clone.setSkill(this);
                    // Copying skills gives the clone its own Pernida instance. That copy is
                    // fetched next and given its own limits.
                    clone.copyStatsAndSkills(user, true);

                    ManasSkillInstance cloneInstance = SkillUtils.getSkillOrNull(clone, UltimateSkills.PERNIDA.get());
                    if (cloneInstance != null) {
                        System.out.println(user);
                        // Generation limits: a player's clone gets maxClones 3. A clone's
                        // offspring is marked isCloneClone and gets 1. Offspring of a marked clone
                        // get 0. So player → 3 → 1 → 0, and the chain stops at the third
                        // generation.
                        if (user instanceof CloneEntity) {
                            if (instance.getOrCreateTag().m_128471_("isCloneClone")) {
                                cloneInstance.getOrCreateTag().m_128405_("maxClones", 0);
                                cloneInstance.getOrCreateTag().m_128362_("ClonedFrom", user.m_20148_());
                            } else {
                                cloneInstance.getOrCreateTag().m_128379_("isCloneClone", true);
                                cloneInstance.getOrCreateTag().m_128405_("maxClones", 1);
                                cloneInstance.getOrCreateTag().m_128362_("ClonedFrom", user.m_20148_());
                            }
                        } else {
                            cloneInstance.getOrCreateTag().m_128405_("maxClones", 3);
                        }
                        // The new clone starts with nothing spawned, so its whole maxClones
                        // allowance is available.
                        cloneInstance.getOrCreateTag().m_128405_("CloneCount", 0);
                        cloneInstance.getOrCreateTag().m_128362_("ClonedFrom", user.m_20148_());
                    }
                    // This persistent copy of the source UUID is what mode 4 in onHeld checks, so
                    // only clones made by the holder can be removed that way.
                    clone.getPersistentData().m_128362_("ClonedFrom", user.m_20148_());

                    AttributeInstance cloneMovementSpeed = clone.m_21051_(Attributes.f_22279_);
                    AttributeInstance userMovementSpeed = user.m_21051_(Attributes.f_22279_);
                    if (cloneMovementSpeed != null && userMovementSpeed != null) {
                        // The clone's movement speed is set to one tenth of the user's. For
                        // example, 0.1 becomes 0.01, which keeps clones slow.
                        cloneMovementSpeed.m_22100_(userMovementSpeed.m_22115_() / 10);
                    }

                    clone.setHeight(clone.getHeight());
                    clone.setWidth(clone.getWidth());

                    // EP is one fifth of the user's, rounded; 10000 EP gives a clone 2000.
                    TensuraEPCapability.setLivingEP(clone, Math.round(TensuraEPCapability.getEP(user) / 5));

                    // Each horizontal axis gets an offset in [-1, 1), so the clone appears within
                    // one block of the user on X and Z.
                    clone.m_6034_(user.m_20185_() + (Math.random() - 0.5) * 2, user.m_20186_(), user.m_20189_() + (Math.random() - 0.5) * 2);

                    // Health is filled before the clone is added to the level, then it is set to
                    // wander.
                    clone.m_21153_(clone.m_21233_());
                    user.f_19853_.m_7967_(clone);
                    SkillHelper.setWander(clone);
                } else {
                    // At the limit only players get feedback; a capped clone silently skips
                    // spawning.
                    if (user instanceof Player player) {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.compulsor.clone_limit")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                false);
                    }
                }
            }
        }
        // While toggled, every damage event trains resistances. Those with negative mastery gain a
        // point, and any that count as mastered evolve to nullification in the same pass.
        if (user instanceof Player player && instance.isToggled()) {
            SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
            Collection<ManasSkillInstance> playerStorageLearnedSkills = playerStorage.getLearnedSkills();
            List<ManasSkillInstance> resistSkills = playerStorageLearnedSkills.stream()
                    .filter(skillInstance -> skillInstance.getSkill() instanceof ResistSkill)
                    .collect(Collectors.toList());
            for (ManasSkillInstance resistance : resistSkills) {
                // The pattern match rebinds the skill as ResistSkill so its mastery methods can be
                // called; the stream filter already guarantees the match.
                if (resistance.getSkill() instanceof ResistSkill resistSkill) {
                    if (resistance.getMastery() < 0) {
                        resistSkill.addMasteryPoint(resistance, user);
                    }
                    if (resistSkill.isMastered(resistance, user)) {
                        resistSkill.evolveToNullification(resistance, user);
                    }
                }
            }
        }

    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if(instance.getMode()==2) {
            CompoundTag tag = instance.getTag();
            // Shows the stored scale divided by 5. Size 5 displays 1.0 and size 3 displays 0.6,
            // and an instance with no tag displays 1.0.
            float size = tag != null ? tag.m_128457_("size") : 5.0F;
            if(living instanceof Player player)
            player.m_5661_(Component.m_237110_("tensura.skill.output_number", size / 5.0F)
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            return true;
        }
        else if(instance.getMode()==4)
        {
            // In mode 4, every held tick targets an entity within 10 blocks. A clone whose
            // persistent ClonedFrom matches the holder takes damage equal to its maximum health.
            LivingEntity target = SkillHelper.getTargetingEntity(living, 10.0, true, true);
            if(target instanceof CloneEntity)
            {
                CompoundTag targetTag = target.getPersistentData();
                if(targetTag.m_128441_("ClonedFrom"))
                {
                    if(targetTag.m_128342_("ClonedFrom").equals(living.m_20148_()))
                    {
                        target.m_6469_(TensuraDamageSources.noEnergySource(target),target.m_21233_());
                    }
                }
            }
            // Modes 2 and 4 return true to keep the hold going; every other mode returns false.
            return true;
        }
        return false;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        // The target is looked up once, before the mode branch, and only modes 1 and 3 use it.
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, true, true);
        if(instance.getMode()==1)
        {
            // Magicule is checked before the target in mode 1. With a target, the hit applies
            // Distorted for 200 ticks at amplifier 2, deals 500 damage, and sets a 20-tick
            // cooldown. A miss sets a 10-tick cooldown.
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                if (target != null) {
                    Vec3 particlePos=target.m_20318_(0);
                    target.m_7292_(new MobEffectInstance(MysticismMobEffects.DISTORTED.get(),200,2,false,false,false));
                    TensuraParticleHelper.addServerParticlesAroundPos(target.m_217043_(), target.f_19853_, particlePos, ParticleTypes.f_123766_, 3.0);
                    DamageSource distorted= MysticismDamageSources.distorted(entity);
                    target.m_6469_(distorted,500);
                    target.f_19853_.m_6263_(null,target.m_20185_(),target.m_20186_(),target.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS,2,1);;
                    if(target instanceof Player player) {
                        player.m_5496_(SoundEvents.f_11871_, 2,1);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.compulsor.organic_distortion.being_compromised")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                    instance.setCoolDown(20);
                    addMasteryPoint(instance,entity);
                }
                else {instance.setCoolDown(10);}
            }
        }
        else if(instance.getMode()==3)
        {
            if (target != null && !SkillHelper.outOfMagicule(entity, instance)) {
                Random random= new Random();
                // Candidates are non-temporary skills with mastery of 0 or more whose type is
                // common, extra, intrinsic or unique. Skills that are not Skill subclasses are
                // excluded.
                List<ManasSkillInstance> targetSkills= SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(skill1 -> {
                    if (!skill1.isTemporarySkill() && skill1.getMastery() >= 0) {
                        ManasSkill manasSkill = skill1.getSkill();
                        if (!(manasSkill instanceof Skill newSkill)) {
                            return false;
                        }
                        return newSkill.getType().equals(SkillType.COMMON) || newSkill.getType().equals(Skill.SkillType.EXTRA) || newSkill.getType().equals(SkillType.INTRINSIC)||newSkill.getType().equals(SkillType.UNIQUE);
                    } else {
                        return false;
                    }
                }).toList();
                if (!targetSkills.isEmpty()) {
                    // The upper bound is exclusive: with 3 candidates, the index is 0, 1 or 2.
                    ManasSkillInstance copieInstance= targetSkills.get(random.nextInt(0,targetSkills.size()));
                    if(copieInstance.getSkill() instanceof Skill skill) {
                        // Unique skills are learned with the extra argument -2 and the others with
                        // the default call.
                        if(skill.getType().equals(SkillType.UNIQUE))
                            SkillUtils.learnSkill(entity,skill,-2);
                        else
                            SkillUtils.learnSkill(entity,skill);
                    }
                }
                // Cooldown and mastery apply whenever magicule and a target were present, even if
                // the target had nothing copyable.
                instance.setCoolDown(90);
                instance.addMasteryPoint(entity);
            }
        }
        else if(instance.getMode()==4) {
            instance.getTag();
            // Mode 4 on press looks up to 50 blocks ahead for a living clone that was made with
            // this skill. It destroys the clone with damage equal to its maximum health, but only
            // when both further checks on the user and the clone pass.
            CloneEntity clone = (CloneEntity)SkillHelper.getTargetingEntity(CloneEntity.class, entity, 50.0, 0.2, false);
            if (clone != null && clone.m_6084_() && clone.getSkill() == this) {
                if (entity.m_6144_()) {
                    if (!clone.m_6107_()) {
                        clone.m_6469_(TensuraDamageSources.noEnergySource(entity).m_19381_(), clone.m_21233_());
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        // Scrolling resizes only in mode 2 while the skill is held. Every tenth scroll, counted in
        // ActivatedTimes, grants a mastery point.
        if (instance.getMode() == 2) {
            if (isHeld(entity)) {
                CompoundTag tag = instance.getOrCreateTag();
                tag.m_128405_("ActivatedTimes", tag.m_128451_("ActivatedTimes") + 1);
                if (tag.m_128451_("ActivatedTimes") % 10 == 0) {
                    addMasteryPoint(instance, entity);
                }

                float currentScale = tag.m_128457_("size");
                // The delta is truncated to an int, so a scroll of 0.5 changes nothing. The size
                // wraps, so 5 + 1 = 6 becomes 1 and 1 - 1 = 0 becomes 5.
                float newScale = currentScale + (int) delta;

                if (newScale > 5.0F) {
                    newScale = 1.0F;
                } else if (newScale < 1.0F) {
                    newScale = 5.0F;
                }

                // The tag is written, and the player resized and played a sound, only when the
                // scale really changed.
                if (currentScale != newScale) {
                    tag.m_128350_("size", newScale);
                    instance.markDirty();

                    if (entity instanceof Player player) {
                        adjustPlayerSize(player, newScale);
                        player.f_19853_.m_6263_(null,player.m_20185_(),player.m_20186_(),player.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS,2,1);;
                    }
                }
            }
        }
    }

    private void adjustPlayerSize(Player player, float scale) {
        AttributeInstance sizeAttribute = player.m_21051_(TensuraAttributeRegistry.SIZE.get());

        if (sizeAttribute != null) {
            // Maps the 1 to 5 scale onto the size attribute: 5 gives 1.0 and 1 gives 0.2.
            double newSizeValue = scale / 5.0;
            sizeAttribute.m_22100_(newSizeValue);
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking happens while reconstructionCooldown is positive or the skill is toggled, and
        // counting down to 0 re-arms the death cancel in onDeath.
        return instance.getOrCreateTag().m_128451_("reconstructionCooldown")>0 || instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // Counts the cooldown down with a floor at 0, so 24 reaches 0 after 24 ticks and re-arms
        // the death cancel.
        instance.getOrCreateTag().m_128405_("reconstructionCooldown",Math.max(instance.getOrCreateTag().m_128451_("reconstructionCooldown")-1, 0));
        if(instance.isToggled()) {
            // Regeneration needs both the toggle and the absence of the in-combat effect.
            if(!living.m_21023_(MysticismMobEffects.INCOMBAT.get())) {
                // Out of combat: every second tick, regenerate a share of health and magicule
                if (instance.getOrCreateTag().m_128451_("10secondDelay") == 2) {
                    instance.getOrCreateTag().m_128405_("10secondDelay", 0);
                    // Adds 2% of maximum health, so a maximum of 100 gives +2. A player also gains
                    // 1% of base magicule, so a base of 50000 gives +500.
                    float newHP = (float) (living.m_21223_() + living.m_21233_() * 0.02);
                    living.m_21153_(newHP);
                    if (living instanceof Player player) {
                        float newMP = (float) (TensuraPlayerCapability.getMagicule(player) + TensuraPlayerCapability.getBaseMagicule(player) * 0.01);
                        TensuraPlayerCapability.setMagicule(player, newMP);
                    }
                }
                // Starting from 0, the counter reaches 2 after two ticks. The reset to 0 is
                // followed by this increment, so it reads 2 again two ticks later.
                instance.getOrCreateTag().m_128405_("10secondDelay", instance.getOrCreateTag().m_128451_("10secondDelay") + 1);
            }
        }
    }
}
