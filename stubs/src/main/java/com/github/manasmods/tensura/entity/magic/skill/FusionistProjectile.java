// Stand-in for the host mod's FusionistProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.world.phys.AABB;

/**
 * A sphere of fused matter that explodes where it lands, hurting everything within its
 * explosion radius.
 */
public class FusionistProjectile extends TensuraProjectile {

    public FusionistProjectile(EntityType<? extends FusionistProjectile> type, Level level) {
        super(type, level);
    }

    public FusionistProjectile(Level level, LivingEntity shooter) {
        this(TensuraEntityTypes.FUSIONIST_SPHERE.get(), level);
        this.m_5602_(shooter);
    }

    public String getMagic() {
        return "tensura.fire_attack";
    }

    public void explosion(double x, double y, double z) {
        double r = this.getExplosionRadius();
        AABB area = new AABB(x - r, y - r, z - r, x + r, y + r, z + r);
        for (LivingEntity target : this.f_19853_.m_6443_(LivingEntity.class, area, living -> living != this.m_37282_())) {
            target.m_6469_(DamageSourceHelper.addSkillAndCost(TensuraDamageSources.indirectElementalAttack(this.getMagic(), this, this.m_37282_(), false), this.getMpCost(), this.getSkill()), this.getDamage());
        }
    }
}
