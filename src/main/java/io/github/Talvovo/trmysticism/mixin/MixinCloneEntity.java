/*
 * Runs after CloneEntity's skillHandling and removes a clone tied to the HADES or TSUKUYOMI
 * ultimate skill once m_22111_ on its owner's SIZE attribute returns null for the matching key,
 * HadesSkill.REAPER or TsukuyomiSkill.TSUKUYOMI. Clones of other skills are left alone. The owner
 * is looked up through getOwnerSafely, so a failing m_21826_ keeps the clone instead of throwing
 * from inside skillHandling.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.ability.skill.ultimate.HadesSkill;
import io.github.Talvovo.trmysticism.ability.skill.ultimate.TsukuyomiSkill;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CloneEntity.class)
public abstract class MixinCloneEntity {

    @Shadow public abstract ManasSkill getSkill();

    /**
     * Injected at the tail, so the clone's own skill handling has already run before this check.
     */
    @Inject(method = "skillHandling", at = @At(value = "TAIL"), remap = false)
    private void addOtherSkillHandling(CallbackInfo ci) {
        CloneEntity cloneEntity = (CloneEntity) (Object) this;

        // A null owner, or an owner with no SIZE attribute instance, keeps the clone.
        if (cloneEntity.getSkill() != null && cloneEntity.getSkill().equals(UltimateSkills.HADES.get())) {
            LivingEntity owner = getOwnerSafely(cloneEntity);
            if (owner != null) {
                AttributeInstance recon = owner.m_21051_(TensuraAttributeRegistry.SIZE.get());
                if (recon != null && recon.m_22111_(HadesSkill.REAPER) == null) {
                    cloneEntity.remove();
                }
            }
        } else if (cloneEntity.getSkill() != null && cloneEntity.getSkill().equals(UltimateSkills.TSUKUYOMI.get())) {
            LivingEntity owner = getOwnerSafely(cloneEntity);
            if (owner != null) {
                AttributeInstance recon = owner.m_21051_(TensuraAttributeRegistry.SIZE.get());
                if (recon != null && recon.m_22111_(TsukuyomiSkill.TSUKUYOMI) == null) {
                    cloneEntity.remove();
                }
            }
        }
    }

    /**
     * Returns null when m_21826_ throws AbstractMethodError or NullPointerException; callers treat
     * that the same as having no owner.
     */
    private LivingEntity getOwnerSafely(CloneEntity cloneEntity) {
        try {
            return cloneEntity.m_21826_();
        } catch (AbstractMethodError | NullPointerException e) {
            return null;
        }
    }

}
