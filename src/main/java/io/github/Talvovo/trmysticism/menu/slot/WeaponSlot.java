/*
 * A Slot whose container position is its own index plus the owning WeaponStorageMenu's start
 * index, so one slot object can show different container entries as that index changes. Every
 * read, set and removal goes through m_150661_ instead of the index given to the constructor. Each
 * write then calls m_6596_ on the container. m_5857_ accepts only stacks that pass isWeapon.
 */
package io.github.Talvovo.trmysticism.menu.slot;

import com.github.manasmods.tensura.item.templates.SimpleAxeItem;
import com.github.manasmods.tensura.item.templates.SimpleSwordItem;
import com.github.manasmods.tensura.item.templates.WandItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSickleItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSpearItem;

import io.github.Talvovo.trmysticism.menu.WeaponStorageMenu;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class WeaponSlot extends Slot {
    /**
     * May be null, in which case m_150661_ applies an offset of 0.
     */
    private final WeaponStorageMenu weaponStorageMenu;

    public WeaponSlot(WeaponStorageMenu menu, Container pContainer, int pSlot, int xPosition, int yPosition) {
        super(pContainer, pSlot, xPosition, yPosition);
        this.weaponStorageMenu = menu;
    }

    @Override
    public int m_5866_(ItemStack pStack) {
        // For stacks where m_41753_ is true, the slot's own m_6641_ limit applies; otherwise the
        // superclass decides.
        return !pStack.m_41753_() ? super.m_5866_(pStack) : m_6641_();
    }
    @Override
    public ItemStack m_7993_() {
        return this.f_40218_.m_8020_(m_150661_());
    }

    /**
     * The container is written at the offset index, not at the constructor index.
     */
    @Override
    public void m_5852_(ItemStack pStack) {
        this.f_40218_.m_6836_(m_150661_(), pStack);
        this.m_6654_();
        this.f_40218_.m_6596_();
    }

    public void m_219996_(ItemStack stack) {
        this.f_40218_.m_6836_(m_150661_(), stack);
        this.m_6654_();
        this.f_40218_.m_6596_();
    }

    /**
     * Removes up to pAmount from the offset entry through m_7407_ and marks the container changed
     * before returning the removed stack.
     */
    public ItemStack m_6201_(int pAmount) {
        ItemStack remove = this.f_40218_.m_7407_(m_150661_(), pAmount);
        this.f_40218_.m_6596_();
        return remove;
    }

    /**
     * Example: slot index 5 with start index 27 maps to container entry 32. The offset is read on
     * every call, so a new getStartIndex value takes effect without rebuilding the slots.
     */
    public int m_150661_() {
        int startIndex = 0;
        if(weaponStorageMenu != null) {
            startIndex = weaponStorageMenu.getStartIndex();
        }
        return getSlotIndex() + startIndex;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return isWeapon(stack);
    }


    /**
     * Same item-class list as WeaponStorageContainer.isWeapon; keep the two in step.
     */
    boolean isWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof SimpleSpearItem || item instanceof SimpleSwordItem || item instanceof SimpleAxeItem || item instanceof WandItem || item instanceof SimpleSickleItem;
    }
}
