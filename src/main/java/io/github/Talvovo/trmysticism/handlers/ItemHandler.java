/*
 * Polls the attack key on each client tick and, when a held item implements ICanAttack, runs that
 * item's attack locally and mirrors it to the server as an ItemAttackPacket. The main hand is
 * preferred over the off hand. Nothing runs without a local player or while mc.f_91080_ is set.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.api.ICanAttack;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.ItemAttackPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", value = Dist.CLIENT)
public class ItemHandler {

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase goes on, so the poll runs once per tick rather than twice.
        if (event.phase == TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null || mc.f_91080_ != null) {
            return;
        }

        // Attack key held: let the first attack-capable held item perform its attack
        if (mc.f_91066_.f_92096_.m_90857_()) {
            InteractionHand usedHand = null;

            // The main hand wins: if both hands hold ICanAttack items, only the main-hand item
            // attacks.
            if (player.m_21205_().m_41720_() instanceof ICanAttack) {
                usedHand = InteractionHand.MAIN_HAND;
            } else if (player.m_21206_().m_41720_() instanceof ICanAttack) {
                usedHand = InteractionHand.OFF_HAND;
            }
            if (usedHand != null) {
                ItemStack stack = player.m_21120_(usedHand);
                ((ICanAttack) stack.m_41720_()).attack(stack, player);

                // This runs on every tick the key reads as held, so holding it sends one packet
                // per tick, each carrying the stack that attacked.
                MysticismNetwork.sendToServer(new ItemAttackPacket(stack));
            }
        }
    }
}
