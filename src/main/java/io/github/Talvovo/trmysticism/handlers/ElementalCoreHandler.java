/*
 * Lets a player turn an empty element core into an elemental one by using it on another player
 * whose race is a MediumSpiritRace. The handler checks the target, its race, the held item and the
 * target's element in turn, and returns at the first mismatch. A null, DARKNESS or LIGHT element
 * gives nothing. The target then pays the configured elementalCoreCost out of its EP, and
 * getCoreForElement picks the core item handed back.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.race.elemental.MediumSpiritRace;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ElementalCoreHandler {

    @SubscribeEvent
    public static void onSpiritRightClick(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        InteractionHand hand = event.getHand();

        // Only player targets are handled. Interactions with other entities pass through
        // untouched.
        if (!(event.getTarget() instanceof Player targetSpirit)) return;

        Race targetRace = TensuraPlayerCapability.getRace(targetSpirit);
        if (!(targetRace instanceof MediumSpiritRace)) return;

        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(TensuraMaterialItems.ELEMENT_CORE_EMPTY.get())) return;

        MagicElemental element = MysticismPlayerCapability.getElement(targetSpirit);
        // getCoreForElement maps DARKNESS and LIGHT to the empty core. Without this check, EP
        // would be spent to swap an empty core for another empty core.
        if (element == null || element == MagicElemental.DARKNESS || element == MagicElemental.LIGHT) return;

        Item newCore = getCoreForElement(element);
        if (newCore == null) return;

        double EP = TensuraEPCapability.getEP(targetSpirit);
        int cost = TensuraConfig.INSTANCE.itemsConfig.elementalCoreCost.get();
        // markHurt runs before the EP check, so it also happens when the target cannot pay.
        DamageSourceHelper.markHurt(targetSpirit, (Entity) null);

        // With a cost of 1000, an EP of 800 only plays the sound and cancels the event. An EP of
        // exactly 1000 passes and leaves the target at 0.
        if (EP < cost) {
            targetSpirit.m_9236_().m_6269_(null, targetSpirit, SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
            event.setCanceled(true);
            return;
        }

        // EP is changed and synced only when the capability is present. The item exchange below
        // runs either way.
        TensuraEPCapability.getFrom(targetSpirit).ifPresent(cap -> {
            cap.setEP(targetSpirit, EP - cost);
            TensuraEPCapability.sync(targetSpirit);
        });

        // Uses up one empty core from the held stack and gives a single new core.
        if (stack.m_41613_() > 1) {
            // From a stack of 5, four stay in hand. The new core goes to m_36356_, and if that
            // returns false it is passed to m_36176_.
            stack.m_41774_(1);
            ItemStack core = new ItemStack(newCore);
            if (!player.m_36356_(core)) player.m_36176_(core, false);
        } else {
            // A lone empty core is replaced in the same hand.
            player.m_21008_(hand, new ItemStack(newCore));
        }
        level.m_5594_(null, targetSpirit.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        // Cancelling on success as well as on failure keeps the interaction from going on to other
        // handling.
        event.setCanceled(true);
    }

    /**
     * The switch expression has no default, so it must cover every MagicElemental constant. The
     * DARKNESS and LIGHT arms are never reached from onSpiritRightClick.
     */
    private static Item getCoreForElement(MagicElemental element) {
        return switch (element) {
            case FLAME -> TensuraMaterialItems.ELEMENT_CORE_FIRE.get();
            case WATER -> TensuraMaterialItems.ELEMENT_CORE_WATER.get();
            case WIND -> TensuraMaterialItems.ELEMENT_CORE_WIND.get();
            case EARTH -> TensuraMaterialItems.ELEMENT_CORE_EARTH.get();
            case SPACE -> TensuraMaterialItems.ELEMENT_CORE_SPACE.get();
            case DARKNESS -> TensuraMaterialItems.ELEMENT_CORE_EMPTY.get();
            case LIGHT -> TensuraMaterialItems.ELEMENT_CORE_EMPTY.get();
        };
    }

}
