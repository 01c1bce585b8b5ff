/*
 * Rewrites the cost argument of Tensura's magicule and aura shortage checks for players with
 * certain mod skills, before the original check sees it. Magicule cost is cut by Mana Manipulation
 * and Spiritualist. With Constant's ConstantEnergy flag on, each cost is instead added, doubled,
 * to a running total in the Constant skill's tag, and the check receives zero. The total grows on
 * every call, so repeated checks each add to it.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(SkillHelper.class)
public abstract class MixinSkillHelper {

    @ModifyVariable(method = "outOfMagicule(Lnet/minecraft/world/entity/LivingEntity;D)Z", at = @At("HEAD"), index = 1, remap = false, argsOnly = true)
    private static double trmysticism$adjustMagiculeCost(double cost, LivingEntity entity) {
        if (entity instanceof Player player) {
            if (SkillUtils.hasSkill(player, (ManasSkill) ExtraSkills.MANA_MANIPULATION.get())) {
                // The discounts stack multiplicatively: a cost of 100 becomes 66 with Mana
                // Manipulation, 50 with Spiritualist and 33 with both.
                cost *= 0.66;
            }
            if (SkillUtils.hasSkill(player, (ManasSkill) UniqueSkills.SPIRITUALIST.get())) {
                cost *= 0.5;
            }

            if (SkillUtils.hasSkill(player, (ManasSkill) UniqueSkills.CONSTANT.get())) {
                ManasSkillInstance instance = (ManasSkillInstance) SkillAPI.getSkillsFrom(player).getSkill((ManasSkill) UniqueSkills.CONSTANT.get()).get();
                if (instance.getOrCreateTag().m_128471_("ConstantEnergy")) {
                    // The already discounted cost is doubled and accumulated; for example, 33
                    // after both discounts adds 66 to ConstantCostMP.
                    double constantCost = instance.getOrCreateTag().m_128459_("ConstantCostMP") + (cost * 2.0);
                    instance.getOrCreateTag().m_128347_("ConstantCostMP", constantCost);
                    // The check is handed zero no matter how large the accumulated total has
                    // grown.
                    cost *= 0.0;
                }
            }
        }

        return cost;
    }

    @ModifyVariable(method = "outOfAura(Lnet/minecraft/world/entity/LivingEntity;D)Z", at = @At("HEAD"), index = 1, remap = false, argsOnly = true)
    private static double trmysticism$adjustAuraCost(double cost, LivingEntity entity) {
        // Aura cost gets no discount; only the ConstantEnergy path changes it, accumulating into
        // ConstantCostAP at double the cost, so 40 adds 80 and the check sees 0.
        if (entity instanceof Player player && SkillUtils.hasSkill(player, (ManasSkill) UniqueSkills.CONSTANT.get())) {
            ManasSkillInstance instance = (ManasSkillInstance) SkillAPI.getSkillsFrom(player).getSkill((ManasSkill) UniqueSkills.CONSTANT.get()).get();
            if (instance.getOrCreateTag().m_128471_("ConstantEnergy")) {
                double constantCost = instance.getOrCreateTag().m_128459_("ConstantCostAP") + (cost * 2.0);
                instance.getOrCreateTag().m_128347_("ConstantCostAP", constantCost);
                cost *= 0.0;
            }
        }

        return cost;
    }
}
