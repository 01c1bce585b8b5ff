// Stand-in for the host mod's DarkCubeEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.magic.barrier;

import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A cube of darkness that hurts everyone but its owner's side inside it.
 */
public class DarkCubeEntity extends RangedBarrierEntity {

    public DarkCubeEntity(EntityType<? extends DarkCubeEntity> type, Level level) {
        super(type, level);
    }

    public DarkCubeEntity(Level level, LivingEntity owner) {
        this(TensuraEntityTypes.DARK_CUBE.get(), level);
        this.m_5602_(owner);
    }

    public void applyEffect(LivingEntity entity) {
        Entity owner = this.m_37282_();
        if (entity == owner || (owner != null && entity.m_7307_(owner)) || this.getDamage() <= 0.0F) {
            return;
        }
        entity.m_6469_(DamageSourceHelper.addSkillAndCost(TensuraDamageSources.indirectElementalAttack("tensura.dark_attack", this, owner, false), this.getMpCost(), this.getSkill()), this.getDamage());
    }
}
