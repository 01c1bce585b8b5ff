/*
 * Aims a SentryEntity at the mob its m_5448_ returns and fires on a cooldown, holding the shooting
 * state for ten ticks per shot. Each m_8037_ call counts that state down, re-reads the target,
 * counts consecutive ticks in sight, aims within squared distance 1024, and fires once the
 * cooldown is spent and sight has lasted five ticks. m_8041_ zeroes all three counters, so a
 * restarted run begins fresh.
 */
package io.github.Talvovo.trmysticism.entity.goals;

import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class ShootAtTargetGoal extends Goal {
    private final SentryEntity sentry;
    private LivingEntity target;
    private int attackTime = 0;
    private int lookAtTargetTime = 0;
    private int shootAnimationDuration = 10; // Set the duration of the shoot animation (in ticks)
    private int currentAnimationTime = 0; // Tracks how long the shoot animation is playing
    private static final double TARGET_ANGLE = 180;

    public ShootAtTargetGoal(SentryEntity sentryEntity) {
        this.sentry = sentryEntity;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity livingentity = this.sentry.m_5448_();
        return livingentity != null && livingentity.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Besides m_8036_, the run continues while an earlier tick has set target and
        // m_21573_().m_26571_() is false, or while a shot's countdown is still above zero.
        return this.m_8036_() || (this.target != null && !this.sentry.m_21573_().m_26571_())
                || currentAnimationTime > 0; // Continue running if animation is still playing
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.sentry.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.sentry.m_21561_(false);
        this.sentry.setShooting(false); // Ensure shooting flag is reset when goal stops
        this.target = null;
        this.attackTime = 0;
        this.lookAtTargetTime = 0;
        this.currentAnimationTime = 0;
    }

    @Override
    public void m_8037_() {
        // Handle shoot animation timing
        if (currentAnimationTime > 0) {
            currentAnimationTime--;
            if (currentAnimationTime == 0) {
                sentry.setShooting(false); // End the shooting animation after duration expires
            }
        }

        LivingEntity currentTarget = this.sentry.m_5448_();
        // The countdown above runs before this return, so the shooting state still ends on ticks
        // without a target.
        if (currentTarget == null)
            return;

        this.target = currentTarget;
        double distanceToTarget = this.sentry.m_20275_(this.target.m_20185_(), this.target.m_20186_(), this.target.m_20189_());

        // Line of sight check
        boolean canSeeTarget = this.sentry.m_21574_().m_148306_(this.target);

        if (canSeeTarget) {
            this.lookAtTargetTime++;
        } else {
            this.lookAtTargetTime = 0;
        }

        // Update look direction if within range
        if (distanceToTarget <= 1024.0D) { // 32 blocks, compared as squared distance
            double dx = this.target.m_20185_() - this.sentry.m_20185_();
            double dy = this.target.m_20186_() - this.sentry.m_20186_();
            double dz = this.target.m_20189_() - this.sentry.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Example: a target 5 along +z gives atan2(5, 0) = 90, so yaw 0; a target 5 along +x
            // gives yaw -90. Pitch is negative for a higher target: dy 3 over horizontal 4 gives
            // about -36.87.
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, distance));

            sentry.m_5616_(yaw);
            sentry.m_146926_(pitch);
        }

        // attackTime drops on every tick that reaches here, before the other tests. Set to a fire
        // rate of 20, it hits 0 twenty ticks later, and lookAtTargetTime >= 5 means the fifth
        // visible tick in a row at the earliest.
        if (--this.attackTime <= 0 && this.lookAtTargetTime >= 5 && canSeeTarget) {
            // Start shoot animation and fire
            sentry.setShooting(true);
            currentAnimationTime = shootAnimationDuration;
            sentry.shootAt(currentTarget, (float) distanceToTarget);
            this.attackTime = sentry.getFireRate();
        }
    }
}
