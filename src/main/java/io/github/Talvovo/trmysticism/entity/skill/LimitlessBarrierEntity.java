package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Antaeus's Limitless: an invisible barrier that follows its owner (see AntaeusHandler). Anything
 * else inside it is stopped where it stands; it cannot be damaged, walked into or built on.
 */
public class LimitlessBarrierEntity extends BarrierEntity {
    public LimitlessBarrierEntity(Level level, LivingEntity owner) {
        this(MysticismEntityTypes.LIMITLESS_BARRIER.get(), level);
        this.m_5602_(owner);
        this.m_146884_(owner.m_20182_());
    }

    public LimitlessBarrierEntity(EntityType<? extends LimitlessBarrierEntity> entityType, Level level) {
        super((EntityType) entityType, level);
    }

    public Entity getOwner() {
        return this.m_37282_();
    }

    public boolean canWalkThrough() {
        return false;
    }

    public boolean blockBuilding() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * The owner and its allies move freely; any other entity loses its motion.
     */
    public void applyEffect(LivingEntity entity) {
        Entity owner = this.m_37282_();
        if (owner != null && (entity.m_7307_(owner) || entity == owner)) {
            return;
        }
        entity.m_20256_(Vec3.f_82478_);
    }
}
