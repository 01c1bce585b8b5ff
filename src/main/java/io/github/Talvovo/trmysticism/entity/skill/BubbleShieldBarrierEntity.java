/*
 * Creates a box-shaped barrier entity and places it at its owner. spawnBubbleShield builds the
 * shield through create, moves it to the owner, adds it to the level and plays sounds. The
 * constructor sets default life, health, radius and height, and fills the directional parts array.
 * Each tick repositions those parts after the superclass tick, and plays an ambient sound every
 * 100 ticks.
 */
package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierPart;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class BubbleShieldBarrierEntity extends BarrierEntity implements IAnimatable {
    // Default values
    private static final int DEFAULT_DURATION = 300;  // 15 seconds in ticks
    private static final float DEFAULT_HEALTH = 100.0F;
    private static final float DEFAULT_RADIUS = 3.0F;
    /**
     * Negative so it shortens the top: getAffectedArea and spawnParticle use 2 × radius + height
     * as the vertical extent, 6.0 − 2.3 = 3.7 blocks with the defaults.
     */
    private static final float DEFAULT_HEIGHT = -2.3F;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    /**
     * No controllers are added, so the factory drives no animation.
     */
    @Override
    public void registerControllers(AnimationData animationData) {}

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    public BubbleShieldBarrierEntity(EntityType<? extends BubbleShieldBarrierEntity> type, Level level) {
        super(type, level);

        // Initialize with default values
        this.setLife(DEFAULT_DURATION);
        this.setHealth(DEFAULT_HEALTH);
        this.setRadius(DEFAULT_RADIUS);
        this.setHeight(DEFAULT_HEIGHT);

        // Initialize parts in the correct order
        this.parts[0] = new BubbleShieldBarrierPartEntity(this, "Up", Direction.UP);
        // m_8119_ calls directionPosition and directionBoundingBox on every entry of parts, so it
        // relies on the slots filled here.
        this.parts[1] = new BubbleShieldBarrierPartEntity(this, "Down", Direction.DOWN);
        this.parts[2] = new BubbleShieldBarrierPartEntity(this, "North", Direction.NORTH);
        this.parts[3] = new BubbleShieldBarrierPartEntity(this, "East", Direction.EAST);
        this.parts[4] = new BubbleShieldBarrierPartEntity(this, "South", Direction.SOUTH);
        this.parts[5] = new BubbleShieldBarrierPartEntity(this, "West", Direction.WEST);
    }

    /**
     * Only builds the shield and hands the owner to m_5602_; spawnBubbleShield does the
     * positioning and adds it to the level.
     */
    public static BubbleShieldBarrierEntity create(Level level, LivingEntity owner) {
        BubbleShieldBarrierEntity shield = new BubbleShieldBarrierEntity(MysticismEntityTypes.BUBBLE_SHIELD.get(), level);
        shield.m_5602_(owner);
        return shield;
    }

    /**
     * Damage whose source entity is outside the box returns false and never reaches the
     * superclass.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only allow damage from inside the shield
        if (isDamageFromInside(source)) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    private boolean isDamageFromInside(DamageSource source) {
        // A source with no entity yields false, so damage without one is always refused.
        Entity sourceEntity = source.m_7640_();
        if (sourceEntity != null) {
            // Check if source is within the shield's bounds
            return this.m_20191_().m_82390_(sourceEntity.m_20182_());
        }
        return false;
    }

    @Override
    public boolean canWalkThrough(Entity entity) {
        // With no owner nobody may walk through; otherwise only the owner or entities whose
        // m_7307_ holds for it.
        Entity owner = this.m_37282_();
        return owner != null && (entity == owner || entity.m_7307_(owner));
    }

    @Override
    public AABB getAffectedArea() {
        // Centred on x and z, rising from y; radius 3 and height −2.3 give a 6 × 3.7 × 6 block
        // box.
        return new AABB(
                m_20185_() - getRadius(),
                m_20186_(),
                m_20189_() - getRadius(),
                m_20185_() + getRadius(),
                m_20186_() + getRadius() * 2 + getHeight(),
                m_20189_() + getRadius()
        );
    }

    @Override
    public void spawnParticle() {
        // Five particles per call, spread over the same footprint, with x and z speeds in ±0.05
        // and y speed in 0 to 0.1.
        for (int i = 0; i < 5; i++) {
            double x = m_20185_() + (f_19796_.m_188500_() - 0.5) * getRadius() * 2;
            double y = m_20186_() + f_19796_.m_188500_() * (getRadius() * 2 + getHeight());
            double z = m_20189_() + (f_19796_.m_188500_() - 0.5) * getRadius() * 2;

            f_19853_.m_7106_(
                    ParticleTypes.f_123772_,
                    x, y, z,
                    (f_19796_.m_188500_() - 0.5) * 0.1,
                    (f_19796_.m_188500_()) * 0.1,
                    (f_19796_.m_188500_() - 0.5) * 0.1
            );
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Update parts positions if multipart
        if (isMultipartEntity()) {
            // Runs after the superclass tick so part positions and boxes follow the barrier.
            for (BarrierPart part : this.parts) {
                part.directionPosition();
                part.directionBoundingBox();
            }
        }

        // Bubble ambient sounds
        if (this.f_19797_ % 100 == 0) {
            // f_19797_ % 100 == 0 also holds at tick 0, so the first sound plays at once.
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_11774_, this.m_5720_(), 0.5f, 1.0f);
        }
    }

    public static void spawnBubbleShield(LivingEntity owner) {
        // Nothing is spawned for a null owner or when m_5776_ is true for its level.
        if (owner == null || owner.f_19853_.m_5776_()) return;

        Level level = owner.f_19853_;

        // Create and setup shield
        BubbleShieldBarrierEntity shield = create(level, owner);
        // Positioned before m_7967_ so the shield enters the level already at the owner.
        shield.m_146884_(owner.m_20182_());
        level.m_7967_(shield);

        // Play deployment sound and animation
        level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                MysticismSoundEvents.ENGINEER_SHIELD_DEPLOY.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        // Trigger animation
        owner.m_21011_(net.minecraft.world.InteractionHand.MAIN_HAND, true);

        // Play bubble spawn sound
        level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                SoundEvents.f_11776_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
