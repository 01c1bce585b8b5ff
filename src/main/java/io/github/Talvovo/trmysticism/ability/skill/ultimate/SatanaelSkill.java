/*
 * Defines an ultimate skill that requires the Wrath unique skill to evolve and can replace it when
 * learned, with three modes cycled 1, 2, 3. While toggled, each tick runs the breeder reactor for
 * players, which grants magicule and may stack rampage, and requests a boost effect packet.
 * Holding the skill in mode 1 runs the reactor every 100 ticks, mode 2 spreads rampage to nearby
 * entities, and mode 3 puts a long, high-level rampage on the user and then sets a cooldown. While
 * the attacker has rampage and the skill is slotted, physical hits wear down the target's
 * equipment. The soul quality gamerule ties acquisition to a per-player count of ultimates kept in
 * the mysticism capability.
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
import com.github.manasmods.tensura.ability.skill.unique.WrathSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class SatanaelSkill extends Skill {
    /**
     * Immune effect list returned by getImmuneEffects; the static initializer fills it with the
     * single magicule poison effect.
     */
    public static final ImmutableList<MobEffect> POISONING;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism","textures/skill/ultimate/satanael.png");}

    /**
     * Mastery ceiling for this skill; onHeld adds one point at a time, every 100 held ticks in
     * mode 1 and every 200 in mode 2.
     */
    public int getMaxMastery() {
        return 3000;
    }

    public SatanaelSkill() {
        super(SkillType.ULTIMATE);
    }

    public double getObtainingEpCost() {
        return 1000000.0;
    }

    /**
     * Interaction is allowed as soon as the INFINITE_IMPRISONMENT check on the entity passes;
     * otherwise it needs both the UltimateUtils config allowance and the parent class rules.
     */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())) {
            return true;
        } else {
            return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
        }
    }

    /**
     * Learning through EP grants no starting mastery.
     */
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        // In soul quality mode a player can hold at most as many ultimates as their soul quality.
        // If the capability is absent, both counters stay at zero, so 0 >= 0 blocks acquisition.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();

            MysticismPlayerCapability.getFrom(entity).ifPresent((cap) -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }

        // The remaining gates run in order: the acquisition gamerule, whether UltimateUtils lists
        // this skill as obtainable, and finally the evolution check against the Wrath
        // prerequisite.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        } else if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        } else {
            List<TensuraSkill> requiredSkills = List.of((WrathSkill) UniqueSkills.WRATH.get());
            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill tenSkill1 = (Skill) UniqueSkills.WRATH.get();
        Skill tenSkill3 = (Skill) instance.getSkill();

        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Checks the instance's own skill, so learning a skill already owned skips everything and
        // the ultimate counter is not raised twice.
        if (SkillUtils.hasSkill(entity, tenSkill3)) {
            return;
        }
            if (entity instanceof Player) {
                Player player = (Player)entity;
                // Counts the new ultimate, so later meetEPRequirement calls compare soul quality
                // against the raised total.
                if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
                    MysticismPlayerCapability.getFrom(player).ifPresent((cap) -> {
                        int currentUltimates = cap.getCurrentUltimates();
                        cap.setCurrentUltimates(currentUltimates + 1);
                    });
                }
                // Wrath is removed only when the lose-unique gamerule is on and player.m_7500_()
                // is false. A non-negative mastery on a non-temporary instance then gates both the
                // removal and the red chat notice that names both skills.
                if (!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                    return;
                } else if (player.m_7500_()) {
                    return;
                } else if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                    if (storage.getSkill(tenSkill1).isPresent()) {
                        storage.forgetSkill(tenSkill1);
                    }

                    player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade",
                            new Object[]{tenSkill1.getName(), tenSkill3.getName()}).m_6270_
                            (Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
    }

    /**
     * Slotting follows the same config allowance that canInteractSkill uses.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    /**
     * Only a mastered instance can be toggled, and canTick needs the toggle before onTick runs.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.isMastered(living);
    }

    public int modes() {
        return 3;
    }

    /**
     * Cycles modes 1 to 3 with wraparound: forward from 3 gives 1, reverse from 1 gives 3, and
     * reverse from 2 gives 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        }
    }

    /**
     * Unknown mode numbers get an empty component instead of a translation key.
     */
    public  Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.satanael.breeder");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.satanael.enrage");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.satanael.stampede");
                break;
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    /**
     * Magicule cost per mode: breeder (1) and any unknown mode are free, enrage costs 5000 and
     * stampede costs 500000.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double d;
        switch (instance.getMode()) {
            case 2:
                d = 5000.0;
                break;
            case 3:
                d = 500000.0;
                break;
            default:
                d = 0.0;
        }

        return d;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    /**
     * Non-player entities are ignored. Players get a breeder reactor pass on every tick, and a
     * boost effect request is sent to the user and to everyone tracking it.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player)) {
        } else {
            Player player = (Player)entity;
            this.breederReactor(instance, player);
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                return entity;
            }), new RequestFxSpawningPacket(new ResourceLocation("tensura:wrath_boost"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
        }
    }

    /**
     * Equipment wear applies only when the skill is slotted, the attacker has rampage, and the hit
     * is the attacker's own physical attack.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (!this.isInSlot(attacker)) {
        } else if (!attacker.m_21023_(TensuraMobEffects.RAMPAGE.get())) {
        } else if (this.isDamagePhysical(e.getSource(), attacker)) {
            LivingEntity target = e.getEntity();
            // The cast applies to the max before the doubling. For example, 10 damage gives 2.5,
            // which truncates to 2 and doubles to 4; mastery doubles it again to 8.
            int durabilityBreak = (int)Math.max(1.0F, e.getAmount() / 4.0F) * 2;
            if (instance.isMastered(attacker)) {
                durabilityBreak *= 2;
            }
            EquipmentSlot[] slots = EquipmentSlot.values();
            int slotCount = slots.length;
            for (int i = 0; i < slotCount; ++i) {
                EquipmentSlot slot = slots[i];
                // Armor slots always take damage; hand slots only when holding a shield
                if (!slot.m_20743_().equals(EquipmentSlot.Type.HAND) || target.m_6844_(slot).canPerformAction(ToolActions.SHIELD_BLOCK)) {
                    ItemStack slotStack = target.m_6844_(slot);
                    // Non-empty stacks whose tag stores an EP of 1000000 or more are spared. Every
                    // other stack, empty ones included, is passed to m_41622_ with the wear amount
                    // and a callback on the slot.
                    if (!slotStack.m_41619_() && slotStack.m_41784_().m_128459_("EP") >= 1000000.0) {
                    } else {
                        slotStack.m_41622_(durabilityBreak, target, (entity) -> {
                            entity.m_21166_(slot);
                        });
                    }
                }
            }
        }
    }

    /**
     * Counts as physical only when the source's m_7639_() is the attacker itself, so hits credited
     * to another entity are excluded before the helper's check.
     */
    private boolean isDamagePhysical(DamageSource source, LivingEntity attacker) {
        return source.m_7639_() != attacker ? false : DamageSourceHelper.isPhysicalAttack(source);
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        switch (instance.getMode()) {
            // Holding does nothing when the instance is toggled and mastered, because onTick
            // already runs the reactor then; otherwise only players continue.
            case 1:
                if (instance.isToggled() && instance.isMastered(entity)) {
                    break;
                }

                if (!(entity instanceof Player)) {
                    break;
                }

                Player p = (Player) entity;
                // Every 100 held ticks, skipping tick 0, the reactor runs once and one mastery
                // point is added, so 300 held ticks give three of each.
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    this.breederReactor(instance, p);
                }
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }

                // The effect packet goes out every 10 ticks, tick 0 included, while the sound
                // plays on every held tick.
                if (heldTicks % 10 == 0) {
                    TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> { return entity; }),
                            new RequestFxSpawningPacket(new ResourceLocation("tensura:wrath_boost"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
                }

                p.m_6330_(SoundEvents.f_215771_, SoundSource.PLAYERS, 2.0F, 1.0F);
                return true;
            case 2: {
                // Magicule is checked every 20 held ticks; on failure the switch breaks and onHeld
                // returns false.
                if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
                    break;
                }

                Level level = entity.m_9236_();
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_215777_, SoundSource.PLAYERS, 10.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123792_, 2.0);
                List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(14.0),
                        (living) -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
                // With no matching targets the hold still continues, but no mastery is earned and
                // no rampage is applied.
                if (list.isEmpty()) {
                    return true;
                }

                if (heldTicks % 200 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }

                for (LivingEntity target : list) {
                    // Targets with spiritual attack nullification resist half of the time
                    if (!SkillUtils.isSkillToggled(target, (ManasSkill) ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get()) || entity.m_217043_().m_188503_(2) == 1) {
                        // A fresh rampage on a target lasts 400 ticks at level 0.
                        int effectLevel = 0;
                        int duration = 400;
                        MobEffectInstance rampage = target.m_21124_(TensuraMobEffects.RAMPAGE.get());
                        // Each held tick after tick 0 resets an existing rampage to its remaining
                        // time plus 2 and derives the level from the excess over 400. For example,
                        // 598 remaining gives duration 600 and level 1, and 798 gives 800 and
                        // level 2.
                        if (rampage != null && heldTicks > 0) {
                            duration = rampage.m_19557_() + 2;
                            effectLevel = (duration - 400) / 200;
                        }

                        target.m_147207_(new MobEffectInstance(TensuraMobEffects.RAMPAGE.get(), duration, effectLevel,
                                false, false, false), entity);
                        if (heldTicks % 10 == 0) {
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_, 2.0);
                        }
                    }
                }
                return true;
            }
            case 3:
                // Stampede refuses to run while the skill is toggled: a player gets a red message,
                // and with no break, control reaches the default branch and returns false.
                if (instance.isToggled()) {
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        String message = instance.isToggled() ? "tensura.skill.mode.need_toggle_off" : "tensura.ability.activation_failed";
                        player.m_5661_(Component.m_237115_(message).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                } else {
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)){
                            break;
                        }
                        // The default amplifier is 9. An existing rampage raises it to its
                        // m_19564_() value plus 10 (3 becomes 13), applied for 12000 ticks.
                        int amplifier = 9;
                        Level level = entity.m_9236_();
                        level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_215777_, SoundSource.PLAYERS, 10.0F, 1.0F);

                        MobEffectInstance effectInstance = player.m_21124_(TensuraMobEffects.RAMPAGE.get());
                        if (effectInstance != null) {
                            amplifier = effectInstance.m_19564_() + 10;
                        }

                        SkillHelper.addEffectWithSource(player, player, TensuraMobEffects.RAMPAGE.get(),
                                12000, amplifier, false, false, false, true);
                        // The cooldown is 600 when mastered and 1200 otherwise.
                        if (instance.isMastered(player)) {
                            instance.setCoolDown(600);
                        } else {
                            instance.setCoolDown(1200);
                        }

                        break;
                    }
                    break;
                }
            default:
                return false;
        }

        return false;
    }

    /**
     * Skipped while Wrath is held by the player. Adds 5% of the max magicule attribute to current
     * magicule with no cap, so a max of 20000 gives +1000. The rampage chance is 0.1, or 0.2 if
     * magicule now exceeds max, times 1.5 when mastered (0.15 or 0.3). On success, rampage is
     * applied for 1200 ticks at one level above the current one, or at level 0 if none is active.
     */
    private void breederReactor(ManasSkillInstance instance, Player player) {
        WrathSkill wrath = (WrathSkill)UniqueSkills.WRATH.get();
        if (wrath.isHeld(player)) return;
        TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
            double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            double mpGain = maxMP * 0.05;
            cap.setMagicule(cap.getMagicule() + mpGain);
            double rampageChance = 0.1;
            if (cap.getMagicule() > maxMP) {
                rampageChance = 0.2;
            }

            if (instance.isMastered(player)) {
                rampageChance *= 1.5;
            }

            if (player.m_217043_().m_188501_() < rampageChance) {
                int level = 0;
                MobEffectInstance effectInstance = player.m_21124_(TensuraMobEffects.RAMPAGE.get());
                if (effectInstance != null) {
                    level = effectInstance.m_19564_() + 1;
                }

                SkillHelper.addEffectWithSource(player, player, TensuraMobEffects.RAMPAGE.get(), 1200, level, false, false, false, true);
            }

        });
        // The sync runs after the capability update so the new magicule is sent. It also runs when
        // the capability is absent.
        TensuraPlayerCapability.sync(player);
        return;
    }

    /**
     * Respawning clears the toggle, so onTick stops until the player toggles the skill again.
     */
    public void onRespawn(ManasSkillInstance instance, PlayerEvent.PlayerRespawnEvent event) {
        if (instance.isToggled()){
            instance.setToggled(false);}
        }

    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return POISONING;
    }


    static {
        POISONING = ImmutableList.of(TensuraMobEffects.MAGICULE_POISON.get());
    }
}
