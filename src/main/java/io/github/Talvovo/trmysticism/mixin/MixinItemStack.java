/*
 * Adds three behaviours to every ItemStack. inventoryTick records the entity holding the stack in
 * a per-stack field. isEdible reads that field and reports seven listed items as not edible for a
 * living holder without the ADEPHAGA skill. isDamageableItem returns false for any stack with the
 * GENESIS enchantment. The isEdible rule applies only after the stack has been inventory-ticked at
 * least once; before that the field is null and the original result stands.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import io.github.Talvovo.trmysticism.registry.enchantment.MysticismEnchantments;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class MixinItemStack {
    @Shadow public abstract boolean m_41614_();

    /**
     * Last entity passed to inventoryTick; it is never reset here, so it keeps the most recent
     * holder.
     */
    @Unique
    private Entity tensura_Mysticism$stackOwner;
    @Inject(
            method = "isEdible",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hasAdaphega(CallbackInfoReturnable<Boolean> cir){
        // Two vanilla Items constants plus five Tensura material items; the list is rebuilt on
        // each call.
        List<Item> foodItems = List.of(Items.f_41953_, Items.f_41952_, TensuraMaterialItems.LOW_MAGISTEEL_INGOT.get(), TensuraMaterialItems.HIGH_MAGISTEEL_INGOT.get(), TensuraMaterialItems.PURE_MAGISTEEL_INGOT.get(), TensuraMaterialItems.ADAMANTITE_NUGGET.get(),TensuraMaterialItems.HIHIIROKANE_NUGGET.get());
        Entity holder = this.tensura_Mysticism$stackOwner;
        ItemStack itemStack = (ItemStack)(Object)this;  // Cast 'this' to ItemStack
        if (holder instanceof LivingEntity entity) {
            ManasSkillInstance instance = SkillUtils.getSkillOrNull(entity, UltimateSkills.ADEPHAGA.get());
            // Only the case without the skill is decided here; a holder with ADEPHAGA, or a
            // non-living holder, gets the stack's original answer.
            if(instance == null && foodItems.contains(itemStack.m_41720_())){
                cir.setReturnValue(false);
            }
        }
    }
    /**
     * Injected at the head, so the holder is recorded before the original inventoryTick logic
     * runs.
     */
    @Inject(method = "inventoryTick",
           at = @At("HEAD"))
    private void getEntity(Level level, Entity entity, int slot, boolean selected, CallbackInfo ci) {
        this.tensura_Mysticism$stackOwner = entity;
    }

    @Inject(method = "isDamageableItem()Z", at = @At("HEAD"), cancellable = true)
    private void onIsDamageableItem(CallbackInfoReturnable<Boolean> cir) {
        ItemStack stack = (ItemStack) (Object) this;

        // Any GENESIS level above 0 makes the stack report as not damageable; level 0 leaves the
        // original result.
        if (EnchantmentHelper.m_44843_(MysticismEnchantments.GENESIS.get(), stack) > 0) {
            cir.setReturnValue(false);
        }
    }
}
