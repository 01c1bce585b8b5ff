// Stand-in for the host mod's RangedBarrierEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.barrier;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A barrier that some attackers break with a single hit.
 */
public class RangedBarrierEntity extends BarrierEntity {

    public RangedBarrierEntity(EntityType<? extends RangedBarrierEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Magic jamming (toggled) breaks a barrier at once.
     */
    public static boolean shouldInstaBreak(LivingEntity attacker, Entity target) {
        return SkillUtils.isSkillToggled(attacker, ExtraSkills.MAGIC_JAMMING.get());
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof LivingEntity attacker && shouldInstaBreak(attacker, this)) {
            this.m_146870_();
            return true;
        }
        return super.m_6469_(source, amount);
    }
}
