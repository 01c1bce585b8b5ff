/*
 * Grants a fixed set of attribute boosts while active, all registered under one shared modifier
 * id, and restores the holder once per second. Players are fed through their food data on the
 * server. Other entities are healed directly, but only while they are below max health. Both
 * restore amounts grow with the amplifier.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

public class DevourerEffect extends TensuraMobEffect {
    /**
     * Equals the literal repeated in each constructor call. Each call targets a different
     * attribute, so the shared id does not clash.
     */
    protected static final String DEVOURER = "0b37d736-6262-4d32-b7af-25edee698f25";

    public DevourerEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        m_19472_(Attributes.f_22284_, "0b37d736-6262-4d32-b7af-25edee698f25", 30, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22281_, "0b37d736-6262-4d32-b7af-25edee698f25", 200D, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22282_, "0b37d736-6262-4d32-b7af-25edee698f25", 3D, AttributeModifier.Operation.ADDITION);
        // MULTIPLY_BASE adds 20% of the attribute's base value, so a base of 1.0 gains 0.2.
        m_19472_(Attributes.f_22288_, "0b37d736-6262-4d32-b7af-25edee698f25", 0.2D, AttributeModifier.Operation.MULTIPLY_BASE);
        m_19472_(Attributes.f_22278_, "0b37d736-6262-4d32-b7af-25edee698f25", 1D, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22279_, "0b37d736-6262-4d32-b7af-25edee698f25", 0.2D, AttributeModifier.Operation.ADDITION);
        m_19472_(ForgeMod.SWIM_SPEED.get(), "0b37d736-6262-4d32-b7af-25edee698f25", 0.1D, AttributeModifier.Operation.ADDITION);
        m_19472_(ForgeMod.STEP_HEIGHT_ADDITION.get(), "0b37d736-6262-4d32-b7af-25edee698f25", 1D, AttributeModifier.Operation.ADDITION);
        m_19472_(ManasCoreAttributes.JUMP_POWER.get(), "0b37d736-6262-4d32-b7af-25edee698f25", 0.2D, AttributeModifier.Operation.ADDITION);
        m_19472_(ForgeMod.ATTACK_RANGE.get(), "0b37d736-6262-4d32-b7af-25edee698f25", 1D, AttributeModifier.Operation.ADDITION);
        m_19472_(ForgeMod.REACH_DISTANCE.get(), "0b37d736-6262-4d32-b7af-25edee698f25", 1D, AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL 0.5 scales the final size by 1.5, after all other modifiers.
        m_19472_(TensuraAttributeRegistry.SIZE.get(), "0b37d736-6262-4d32-b7af-25edee698f25", 0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // Players are fed rather than healed, and the food change happens only on the server side.
        if (pLivingEntity instanceof Player player) {
            if (!pLivingEntity.m_9236_().m_5776_()) {
                // Amplifier 0 passes 1 and amplifier 2 passes 3, each with a 0.5 factor.
                player.m_36324_().m_38707_((float) (pAmplifier + 1), 0.5F);
            }
        } else if (pLivingEntity.m_21223_() < pLivingEntity.m_21233_()) {
            pLivingEntity.m_5634_(1 + pAmplifier);
        }
    }

    public boolean m_6584_(int duration, int amplifier) {
        // True when the remaining duration is a multiple of 20, so the restore runs once a second.
        return duration % 20 == 0;
    }
}
