/*
 * Checks the King's Storehouse menus of Gatekeeper and Gilgamesh by clicking slots on the open
 * menu. openStorehouse learns the skill, grants 10,000,000 magicule, fills the first hotbar slots,
 * switches mode and presses the skill, then returns whatever menu the player has open. The tests
 * quick-move or pick up stacks, call m_6915_ on the player and forget the skill, and then look for
 * where the stacks end up.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The King's Storehouse of Gatekeeper (5 storage slots, hotbar from menu slot 32) and of
 * Gilgamesh (20 storage slots, hotbar from 47) keeps weapons only, clicked in as the server takes
 * the client's clicks, and gives its contents back when the skill is forgotten.
 */
class WeaponStorageTest extends HostTest {
    /** Learns the skill, opens its storehouse (mode 2) with the stacks in the first hotbar slots. */
    private AbstractContainerMenu openStorehouse(ManasSkill skill, ItemStack... hotbar) {
        SkillAPI.getSkillsFrom(player).learnSkill(skill);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(10_000_000));
        for (int i = 0; i < hotbar.length; i++) {
            player.m_150109_().m_6836_(i, hotbar[i]);
        }
        // The mode switch comes before the press, so the press acts in the switched mode that the
        // javadoc names as the storehouse.
        SkillDispatch.switchMode(player, skill, false);
        SkillDispatch.press(player, skill);
        // The menu returned is whatever the player's f_36096_ holds after the press; if the
        // storehouse did not open, the clicks below act on that other menu.
        return player.f_36096_;
    }

    private static ItemStack scythe() {
        return new ItemStack(MysticismWeaponItems.RITUAL_SCYTHE.get());
    }

    @Test
    void gatekeeperStoresAWeaponAndGivesItBackWhenForgotten() {
        AbstractContainerMenu menu = openStorehouse(UniqueSkills.GATEKEEPER.get(), scythe());
        // Slot 32 is the first hotbar slot in Gatekeeper's menu, where the scythe was placed.
        // After the quick move it must sit in storage slot 0, and hotbar slot 0 must be empty
        // after m_6915_.
        menu.clicked(32, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.f_38839_.get(0).m_7993_().m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get()));
        player.m_6915_();
        assertTrue(player.m_150109_().m_8020_(0).m_41619_());
        // Forgetting the skill must put the stored scythe back in inventory slot 0.
        SkillAPI.getSkillsFrom(player).forgetSkill(UniqueSkills.GATEKEEPER.get());
        assertTrue(player.m_150109_().m_8020_(0).m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get()));
    }

    /** From the main inventory's first row (menu slot 5 in Gatekeeper's 5-slot storehouse) too. */
    @Test
    void gatekeeperQuickMovesAWeaponFromTheMainInventoryIntoStorage() {
        AbstractContainerMenu menu = openStorehouse(UniqueSkills.GATEKEEPER.get());
        // Inventory index 9 is filled after the menu is already open, and the quick move at menu
        // slot 5 must still carry the scythe into storage slot 0.
        player.m_150109_().m_6836_(9, scythe());
        menu.clicked(5, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.f_38839_.get(0).m_7993_().m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get()));
    }

    @Test
    void aNonWeaponIsNeitherQuickMovedNorPlacedIn() {
        ItemStack core = new ItemStack(MysticismMaterialItems.DARKNESS_CORE.get());
        AbstractContainerMenu menu = openStorehouse(UltimateSkills.GILGAMESH.get(), core);
        // First a quick move, then two pickups. The core must stay on the hotbar after the quick
        // move so that the pickup at 47 can lift it, and laying it on storage slot 0 must be
        // refused, leaving it carried; all 20 storage slots are then checked empty.
        menu.clicked(47, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(47, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().m_150930_(MysticismMaterialItems.DARKNESS_CORE.get()));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        assertTrue(menu.getCarried().m_150930_(MysticismMaterialItems.DARKNESS_CORE.get()));
        for (int i = 0; i < 20; i++) {
            assertTrue(menu.f_38839_.get(i).m_7993_().m_41619_());
        }
    }

    @Test
    void gilgameshDropsWhatNoLongerFitsTheInventory() {
        AbstractContainerMenu menu = openStorehouse(UltimateSkills.GILGAMESH.get(), scythe(), scythe());
        // Menu slots 47 and 48 hold the two scythes, and both are quick-moved into storage before
        // m_6915_ is called.
        menu.clicked(47, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(48, 0, ClickType.QUICK_MOVE, player);
        player.m_6915_();
        // Inventory indexes 0 to 34 are filled with cores, leaving index 35 as the free place
        // checked. Forgetting the skill must put one scythe there and drop the other, found as a
        // single item entity near the player.
        for (int i = 0; i < 35; i++) {
            player.m_150109_().m_6836_(i, new ItemStack(MysticismMaterialItems.DARKNESS_CORE.get()));
        }
        SkillAPI.getSkillsFrom(player).forgetSkill(UltimateSkills.GILGAMESH.get());
        assertTrue(player.m_150109_().m_8020_(35).m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get()));
        assertEquals(1, server.m_129783_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(3)).size());
    }
}
