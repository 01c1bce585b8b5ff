/*
 * Creates a ground mob with fixed base attributes and a goal set that makes it wander, look around
 * and fight back when hurt. Swimming comes first, and melee takes priority over wandering and
 * looking.
 */
package io.github.Talvovo.trmysticism.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Okami, a humanoid wolf spirit. It is neutral: it strikes back when hurt. An angel that
 * attacks or possesses one can become a Tengu (see AngelEvolutionHandler and the possession
 * mixin).
 */
public class OkamiEntity extends PathfinderMob {
    public OkamiEntity(EntityType<? extends OkamiEntity> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 20;
    }

    public static AttributeSupplier setAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 60.0D).m_22268_(Attributes.f_22281_, 8.0D).m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22277_, 32.0D).m_22265_();
    }

    protected void m_8099_() {
        // Lower numbers win when goals compete. FloatGoal at 0 keeps it afloat before anything
        // else, and melee at 2 overrides strolling at 7 once a target exists.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Chases at 1.2 times its speed. The true flag keeps it pursuing even when the target is
        // out of sight.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // The only goal in this selector, so being hurt is its one source of a target here. The
        // empty class array excludes no attacker type from retaliation.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
    }
}
