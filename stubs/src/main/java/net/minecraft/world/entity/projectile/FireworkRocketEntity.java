// Stand-in for Minecraft's FireworkRocketEntity: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Projectile {
    private static final EntityType<FireworkRocketEntity> TYPE =
            EntityType.Builder.<FireworkRocketEntity>m_20704_(FireworkRocketEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("firework_rocket");

    private ItemStack item = ItemStack.f_41583_;
    private boolean shotAtAngle;
    private int life;
    /**
     * Fixed at 30 ticks in this stub, whatever the rocket's flight power; Minecraft derives it
     * from the flight value plus a random spread.
     */
    private int lifetime = 30;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(TYPE, level);
        m_5602_(shooter);
        m_6034_(x, y, z);
        this.item = stack.m_41777_();
        this.shotAtAngle = shotAtAngle;
        m_20334_(0.0D, 0.05D, 0.0D);
    }

    @Override
    protected void m_8097_() {
    }

    /** Flies by its velocity, speeding up, and is gone when its lifetime is over. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (!shotAtAngle) {
            motion = new Vec3(motion.f_82479_ * 1.15D, motion.f_82480_ + 0.04D, motion.f_82481_ * 1.15D);
        }
        m_20256_(motion);
        m_146884_(m_20182_().m_82549_(motion));
        if (++life > lifetime) {
            // The rocket is only removed here; Minecraft's explodes at the end of its lifetime.
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", life);
        tag.m_128405_("LifeTime", lifetime);
        tag.m_128379_("ShotAtAngle", shotAtAngle);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.life = tag.m_128451_("Life");
        this.lifetime = tag.m_128451_("LifeTime");
        this.shotAtAngle = tag.m_128471_("ShotAtAngle");
    }
}
