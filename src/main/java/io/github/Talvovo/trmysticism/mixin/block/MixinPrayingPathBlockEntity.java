/*
 * Hooks the start of PrayingPathBlockEntity.grantSpirit to check a player's existing contract for
 * an element against the spirit tier about to be granted. Only server-side players with a non-null
 * element and tier are handled. The contract is found through MysticismPlayerCapability and is
 * dissolved when the incoming tier's id is greater than the contract's granted tier, and chat
 * messages then tell the parties. Nothing cancels the callback, so the original grantSpirit body
 * still runs afterwards.
 */
package io.github.Talvovo.trmysticism.mixin.block;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.block.entity.PrayingPathBlockEntity;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrayingPathBlockEntity.class)
public class MixinPrayingPathBlockEntity {

    // An existing contract for the element is dissolved when the newly granted spirit outranks it.
    @Inject(method = {"grantSpirit"}, at = @At("HEAD"), remap = false)
    private static void trm$breakContractIfRollBeatsTier(Player player, MagicElemental magic, SpiritualMagic.SpiritLevel tier, CallbackInfo ci) {
        // Client-side player objects are skipped, so contracts are changed and messages sent only
        // for ServerPlayer instances.
        if (!(player instanceof ServerPlayer)) return;
        if(magic == null || tier == null ) return;
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
            Contract c = cap.getContractForElement(magic);
            // Without a contract for this element there is nothing to compare, and the grant goes
            // ahead untouched.
            if (c == null) return;
            // Looks the contractor up by UUID in the player's own level. A null result, when they
            // are not found there, decides which message branch runs below.
            Player contractor = player.m_9236_().m_46003_(c.getContractorUUID());
            int grantedTier = c.getGrantedTier();
            // The comparison is strict: a contract granted at tier 2 is dissolved by an incoming
            // tier with id 3 but kept for ids 2 or lower.
            if (tier.getId() > grantedTier) {
                cap.dissolveContract(c);
                // With the contractor found, each side gets the same message naming the other
                // party and the element's namespace. Otherwise only the player gets the offline
                // variant of the key.
                if(contractor != null) {
                    player.m_5661_(Component.m_237110_("trmysticism.message.contract.incoming_higher_level"
                            , contractor.m_5446_(), magic.getNamespace()).m_130940_(ChatFormatting.RED), false);
                    contractor.m_5661_(Component.m_237110_("trmysticism.message.contract.incoming_higher_level"
                            , player.m_5446_(), magic.getNamespace()).m_130940_(ChatFormatting.RED), false);
            } else player.m_5661_(Component.m_237110_("trmysticism.message.contract.incoming_higher_level" +
                            ".contractor_offline", magic.getNamespace()).m_130940_(ChatFormatting.RED), false);
            }
        });

    }
}
