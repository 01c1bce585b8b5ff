/*
 * Freezes an entity in place. Eight attributes, including reach, swim speed, jump power and flying
 * speed, are multiplied down to zero. On each server tick, the entity's velocity is cleared, it is
 * put back at its own coordinates, and its fall distance is reset so none builds up while it is
 * held.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;

public class InactionEffect extends SkillMobEffect {
    protected static final String INACTION = "dfe8fded-f53d-4287-87c6-a6bf0a5aebc2";

    public InactionEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // MULTIPLY_TOTAL -1.0 multiplies the final value by 1 + (-1) = 0, whatever other modifiers
        // add.
        this.m_19472_(Attributes.f_22279_, INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22281_, INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22288_, INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ForgeMod.REACH_DISTANCE.get(), INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ForgeMod.SWIM_SPEED.get(), INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ManasCoreAttributes.JUMP_POWER.get(), INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ManasCoreAttributes.FLYING_SPEED_MULTIPLIER.get(), INACTION, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ForgeMod.ENTITY_GRAVITY.get(), INACTION, 0.0D, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // The parent's tick behaviour runs before the freeze.
        super.m_6742_(entity, amplifier);
        // Position and motion are decided on the server, so the freeze runs only there.
        if (!entity.f_19853_.f_46443_) {
            // Store the current position
            double posX = entity.m_20185_();
            double posY = entity.m_20186_();
            double posZ = entity.m_20189_();

            // Set the motion to zero
            entity.m_20334_(0.0D, 0.0D, 0.0D);

            // Set the entity back to the stored position
            entity.m_6021_(posX, posY, posZ);

            // Set the fall distance to zero
            entity.f_19789_ = 0.0F;
        }
    }

    /**
     * Ticks on every tick that has time left, so the entity cannot drift between resets.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return duration > 0;
    }
}
