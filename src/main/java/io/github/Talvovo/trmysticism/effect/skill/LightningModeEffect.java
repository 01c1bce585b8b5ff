/*
 * A transformation effect that adds flat bonuses to two attributes and shows lightning sparks
 * while active. On removal it halves a player's magicule and aura and applies three debuffs.
 * m_6385_ and m_6386_ each call TensuraEPCapability.updateEP after the superclass has added or
 * removed the modifiers. m_6742_ draws particles only when failedToActivate returns false, and
 * m_6584_ lets it run on durations divisible by 10.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.effect.template.Transformation;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class LightningModeEffect extends SkillMobEffect implements Transformation {

    protected static final String LIGHTNING = "07958e2f-a75a-4848-adbb-2f7349731091";

    public LightningModeEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // ADDITION adds the amount as a flat term: +12 on f_22281_ and +0.1 on f_22279_ (the float
        // 0.1 widened to double).
        m_19472_(Attributes.f_22281_, "07958e2f-a75a-4848-adbb-2f7349731091", 12.0, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22279_, "07958e2f-a75a-4848-adbb-2f7349731091", 0.10000000149011612, AttributeModifier.Operation.ADDITION);
    }

    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // Only players get their EP updated on apply; other entities are first updated in m_6386_,
        // which calls updateEP for any entity.
        if(pLivingEntity instanceof Player player) TensuraEPCapability.updateEP(player);
    }

    public void m_6742_(LivingEntity entity, int pAmplifier) {
        if (!failedToActivate(entity, this))
            TensuraParticleHelper.addParticlesAroundSelf(entity, TensuraParticles.YELLOW_LIGHTNING_SPARK.get());
    }

    public void m_6386_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        if (pLivingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                // Both pools are halved, so 8000 magicule becomes 4000. The sync sits inside the
                // lambda, so it runs only when the capability is present.
                cap.setMagicule(cap.getMagicule() / 2.0);
                cap.setAura(cap.getAura() / 2.0);
                TensuraPlayerCapability.sync(player);
            });
        }

        // super.m_6386_ runs before updateEP, so the modifiers are already gone when EP is
        // recomputed.
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        TensuraEPCapability.updateEP(pLivingEntity);
        // Each debuff lasts 12000 ticks at amplifier 1, with false passed for both the ambient and
        // visible flags of MobEffectInstance.
        pLivingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 12000, 1, false, false));
        pLivingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 12000, 1, false, false));
        pLivingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.PARALYSIS.get(), 12000, 1, false, false));
    }

    public boolean m_6584_(int pDuration, int amplifier) {
        return pDuration % 10 == 0;
    }
}
