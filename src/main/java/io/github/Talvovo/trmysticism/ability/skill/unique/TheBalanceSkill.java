/*
 * Implements a unique skill that changes combat in both directions and turns damage taken into
 * stored "MisfortunePoint" charges. Outgoing hits may be multiplied by the attacker's crit
 * multiplier and are then always scaled by 0.75. Damage received while the skill is in a slot adds
 * to a "FreundDamage" total, and each event that pushes it past 1000 adds one MisfortunePoint.
 * While toggled, the skill can dodge direct hits and projectiles and may charge a player magicule
 * on hits it does not dodge. Pressing in mode 1 spends the stored points as damage against a
 * target within 8 blocks.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class TheBalanceSkill extends Skill {
    public TheBalanceSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/the_balance.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public int getMaxMastery() {
        return 1000;
    }

    @Override
    public int modes() {
        return 1;
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.the_balance.misfortune_release");
            default -> component = Component.m_237119_();
        }
        return component;
    }

    @Override
    public double getObtainingEpCost() {
        return 70000;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        // Gaining this skill through EP gives no starting mastery.
        return 0;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        DamageSource source = e.getSource();
        if (source.m_7640_() == attacker) {
            if (DamageSourceHelper.isPhysicalAttack(source)) {
                // A roll at or under the threshold leaves the damage alone, and a roll above it
                // applies a crit. That makes the crit chance about 55% unmastered and about 35%
                // mastered. A crit needs the direct entity to be the attacker and the attack to be
                // physical.
                if ((double) attacker.m_217043_().m_188501_() <= (instance.isMastered(attacker) ? 0.65F : 0.45F)) {

                } else {
                    LivingEntity entity = e.getEntity();
                    if (!SkillUtils.canNegateCritChance(entity)) {
                        double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                        // For example, 10 damage with a crit multiplier of 1.5 becomes 15 before
                        // the reduction below.
                        e.setAmount((float)((double)e.getAmount() * critical));
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                        Level attackerLevel = attacker.m_9236_();
                        if (attackerLevel instanceof ServerLevel) {
                            ServerLevel level = (ServerLevel)attackerLevel;
                            level.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
                        }
                    }
                }
            }
        }
        // This runs for every event that reaches this method, crit or not. So 10 damage becomes
        // 7.5, and the 15 crit above becomes 11.25.
        e.setAmount(e.getAmount() * 0.75F);
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (isInSlot(event.getEntity())) {
            if (!event.isCanceled()) {
                // The running total lives in the instance tag and grows only while the skill is in
                // a slot and the event is not cancelled.
                float previousFreund = instance.getOrCreateTag().m_128457_("FreundDamage");
                instance.getOrCreateTag().m_128350_("FreundDamage",previousFreund+event.getAmount());
                // The check is strictly greater than 1000. One event adds at most one point and
                // then resets the total to 0, discarding any excess. For example, 990 + 50 = 1040
                // gives one point and a total of 0, and a single 5000 hit also gives just one
                // point.
                if (instance.getOrCreateTag().m_128457_("FreundDamage")>1000){
                    int previousPoints =instance.getOrCreateTag().m_128451_("MisfortunePoint");
                    instance.getOrCreateTag().m_128405_("MisfortunePoint",previousPoints+1);
                    instance.getOrCreateTag().m_128350_("FreundDamage",0);
                }

            }
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {

            // Everything below needs the skill toggled on and an uncancelled event.
            if (instance.isToggled() && !event.isCanceled()) {
                LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity ? (LivingEntity)event.getSource().m_7639_() : null;
                LivingEntity target = event.getEntity();
                DamageSource damageSource = event.getSource();
                // The dodge roll only runs when both source flags checked here are false.
                if (!damageSource.m_19378_() && !damageSource.m_19387_()) {

                    // Requiring the direct entity to equal the causing entity limits the dodge to
                    // direct hits. Projectile hits, whose direct entity is the projectile, go
                    // through onProjectileHit instead.
                    if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_()) {
                        // A roll at or under the threshold dodges, so the chance is 50% unmastered
                        // and 70% mastered. canNegateDodge can undo the cancel after the sound has
                        // already played.
                        if (!((double) target.m_217043_().m_188501_() > (instance.isMastered(target) ? 0.7F : 0.5F))) {
                            target.m_9236_().m_6263_((Player) null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                            event.setCanceled(true);
                            if (SkillUtils.canNegateDodge(target, damageSource)) {
                                event.setCanceled(false);
                            }
                        }

                    }
                }

                    // Runs only for a living attacker whose hit was not dodged. Each check below
                    // can return early before any magicule is charged.
                    if (attacker != null && !event.isCanceled()) {
                        float damage = event.getAmount();
                        if (!damageSource.m_19378_()) {
                            if (damageSource instanceof TensuraDamageSource) {
                                TensuraDamageSource tensuraSource = (TensuraDamageSource)damageSource;
                                // A TensuraDamageSource with ignoreBarrier of 2 or more skips the
                                // charge.
                                if (tensuraSource.getIgnoreBarrier() >= 2.0F) {
                                    return;
                                }
                            }

                            Entity causingEntity = damageSource.m_7639_();
                            if (causingEntity instanceof LivingEntity) {
                                LivingEntity source = (LivingEntity)causingEntity;
                                // An attacker with at least 75% of the target's EP skips the
                                // charge. For example, against a target with 10000 EP, an attacker
                                // with 7500 EP ends it here.
                                if (TensuraEPCapability.getEP(source) >= TensuraEPCapability.getEP(target) * 0.75) {
                                    return;
                                }
                            }

                            if (target instanceof Player) {
                                Player player = (Player)target;
                                // The cost is 25 magicule per point of damage, so 8 damage costs
                                // 200. A player who cannot pay is not charged, and non-player
                                // targets are never charged.
                                double cost = (double)(event.getAmount() * 25.0F);
                                if (TensuraPlayerCapability.getMagicule(player) < cost) {
                                    return;
                                }

                                TensuraPlayerCapability.decreaseMagicule(player, cost);
                            }
                        }
                    }
                }

    }

    @Override
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        // A toggled skill dodges a projectile on a flat 50% roll, with no mastery bonus.
        // Projectiles that SkillUtils marks as always-hit are never dodged.
        if (instance.isToggled() && !SkillUtils.isProjectileAlwaysHit(event.getProjectile())) {
            if (!((double) entity.m_217043_().m_188501_() > 0.5F)) {
                entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                event.setCanceled(true);
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 1) {
            if (SkillHelper.outOfMagicule(entity, instance)){
                return;
            }
            // The target must be within 8 blocks. With no target the press does nothing and no
            // points are spent.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 8.0, false);
            int misfortunePoints= instance.getOrCreateTag().m_128451_("MisfortunePoint");
            if (target != null) {
                // With 1 to 9 points, the damage is 1000 per point and all points are spent; for
                // example, 3 points deal 3000. With 10 or more, exactly 10000 damage is dealt and
                // 10 points are spent, so 14 points leave 4. Both paths add a mastery point.
                if (instance.getOrCreateTag().m_128451_("MisfortunePoint")<10&&instance.getOrCreateTag().m_128451_("MisfortunePoint")>0){
                    target.m_6469_(MysticismDamageSources.balance(entity),1000*misfortunePoints);
                    instance.getOrCreateTag().m_128405_("MisfortunePoint",misfortunePoints*0);
                    instance.addMasteryPoint(entity);
                }else if (instance.getOrCreateTag().m_128451_("MisfortunePoint")>=10){
                    target.m_6469_(MysticismDamageSources.balance(entity),10000);
                    instance.getOrCreateTag().m_128405_("MisfortunePoint",misfortunePoints-10);
                    instance.addMasteryPoint(entity);
                }else {
                    // Reached when the stored count is 0 or below. Only players get the message,
                    // and nothing else changes.
                    if (entity instanceof Player player){
                        player.m_5661_(Component.m_237115_("trmysticism.the_balance.not_enough_points").m_130940_(ChatFormatting.RED), true);
                    }
                }
            }
        }
    }
}
