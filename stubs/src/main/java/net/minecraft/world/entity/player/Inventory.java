// Stand-in for Minecraft's Inventory: only what trmysticism calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    private final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    private final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public final Player f_35978_;
    private int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return items.get(selected);
    }

    /** Takes over all stacks and the selected slot of another inventory. */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) {
            m_6836_(i, other.m_8020_(i));
        }
        this.selected = other.selected;
    }

    /** Lets every stack tick in the player's hands and pockets (the selected one knows it is held). */
    public void m_36068_() {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) {
                stack.inventoryTick(f_35978_.f_19853_, f_35978_, i < items.size() ? i : i - items.size(), i == selected);
            }
        }
    }

    void setSelected(ItemStack stack) {
        items.set(selected, stack);
    }

    /** Merges into matching stacks, then fills empty main slots; true when all of it fitted. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Minecraft tries the held then offhand stack first, swallows leftovers in creative and
        // gives true once any part fits; this stub merges from slot 0, skips the offhand and is
        // true only when all fitted.
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    /** True when some slot holds the same item. */
    public boolean m_36063_(ItemStack stack) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack slot = m_8020_(i);
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_()) {
                return true;
            }
        }
        return false;
    }

    /** Takes as many of the same item as the given stack holds, from the first slot that has it. */
    public void m_36057_(ItemStack stack) {
        // Minecraft empties the slot holding this very stack object; this stub instead shrinks the
        // first slot with the same item by its count.
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack slot = m_8020_(i);
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_()) {
                slot.m_41774_(stack.m_41613_());
                if (slot.m_41619_()) {
                    m_6836_(i, ItemStack.f_41583_);
                }
                return;
            }
        }
    }

    private List<ItemStack> listFor(int index) {
        if (index < items.size()) {
            return items;
        }
        return index < items.size() + armor.size() ? armor : offhand;
    }

    private int offsetFor(int index) {
        if (index < items.size()) {
            return index;
        }
        return index < items.size() + armor.size() ? index - items.size() : index - items.size() - armor.size();
    }

    @Override
    public int m_6643_() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return listFor(index).get(offsetFor(index));
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack slot = m_8020_(index);
        if (slot.m_41619_() || count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = slot.m_41620_(count);
        if (slot.m_41619_()) {
            m_6836_(index, ItemStack.f_41583_);
        }
        return taken;
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        listFor(index).set(offsetFor(index), stack);
    }

    /**
     * Does nothing, unlike Minecraft, which counts each change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) {
            m_6836_(i, ItemStack.f_41583_);
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0D;
    }
}
