// Stand-in for Minecraft's AbstractArrow: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Picked-up, despawn and critical behaviour that Minecraft's arrow has is absent here: an arrow in
 * the ground stays forever instead of being removed after 1200 ticks.
 */
public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * Only an arrow made with this constructor gets a shooter, and the pickup rule stays
     * DISALLOWED here even for a player shooter; Minecraft sets ALLOWED when the shooter is a
     * player.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
    }

    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public double m_36789_() {
        return baseDamage;
    }

    @Override
    protected void m_8097_() {
    }

    /** Damages the entity by speed times base damage; the arrow is used up when it hurts. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = m_37282_();
        // No critical bonus, fire or knockback is applied here; Minecraft adds random extra damage
        // to a critical arrow.
        int damage = (int) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0D));
        DamageSource source = new IndirectEntityDamageSource("arrow", this, owner == null ? this : owner).m_19366_();
        if (target.m_6469_(source, damage)) {
            if (owner instanceof LivingEntity living) {
                living.m_21335_(target);
            }
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1D));
        }
    }

    /** Sticks in the block it hit. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        this.inGround = true;
        m_20256_(Vec3.f_82478_);
        m_146884_(result.m_82450_());
    }

    /** What a player gets when picking the arrow up. */
    protected abstract ItemStack m_7941_();

    /** Flies by the velocity (hitting what is on the way) until it sticks in a block, falling meanwhile. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            return;
        }
        moveAndHit();
        Vec3 motion = m_20184_();
        double gravity = m_20068_() ? 0.0D : 0.05D;
        m_20334_(motion.f_82479_ * 0.99D, motion.f_82480_ * 0.99D - gravity, motion.f_82481_ * 0.99D);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128405_("pickup", f_36705_.ordinal());
        tag.m_128379_("inGround", inGround);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) {
            this.baseDamage = tag.m_128459_("damage");
        }
        // An out-of-range stored value throws here; Minecraft maps it to DISALLOWED.
        this.f_36705_ = Pickup.values()[tag.m_128451_("pickup")];
        this.inGround = tag.m_128471_("inGround");
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
