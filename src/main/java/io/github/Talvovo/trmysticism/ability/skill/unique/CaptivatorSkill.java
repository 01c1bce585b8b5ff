/*
 * Defines a unique skill with four modes, and a per-holder lie/truth flag stored in the instance
 * tag decides which of them can be selected. Mode 1 works while held: it inspires entities owned
 * by the user and tries to mind-control the others. Ending a mode-1 hold flips the flag, and on
 * the client it also sends the new value to the server. Modes 2, 3 and 4 act once on press on
 * nearby entities and then set a cooldown. A separate shared field only picks the icon, and each
 * tick the holder's effect is renewed.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import io.github.Talvovo.trmysticism.effect.instance.DazzledEffectInstance;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.SyncLieModePacket;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CaptivatorSkill extends Skill {

    public CaptivatorSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public int modes() {
        // Modes are numbered 1 to 4, and nextMode decides which of them can be reached from the
        // current flag and mastery.
        return 4;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance instance) {
        return switch (instance.getMode()){
            case 1 -> 250;
            case 2 -> 300;
            case 3 -> 500;
            case 4 -> 1000;
            // Any other mode costs nothing, including the 0 that nextMode can return.
            default -> 0;
        };
    }

    /**
     * Each holder's lie/truth flag is kept in its instance tag ("lieMode"). This field, shared by
     * every holder, only picks the icon, which has no instance to read: a client flips it for its
     * own player.
     */
    private boolean lieMode;

    public void setLieModeClient(boolean lieMode) {
        this.lieMode = lieMode;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean direction) {
        // With direction false, lie mode cycles 1, 2 and (once mastered) 4, while truth mode
        // cycles 1, 3 and 4. For example, unmastered lie mode goes 1 to 2 and then back to 1.
        if (!direction) {
            if (isLieMode(instance))
                return switch (instance.getMode()) {
                    case 1 -> 2;
                    case 2 -> instance.isMastered(entity) ? 4 : 1;
                    default -> 1;
                };
            return switch (instance.getMode()) {
                case 1 -> 3;
                case 3 -> instance.isMastered(entity) ? 4 : 1;
                default -> 1;
            };
        }
        // With direction true the cycles run the other way: mastered truth mode goes 1 to 4, 4 to
        // 3, then 3 to 1. A mode outside the current cycle, such as 3 while in lie mode, maps to
        // 0.
        if (isLieMode(instance))
            return switch (instance.getMode()) {
                case 1 -> instance.isMastered(entity) ? 4 : 2;
                case 2 -> 1;
                case 4 -> 2;
                default -> 0;
            };
        return switch (instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 4 : 3;
            case 3 -> 1;
            case 4 -> 3;
            default -> 0;
        };
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode){
            case 1 -> Component.m_237115_("trmysticism.skill.mode.captivator.performance");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.captivator.masquerade");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.captivator.unveil");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.captivator.star_power");
            // Mode 0 and any other number get an empty component.
            default -> Component.m_237119_();
        };
    }
    @Override
    public ResourceLocation getSkillIcon() {
        // Reads the shared field, not the instance tag, so every holder on the same side gets the
        // same icon.
        return new ResourceLocation("trmysticism", this.lieMode ?  "textures/skill/unique/captivator/captivator_lie.png" : "textures/skill/unique/captivator/captivator_truth.png");
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking is allowed unconditionally, so onTick runs whatever the mode or flag.
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {

        // The effect lasts 240 ticks at amplifier 4 and is re-added on every tick, so it never
        // runs out while the skill ticks.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 240, 4,false,false,false));
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 2){
            // The level query uses a size of 15 and a filter that drops the user and keeps only
            // entities that pass m_6084_.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class
                    , entity.m_20191_().m_82400_(15)
                    , (target) -> !target.m_7306_(entity) && target.m_6084_()
            );
            if (list.isEmpty()) return;

            // Amplifier 3 when mastered, otherwise 1, for all three effects below.
            int level = instance.isMastered(entity) ? 3 : 1;

            for (LivingEntity living : list) {
                // Entities that pass m_7307_ against the user gain two buffs for 200 ticks. They
                // also heal a quarter of the m_21233_ value and a quarter of their current
                // spiritual health, so 40 spiritual health heals 10.
                if (living.m_7307_(entity)){
                    living.m_147207_(new MobEffectInstance(MobEffects.f_19596_,200, level, false, false, false), entity);
                    living.m_147207_(new MobEffectInstance(TensuraMobEffects.STRENGTHEN.get(), 200, level, false, false, false), entity);
                    living.m_5634_((float) (living.m_21233_() * 0.25));
                    TensuraEPCapability.healSpiritualHealth(living, TensuraEPCapability.getSpiritualHealth(living) * 0.25);
                }else if (!(living instanceof Player player) || !player.m_150110_().f_35934_){
                    living.m_147207_(new MobEffectInstance(MobEffects.f_19610_,200, level, false, false, false), entity);
                }
            }
            // The mastery point and the 30 cooldown are applied only when the list was non-empty,
            // because an empty list returns early.
            instance.addMasteryPoint(entity);
            instance.setCoolDown(30);
        }else if (instance.getMode() == 3){
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class
                    , entity.m_20191_().m_82400_(15)
                    , (target) -> !target.m_7306_(entity) && target.m_6084_()
            );
            if (list.isEmpty()) return;
            for (LivingEntity living : list) {
                // Players with the abilities flag f_35934_ set are skipped.
                if (living instanceof Player player && player.m_150110_().f_35934_) continue;

                // A subordinate is spared only if it also passes m_7307_; either test alone is not
                // enough.
                if (SkillHelper.isSubordinate(living, entity) && living.m_7307_(entity)) continue;

                // Both branches paralyze for 200 ticks at amplifier 1, and mastery adds
                // MARKED_FOR_DEATH at amplifier 0.
                if (instance.isMastered(entity)) {
                    SkillHelper.checkThenAddEffectSource(living, entity, TensuraMobEffects.PARALYSIS.get(), 200, 1,false, false, false, true);
                    SkillHelper.checkThenAddEffectSource(living, entity, MysticismMobEffects.MARKED_FOR_DEATH.get(), 200, 0,false, false, false, true);
                }else {
                    SkillHelper.checkThenAddEffectSource(living, entity, TensuraMobEffects.PARALYSIS.get(), 200, 1,false, false, false, true);

                }
            }
            instance.addMasteryPoint(entity);
            instance.setCoolDown(30);
        }else if (instance.getMode() == 4){
            Level level = entity.m_9236_();
            Vec3 selfEyePos = entity.m_146892_();
                // The query size here is 20, and the filter already drops entities that pass
                // m_7307_ against the user.
                List<LivingEntity> nearby = level.m_6443_(
                        LivingEntity.class,
                        entity.m_20191_().m_82400_(20),
                        e -> e.m_6084_() && !e.m_7306_(entity) && !e.m_7307_(entity)
                );

                for (LivingEntity other : nearby) {

                    if (other instanceof Player player && player.m_150110_().f_35934_)
                        continue;

                    Vec3 otherEyePos = other.m_146892_();
                    Vec3 otherLookVec = other.m_20154_().m_82541_();

                    // The second vector points from the other entity's eyes toward the user's
                    // eyes. If both vectors are unit length, a dot above 0.5 means the gaze is
                    // within 60 degrees of that line.
                    Vec3 toPlayerVec = selfEyePos.m_82546_(otherEyePos).m_82541_();

                    double dot = otherLookVec.m_82526_(toPlayerVec);

                    // only entities looking roughly toward the user get dazzled
                    if (dot > 0.5) {
                        other.m_147207_(new DazzledEffectInstance(
                                MysticismMobEffects.DAZZLED.get(),
                                200,
                                0,
                                entity,
                                false,
                                false,
                                false
                        ), entity);
                    }
                }
            // Mode 4 sets a cooldown of 40 even if nobody was dazzled, and it never adds a mastery
            // point.
            instance.setCoolDown(40);
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int ticksHeld) {
        if (instance.getMode() == 1) {
            // Each step is guarded by isHeld, the same check onRelease uses.
            if (!isHeld(entity)) return false;
            // The magicule check runs only on ticks that are multiples of 20 (0, 20, 40 and so
            // on), not on every tick.
            if (ticksHeld % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) return false;
            // Once the hold passes 300 ticks, the method grants a mastery point and calls
            // onRelease itself, which flips the lie/truth flag, and then returns false.
            if (ticksHeld > 300) {
                instance.addMasteryPoint(entity);
                onRelease(instance, entity, ticksHeld);
                return false;
            }

            UUID playerUUID = entity.m_20148_();
            Level level = entity.m_9236_();

                // Each held tick queries again with size 20, so targets that come into range later
                // are also affected.
                List<LivingEntity> list = level.m_6443_(LivingEntity.class
                        , entity.m_20191_().m_82400_(20)
                        , (living) -> !living.m_7306_(entity) && living.m_6084_()
                );

                for (LivingEntity target : list) {
                    if (target instanceof Player player && player.m_150110_().f_35934_) continue;

                    TensuraEPCapability.getFrom(target).ifPresent((capability) -> {
                        ITensuraEPCapability targetCapability = capability;
                        // The inspiration amplifier is 1 when mastered, otherwise 0.
                        int level2 = instance.isMastered(entity) ? 1 : 0;
                        // owned targets are inspired, others may be charmed
                        if (Objects.equals(targetCapability.getTemporaryOwner(), playerUUID) || Objects.equals(targetCapability.getPermanentOwner(), playerUUID)) {
                            target.m_147207_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 240, level2, false, false, false), entity);
                        } else if (CharmSkill.canMindControl(target, level)) {
                                if (!target.m_21023_(TensuraMobEffects.RAMPAGE.get()) && !RaceHelper.isSpiritualLifeForm(target) && !SkillUtils.isSkillToggled(target, (ManasSkill) ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get())) {
                                    // A toggled spiritual attack resistance cuts mind control from
                                    // 600 to 100 ticks, while toggled nullification blocks it
                                    // completely.
                                    int duration = SkillUtils.isSkillToggled(target, (ManasSkill) ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get()) ? 100 : 600;
                                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.MIND_CONTROL.get(), duration, 0);
                                    // The effect-adding helper may decline, so ownership is taken
                                    // only if the target actually has mind control afterwards.
                                    if (target.m_21023_(TensuraMobEffects.MIND_CONTROL.get())) {
                                        // The temporary owner becomes the user, so on later held
                                        // ticks this target takes the inspiration branch.
                                        targetCapability.setTemporaryOwner(playerUUID);
                                        if (target instanceof Mob) {
                                            Mob mob = (Mob) target;
                                            SkillHelper.removeTarget(mob);
                                        }
                                        if (entity instanceof Player player) {
                                            if (target instanceof TamableAnimal tamableAnimal) {
                                                tamableAnimal.m_21828_(player);
                                            } else if (target instanceof TensuraHorseEntity tensuraHorseEntity) {
                                                tensuraHorseEntity.m_30637_(player);
                                            }
                                        }

                                        // The capability is synced after its owner changes; then
                                        // particles and a sound at the user's position mark the
                                        // success.
                                        TensuraEPCapability.sync(target);
                                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123798_);
                                        level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11733_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                    }

                                }
                        }
                    });
                }

            return true;
        }
        // Modes other than 1 do nothing while held.
        return false;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int ticksHeld){
        if (instance.getMode() == 1) {
            // Without this check, the forced call from onHeld or a normal release would not flip
            // anything.
            if (!isHeld(entity)) return;
            // This flips the flag rather than setting it, so every completed hold switches between
            // lie and truth: the client flips its icon flag, the server the holder's own flag.
            boolean lieMode;
            if (entity.m_9236_().m_5776_()) {
                lieMode = this.lieMode = !this.lieMode;
            } else {
                lieMode = !isLieMode(instance);
                instance.getOrCreateTag().m_128379_("lieMode", lieMode);
                instance.markDirty();
            }

            // Only the client sends its new value to the server, so the server's icon flag ends
            // up matching the client's.
            if (entity.m_9236_().m_5776_() && entity instanceof Player) {
                MysticismNetwork.sendToServer(new SyncLieModePacket(entity.m_20148_(), this.lieMode));
            }

            // A cooldown of 5 follows every flip, on both client and server.
            instance.setCoolDown(5);
            if (entity instanceof Player){
                Player player = (Player) entity;
                if (lieMode){
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.captivator.performance.truth")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)),false);
                }
                else{
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.captivator.performance.lie")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.LIGHT_PURPLE)),false);

                }
            }
        }
    }

    /**
     * Returns the shared icon flag, not any holder's own tag value.
     */
    public boolean isLieMode() {
        return lieMode;
    }

    /**
     * Reads the holder's own flag from the "lieMode" key of the instance tag, which nextMode uses
     * to pick the mode cycle.
     */
    private static boolean isLieMode(ManasSkillInstance instance) {
        return instance.getOrCreateTag().m_128471_("lieMode");
    }
}
