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

/**
 * Runs after CloneEntity's own skill handling, so Hades and Tsukuyomi clones are also removed once
 * their owner's marker modifier is gone.
 */
@Mixin(value = CloneEntity.class)
public abstract class CloneEntityMixin {

    @Shadow public abstract ManasSkill getSkill();

    @Inject(method = "skillHandling", at = @At("TAIL"), remap = false)
    private void addHadesSkillHandling(CallbackInfo ci) {
        // The cast through Object is needed because this class is not a CloneEntity at compile
        // time.
        CloneEntity cloneEntity = (CloneEntity)(Object)this;

        // Check if this is a Hades clone
        if (cloneEntity.getSkill() != null && cloneEntity.getSkill().equals(UltimateSkills.HADES.get())) {
            // Try to get the owner safely - handle mobs that don't implement getOwner() correctly
            LivingEntity owner = getOwnerSafely(cloneEntity);

            if (owner != null) {
                // The owner's SIZE attribute carries the modifier that keeps this clone alive. If
                // the owner has no such attribute, the clone is kept.
                AttributeInstance recon = owner.m_21051_(TensuraAttributeRegistry.SIZE.get());
                if (recon != null) {
                    // If owner no longer has the Hades reaper modifier, delete the clone
                    if (recon.m_22111_(HadesSkill.REAPER) == null) {
                        cloneEntity.remove();
                    }
                }
            }
        }
        // Check if this is a Tsukuyomi clone
        else if (cloneEntity.getSkill() != null && cloneEntity.getSkill().equals(UltimateSkills.TSUKUYOMI.get())) {
            // Try to get the owner safely - handle mobs that don't implement getOwner() correctly
            LivingEntity owner = getOwnerSafely(cloneEntity);

            if (owner != null) {
                // Same rule as the Hades branch, keyed on the Tsukuyomi modifier instead.
                AttributeInstance recon = owner.m_21051_(TensuraAttributeRegistry.SIZE.get());
                if (recon != null) {
                    // If owner is NOT toggling Tsukuyomi, delete the clone
                    if (recon.m_22111_(TsukuyomiSkill.TSUKUYOMI) == null) {
                        cloneEntity.remove();
                    }
                }
            }
        }
    }

    /**
     * Safely gets the owner of the clone entity, handling mobs that don't properly
     * implement the getOwner() method (which throws AbstractMethodError).
     */
    private LivingEntity getOwnerSafely(CloneEntity cloneEntity) {
        // Only these two errors are caught; any other exception still reaches the caller.
        try {
            // Try using the standard getOwner() method
            return cloneEntity.m_21826_();
        } catch (AbstractMethodError | NullPointerException e) {
            // If that fails, return null (the clone is then left alone)
            return null;
        }
    }
}
