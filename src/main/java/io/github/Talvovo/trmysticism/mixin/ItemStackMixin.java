/*
 * Makes a fixed list of two vanilla items and five Tensura materials inedible for any holder
 * without the Adephaga skill. inventoryTick stores in each stack the entity whose inventory last
 * ticked it. isEdible then reads that holder and forces false when it is a living entity without
 * the skill and the item is listed. In every other case the vanilla answer stands.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    /**
     * This field is null until the stack has been ticked in an inventory, so a dropped or newly
     * made stack keeps vanilla edibility.
     */
    @Unique
    private Entity tensura_Mysticism$stackOwner;

    @Shadow
    public abstract boolean m_41614_();

    @Inject(method = "isEdible", at = @At("HEAD"), cancellable = true)
    private void hasAdaphega(CallbackInfoReturnable<Boolean> cir) {
        // The list is rebuilt on every isEdible call.
        List<Item> foodItems = List.of(Items.f_41953_, Items.f_41952_, TensuraMaterialItems.LOW_MAGISTEEL_INGOT.get(),
                TensuraMaterialItems.HIGH_MAGISTEEL_INGOT.get(), TensuraMaterialItems.PURE_MAGISTEEL_INGOT.get(), TensuraMaterialItems.ADAMANTITE_NUGGET.get(), TensuraMaterialItems.HIHIIROKANE_NUGGET.get());
        Entity holder = this.tensura_Mysticism$stackOwner;
        ItemStack itemStack = (ItemStack) (Object) this;

        if (holder instanceof LivingEntity entity) {
            ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, UltimateSkills.ADEPHAGA.get());

            // With the skill, or for an unlisted item, the callback is left alone and the vanilla
            // result is returned.
            if (instance == null && foodItems.contains(itemStack.m_41720_()))
                cir.setReturnValue(false);

        }
    }

    @Inject(method = "inventoryTick", at = @At("HEAD"))
    private void getEntity(Level p_150957_, Entity entity, int p_150959_, boolean p_150960_, CallbackInfo ci) {
        // This is overwritten on every inventory tick, so it follows the stack to whichever entity
        // ticked it last.
        this.tensura_Mysticism$stackOwner = entity;
    }
}
