/*
 * Only sets a physical damage key and keeps the arrow from being discarded in water. The rest of
 * its behaviour comes from TensuraProjectile.
 */
package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * An arrow of the Gate of Babylon: a plain physical projectile.
 */
public class BabylonArrowProjectile extends TensuraProjectile {
    public BabylonArrowProjectile(EntityType<? extends BabylonArrowProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public String getMagic() {
        return "tensura.physical_attack";
    }

    public boolean shouldDiscardInWater() {
        return false;
    }
}
