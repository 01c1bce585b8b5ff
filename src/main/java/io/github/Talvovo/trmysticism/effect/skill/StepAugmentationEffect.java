/*
 * Raises the STEP_HEIGHT_ADDITION attribute in proportion to the amplifier. The constructor
 * registers a fixed 0.5 modifier, and each run of m_6742_ replaces it with an amplifier-based one
 * under the same UUID.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.ForgeMod;

public class StepAugmentationEffect extends SkillMobEffect
{
    protected static final String STEP_AUGMENTATION = "9fdeae12-d54c-4f2f-a15d-c90954beaa4f";
    public StepAugmentationEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);

        m_19472_(ForgeMod.STEP_HEIGHT_ADDITION.get(),"9fdeae12-d54c-4f2f-a15d-c90954beaa4f",0.5, AttributeModifier.Operation.ADDITION);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance instance = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (instance != null) {

            // Any modifier already carrying this UUID is removed first, so at most one copy exists
            // when the new one is added.
            instance.m_22122_().stream()
                    .filter(mod -> mod.m_22209_().toString().equals(STEP_AUGMENTATION))
                    .findFirst()
                    .ifPresent(instance::m_22130_);


            // Adds 0.5 per level: amplifier 0 gives 0.5, and amplifier 2 gives 0.5 × 3 = 1.5.
            double amount = 0.5 * (amplifier + 1);
            instance.m_22125_(new AttributeModifier(
                    UUID.fromString(STEP_AUGMENTATION),
                    "Step Augmentation",
                    amount,
                    AttributeModifier.Operation.ADDITION
            ));
        }

    }
}
