// Stand-in for Tensura's SkillCreatorMenu: the server side of the skill creator (a list of creatable skills is sent with it); its screen is not stood in.
package com.github.manasmods.tensura.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SkillCreatorMenu extends AbstractContainerMenu {
    public SkillCreatorMenu(int containerId, Inventory inventory, Player player) {
        super(null, containerId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return player.m_6084_();
    }

    /** The menu has no slots, so there is nothing to move. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
