// Stand-in for Minecraft's Slot: one position of a container shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** container */
    public final Container f_40218_;
    /** x */
    public final int f_40220_;
    /** y */
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** Forge's getSlotIndex: the index into the container. */
    public int getSlotIndex() {
        return this.slot;
    }

    /** getContainerSlot */
    public int m_150661_() {
        return this.slot;
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return this.f_40218_.m_8020_(this.slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** setByPlayer */
    public void m_219996_(ItemStack stack) {
        m_5852_(stack);
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        this.f_40218_.m_6836_(this.slot, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() {
        this.f_40218_.m_6596_();
    }

    /** getMaxStackSize() */
    public int m_6641_() {
        return this.f_40218_.m_6893_();
    }

    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** remove */
    public ItemStack m_6201_(int amount) {
        return this.f_40218_.m_7407_(this.slot, amount);
    }
}
