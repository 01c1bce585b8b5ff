// Stand-in for Minecraft's SimpleContainer: a fixed list of stacks with change listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final List<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.items.add(ItemStack.f_41583_);
        }
    }

    /** addListener */
    public void m_19164_(ContainerListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public int m_6643_() {
        return this.size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : this.items) {
            if (!s.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return index >= 0 && index < this.items.size() ? this.items.get(index) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack stack = m_8020_(index);
        if (stack.m_41619_() || count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack split = stack.m_41620_(count);
        if (stack.m_41619_()) {
            this.items.set(index, ItemStack.f_41583_);
        }
        m_6596_();
        return split;
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        this.items.set(index, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public void m_6596_() {
        for (ContainerListener l : new ArrayList<>(this.listeners)) {
            l.m_5757_(this);
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < this.size; i++) {
            this.items.set(i, ItemStack.f_41583_);
        }
        m_6596_();
    }

    /** canAddItem: an empty slot, or a same-item stack with room. */
    public boolean m_19183_(ItemStack stack) {
        for (ItemStack s : this.items) {
            if (s.m_41619_() || ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                return true;
            }
        }
        return false;
    }

    /** addItem: merges into same-item stacks, then empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < this.size && !rest.m_41619_(); i++) {
            ItemStack s = this.items.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, rest)) {
                m_19185_(rest, s);
            }
        }
        for (int i = 0; i < this.size && !rest.m_41619_(); i++) {
            if (this.items.get(i).m_41619_()) {
                // Unlike the game, which puts the whole remainder into the first empty slot, this
                // stub spreads it over empty slots, at most min(64, the item's max stack size)
                // each: 100 of a 64-stack item into two empty slots gives 64 and 36.
                int n = Math.min(rest.m_41613_(), Math.min(m_6893_(), rest.m_41741_()));
                this.items.set(i, rest.m_41620_(n));
                m_6596_();
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    /** moveItemToOccupiedSlotsWithSameType: moves what fits from stack into other. */
    public void m_19185_(ItemStack stack, ItemStack other) {
        int max = Math.min(m_6893_(), other.m_41741_());
        int n = Math.min(stack.m_41613_(), max - other.m_41613_());
        if (n > 0) {
            other.m_41769_(n);
            stack.m_41774_(n);
            m_6596_();
        }
    }

    /** fromTag: fills the slots in order from a list of saved stacks. */
    public void m_7797_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
            if (!s.m_41619_()) {
                m_19173_(s);
            }
        }
    }

    /** createTag: the non-empty stacks as a list. */
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack s : this.items) {
            if (!s.m_41619_()) {
                list.add(s.m_41739_(new CompoundTag()));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // Lists every slot, empty ones included, unlike the game, whose toString lists only the
        // non-empty stacks.
        return this.items.toString();
    }
}
