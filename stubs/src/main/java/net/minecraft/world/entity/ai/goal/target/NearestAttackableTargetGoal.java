// Stand-in for Minecraft's NearestAttackableTargetGoal: only what trmysticism calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    private final Predicate<LivingEntity> selector;
    protected LivingEntity f_26050_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Selector selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       Selector selector) {
        super(mob, mustSee);
        this.f_26048_ = targetType;
        this.f_26049_ = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Now and then (1 in randomInterval ticks) looks for the nearest fitting entity in follow range. */
    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) {
            return false;
        }
        m_26073_();
        return f_26050_ != null;
    }

    protected void m_26073_() {
        double range = m_7623_();
        f_26050_ = null;
        for (T candidate : f_26135_.f_19853_.m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(range, 4.0D, range),
                e -> m_26150_(e) && (selector == null || selector.test(e)))) {
            if (f_26050_ == null || candidate.m_20280_(f_26135_) < f_26050_.m_20280_(f_26135_)) {
                f_26050_ = candidate;
            }
        }
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        this.f_26137_ = f_26050_;
    }

    /**
     * Which living entities may be chosen. A plain (non-generic) type, unlike the game's
     * Predicate<LivingEntity>, so that the mod's raw `new NearestAttackableTargetGoal(...)` calls
     * still give their lambdas a LivingEntity parameter.
     */
    @FunctionalInterface
    public interface Selector extends Predicate<LivingEntity> {
    }
}
