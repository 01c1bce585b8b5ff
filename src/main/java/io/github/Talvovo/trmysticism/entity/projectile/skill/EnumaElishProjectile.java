package io.github.Talvovo.trmysticism.entity.projectile.skill;

import com.github.manasmods.tensura.entity.magic.beam.BeamProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Gilgamesh's Enuma Elish: a lasting beam (see GilgameshSkill), drawn by the host's beam renderer.
 */
public class EnumaElishProjectile extends BeamProjectile {
    public EnumaElishProjectile(EntityType<? extends EnumaElishProjectile> entityType, Level level) {
        super(entityType, level);
    }
}
