/*
 * Gives Tensura's player capability a slot for the living entity it belongs to, and makes the
 * Spiritualist unique skill count as a demon lord seed. isDemonLordSeed reads that owner, so
 * setOwner has to have been called before the check means anything.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Talvovo.trmysticism.api.ICapabilityHasOwner;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(TensuraPlayerCapability.class)
public abstract class MixinTensuraPlayerCapability implements ICapabilityHasOwner {
    private LivingEntity owner;
    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Override
    public void setOwner(LivingEntity pOwner) {
        // The first non-null owner sticks, and later calls with another entity leave it in place;
        // a null argument leaves the slot open for a later call.
        if (this.owner == null) {
            this.owner = pOwner;
        }
    }
    @ModifyReturnValue(method = "isDemonLordSeed()Z", at = @At(value = "RETURN"), remap = false)
    public boolean trmysticism$isDemonLordSeed(boolean original) {
        // This can only turn false into true, and an existing true from Tensura is kept.
        if (SkillUtils.hasSkill(this.getOwner(), (ManasSkill) UniqueSkills.SPIRITUALIST.get())) {
            original = true;
        }
        return original;
    }
}
