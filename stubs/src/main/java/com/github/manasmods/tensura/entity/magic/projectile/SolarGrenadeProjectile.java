// Stand-in for the host mod's SolarGrenadeProjectile: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.projectile;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A ball of light.
 */
public class SolarGrenadeProjectile extends TensuraProjectile {

    public SolarGrenadeProjectile(EntityType<? extends SolarGrenadeProjectile> type, Level level) {
        super(type, level);
    }

    public SolarGrenadeProjectile(Level level, LivingEntity shooter) {
        this(TensuraEntityTypes.SOLAR_GRENADE.get(), level);
        this.m_5602_(shooter);
    }

    public String getMagic() {
        return "tensura.light_attack";
    }
}
