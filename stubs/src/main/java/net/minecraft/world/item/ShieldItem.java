// Stand-in for Minecraft's ShieldItem: an item that can block (Forge's SHIELD_BLOCK action).
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return action == ToolActions.SHIELD_BLOCK;
    }
}
