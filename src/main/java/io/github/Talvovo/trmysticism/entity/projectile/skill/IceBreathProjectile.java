package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * One puff of an ice breath: a cold projectile that is not put out by water.
 */
public class IceBreathProjectile extends TensuraProjectile {
    public IceBreathProjectile(EntityType<? extends IceBreathProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public String getMagic() {
        return "tensura.cold_attack";
    }

    public boolean shouldDiscardInWater() {
        return false;
    }
}
