// Stand-in for Minecraft's ShulkerBoxBlockEntity: only what trmysticism calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A shulker box: 27 item slots. */
public class ShulkerBoxBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>();

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        for (int i = 0; i < 27; i++) {
            items.add(ItemStack.f_41583_);
        }
    }

    /** isEmpty: no slot holds anything. */
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }
}
