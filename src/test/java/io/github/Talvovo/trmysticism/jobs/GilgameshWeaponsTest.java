/*
 * Drives Gilgamesh by switching modes and pressing through the dispatcher. The King's Storehouse
 * mode is expected to open the weapon storage screen. The Ea mode is expected to place Ea in the
 * main hand, engraved with Genesis and not damageable.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.client.screen.WeaponStorageUltScreen;
import io.github.Talvovo.trmysticism.registry.enchantment.MysticismEnchantments;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Gilgamesh's King's Storehouse opens the weapon storage screen; its Ea mode puts Ea in
 * the empty hand, engraved with Genesis once held, which keeps it from ever being damaged.
 */
class GilgameshWeaponsTest extends HostTest {
    private final ManasSkill gilgamesh = UltimateSkills.GILGAMESH.get();

    /**
     * Ten million magicule is given so that no mode is refused for lack of magicule.
     */
    private void learn() {
        SkillAPI.getSkillsFrom(player).learnSkill(gilgamesh);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(10_000_000));
    }

    @Test
    void kingsStorehouseOpensTheWeaponStorageScreen() {
        learn();
        // A single switch with false from the starting mode lands on mode 2, the King's
        // Storehouse.
        assertEquals(2, SkillDispatch.switchMode(player, gilgamesh, false));
        SkillDispatch.press(player, gilgamesh);
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof WeaponStorageUltScreen);
    }

    @Test
    void eaIsEngravedWithGenesisAndNeverDamaged() {
        learn();
        // Two switches with true reach mode 6, Ea. Only the second result is checked.
        SkillDispatch.switchMode(player, gilgamesh, true);
        assertEquals(6, SkillDispatch.switchMode(player, gilgamesh, true));
        SkillDispatch.press(player, gilgamesh);
        // One tick runs before the hand is read, so the engraving that follows holding the weapon
        // can take place.
        server.runTicks(1);
        ItemStack ea = player.m_21120_(InteractionHand.MAIN_HAND);
        assertTrue(ea.m_150930_(MysticismWeaponItems.EA.get()));
        assertEquals(1, ea.getEnchantmentLevel(MysticismEnchantments.GENESIS.get()));
        // Genesis is what makes Ea report itself as not damageable.
        assertFalse(ea.isDamageableItem());
    }
}
