/*
 * Freezes an entity's facing and zeroes f_22281_ while the effect is active, and ends the effect
 * early once m_6060_ is true. m_6385_ stores the current rotation in TensuraEffectsCapability
 * where m_5776_ is false, then syncs it. Each run of m_6742_ writes those stored angles back
 * through lockRotation, and m_6584_ keeps m_6742_ running for every positive duration.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class MesmerizedEffect extends TensuraMobEffect {
    protected static final String MESMERIZED_ATTACK_DAMAGE = "e3b9e80f-6a4a-4787-8955-44bdd7faa40a";

    public MesmerizedEffect(MobEffectCategory category, int color) {
        super(category, color);
        // MULTIPLY_TOTAL with -1.0 multiplies the final value by 0, so any f_22281_ value ends at
        // 0.
        m_19472_(Attributes.f_22281_, MESMERIZED_ATTACK_DAMAGE, -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public void m_6385_(LivingEntity pLivingEntity, AttributeMap pAttributeMap, int pAmplifier) {
        if (!pLivingEntity.m_9236_().m_5776_())
            TensuraEffectsCapability.getFrom(pLivingEntity).ifPresent(cap -> {
                // The angles are stored before super.m_6385_ adds the modifier, and lockRotation
                // reads them back on each run. Without a capability nothing is stored and
                // lockRotation does nothing.
                cap.setLockedXRot(pLivingEntity.m_146909_());
                cap.setLockedYRot(pLivingEntity.m_146908_());
                TensuraEffectsCapability.sync(pLivingEntity);
            });
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
    }

    public void m_6742_(LivingEntity entity, int pAmplifier) {
        lockRotation(entity);
        if(entity.m_6060_()){
            // SILENCE is removed together with this effect, but only if the entity has it.
            if(entity.m_21023_(TensuraMobEffects.SILENCE.get()))
                entity.m_21195_(TensuraMobEffects.SILENCE.get());
            // Removing itself here ends the lock at once instead of waiting for the duration to
            // run out.
            entity.m_21195_(this);
        }
    }

    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration > 0;
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }

    public static void lockRotation(LivingEntity entity){
        TensuraEffectsCapability.getFrom(entity).ifPresent(cap -> {
            // m_146926_ takes the stored X value and m_146922_ the stored Y value. The lines after
            // copy the X into f_19860_ and the Y into m_5616_, m_5618_, f_19859_, f_20886_ and
            // f_20884_, so none of those keeps an older angle.
            entity.m_146926_(cap.getLockedXRot());
            entity.m_146922_(cap.getLockedYRot());
            entity.m_5616_(entity.m_146908_());
            entity.m_5618_(entity.m_146908_());
            entity.f_19860_ = entity.m_146909_();
            entity.f_19859_ = entity.m_146908_();
            entity.f_20886_ = entity.m_146908_();
            entity.f_20884_ = entity.m_146908_();
        });
    }
}
