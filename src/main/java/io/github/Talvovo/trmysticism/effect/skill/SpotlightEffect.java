/*
 * Makes nearby creatures turn on the afflicted entity. Where f_46443_ is false, m_6742_ needs the
 * instance to be a SpotlightEffectInstance with a live source. It then gathers living entities in
 * m_20191_().m_82400_(20.0), leaving out the afflicted and the source. Mobs take the afflicted as
 * target and may gain a melee goal. When MysticismSkillsConfig allows it, server players have
 * their horizontal motion redirected and attack once the range and m_36403_ checks pass.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.api.entity.ai.PassiveMeleeAttackGoal;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import io.github.Talvovo.trmysticism.config.MysticismSkillsConfig;
import io.github.Talvovo.trmysticism.effect.instance.SpotlightEffectInstance;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class SpotlightEffect extends TensuraMobEffect {

    public SpotlightEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Run every tick
    }

    @Override
    public void m_6742_(LivingEntity afflicted, int amplifier) {
        if (afflicted.m_9236_().f_46443_) return;

        // Only a SpotlightEffectInstance carries a source, so a plain instance of this effect does
        // nothing here.
        MobEffectInstance instance = afflicted.m_21124_(this);
        if (instance instanceof SpotlightEffectInstance spotlightInstance) {
            LivingEntity source = spotlightInstance.getSource();
            // Nothing happens when there is no source or when m_6084_ is false for it.
            if (source == null || !source.m_6084_()) return;

            // The filter drops the afflicted itself, entities where m_6084_ is false, and the
            // source, so the source is never set on its own mark.
            List<LivingEntity> nearbyEntities = afflicted.m_9236_().m_6443_(
                    LivingEntity.class,
                    afflicted.m_20191_().m_82400_(20.0),
                    e -> e != afflicted && e.m_6084_() && e != source
            );

            for (LivingEntity entity : nearbyEntities) {
                if (entity instanceof Mob mob) {
                    // Every Mob in the list gets the afflicted as its target, whether or not a
                    // goal is added below.
                    mob.m_6710_(afflicted);
                    // PassiveMeleeAttackGoal goes in at priority 0 with speed 2.0, only for a
                    // PathfinderMob where m_5912_ is false and that has no such goal yet.
                    if (!mob.m_5912_() && mob instanceof PathfinderMob pathfinderMob
                            && mob.f_21346_.m_148105_().stream().noneMatch(g -> g.m_26015_() instanceof PassiveMeleeAttackGoal)) {
                        mob.f_21346_.m_25352_(0, new PassiveMeleeAttackGoal(pathfinderMob, 2.0, true));
                    }
                }

                if (entity instanceof ServerPlayer player) {
                    // Players are skipped when player attack is disabled; other entities are still handled.
                    if(!MysticismSkillsConfig.getAmeNoUzumePlayerAttack()) continue;
                    Vec3 direction = afflicted.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(1.0);
                    // Only the X and Z of direction replace the player's motion; the Y keeps
                    // m_20184_().f_82480_, so vertical motion is left as it was.
                    player.m_20334_(direction.f_82479_, player.m_20184_().f_82480_, direction.f_82481_);
                    player.f_19864_ = true; // sync the changed motion to the client
                    // The attack happens only when m_20270_ to the afflicted is below
                    // getAttackRange() and m_36403_(0.0F) has reached 1.0F. Otherwise, on that
                    // run, only the motion change applies.
                    if (player.m_20270_(afflicted) < player.getAttackRange() && player.m_36403_(0.0F) >= 1.0F) {
                        // m_5706_ on the afflicted comes before m_6674_ with MAIN_HAND, so the
                        // swing follows the attack in the same run.
                        player.m_5706_(afflicted);
                        player.m_6674_(InteractionHand.MAIN_HAND);

                    }
                }
            }
        }
    }
}
