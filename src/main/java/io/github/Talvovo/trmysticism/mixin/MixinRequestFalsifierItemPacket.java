/*
 * Lets the XEZBETH ultimate skill store and serve falsified equipment per slot in its own skill
 * tag. When the request packet is handled, getXezbethLambda queues work that writes the packet's
 * item, serialized, into the XEZBETH instance's tag under the slot's name, then marks the instance
 * dirty and syncs. getXezbeth answers getFalsifierItem for holders of XEZBETH by reading that tag
 * back, so both injections share one layout keyed by slot name. Entities without XEZBETH fall
 * through to the original lookup.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.network.play2server.skill.RequestFalsifierItemPacket;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({RequestFalsifierItemPacket.class})
public class MixinRequestFalsifierItemPacket {
    // The packet's own fields: item is the stack the handle injection writes into the tag, under
    // the name of the slot from getEquipmentSlot.
    @Final
    @Shadow
    private ItemStack item;

    @Shadow
    private EquipmentSlot getEquipmentSlot() {
        return null;
    }

    @Inject(
            method = {"getFalsifierItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/EquipmentSlot;)Lnet/minecraft/world/item/ItemStack;"},
            at = {@At("HEAD")},
            cancellable = true,
            remap = false
    )
    private static void getXezbeth(LivingEntity livingEntity, ItemStack original, EquipmentSlot slot, CallbackInfoReturnable<ItemStack> cir) {
        SkillStorage storage = SkillAPI.getSkillsFrom(livingEntity);
        // For holders of XEZBETH this injection always sets a result, so the original
        // getFalsifierItem body never runs for them, even when nothing is stored.
        if (storage.getSkill((ManasSkill)UltimateSkills.XEZBETH.get()).isPresent()) {
            Optional<ManasSkillInstance> optional = storage.getSkill((ManasSkill)UltimateSkills.XEZBETH.get());
            if (optional.isEmpty()) {
                cir.setReturnValue(original);
            } else {
                CompoundTag tag = ((ManasSkillInstance)optional.get()).getTag();
                // A missing tag or a missing entry for this slot falls back to the item passed in.
                if (tag != null && tag.m_128441_(slot.m_20751_())) {
                    ItemStack itemStack = ItemStack.m_41712_(tag.m_128469_(slot.m_20751_()));
                    // A stored stack that reads back as m_41619_ also falls back to the original.
                    // A stack carrying the boolean Empty tag is returned as a fresh Items.f_41852_
                    // stack with Empty set again, so the caller still sees the marker.
                    if (itemStack.m_41619_()) {
                        cir.setReturnValue(original);
                    } else if (itemStack.m_41783_() != null && itemStack.m_41783_().m_128471_("Empty")) {
                        ItemStack stack = new ItemStack(Items.f_41852_);
                        stack.m_41784_().m_128379_("Empty", true);
                        cir.setReturnValue(stack);
                    } else {
                        cir.setReturnValue(itemStack);
                    }

                } else {
                    cir.setReturnValue(original);
                }
            }
        }
    }

    // This injection is not cancellable, so the original handle body still runs after it. The
    // queued work only adds the XEZBETH tag write and does nothing when there is no sender or the
    // sender lacks XEZBETH.
    @Inject(
            method = {"handle"},
            at = {@At("HEAD")},
            remap = false
    )
    private void getXezbethLambda(Supplier ctx, CallbackInfo ci) {
        ((NetworkEvent.Context)ctx.get()).enqueueWork(() -> {
            ServerPlayer player = ((NetworkEvent.Context)ctx.get()).getSender();
            if (player != null) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                Optional<ManasSkillInstance> optional = storage.getSkill((ManasSkill) UltimateSkills.XEZBETH.get());
                if (!optional.isEmpty()) {
                    ManasSkillInstance instance = (ManasSkillInstance)optional.get();
                    CompoundTag tag = instance.getOrCreateTag();
                    EquipmentSlot equipmentSlot = this.getEquipmentSlot();
                    // Each request overwrites the earlier entry for the same slot name; markDirty
                    // and syncChanges follow the write so that later getFalsifierItem lookups read
                    // the new stack.
                    tag.m_128365_(equipmentSlot.m_20751_(), item.serializeNBT());
                    instance.markDirty();
                    storage.syncChanges();
                }
            }
        });
        ((NetworkEvent.Context)ctx.get()).setPacketHandled(true);
    }
}
