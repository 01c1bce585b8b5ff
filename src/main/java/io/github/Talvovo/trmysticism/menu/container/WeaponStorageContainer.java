/*
 * A SimpleContainer that accepts only the weapon item classes listed in isWeapon, with a stack cap
 * fixed at construction. m_7797_ and m_7927_ turn slot contents into and out of a ListTag whose
 * entries carry a "Slot" integer. Writes go through the overridden m_6836_, so a non-weapon stack
 * read from tags is dropped instead of stored. getRandomWeapon and getAllWeapons scan every slot
 * and hand back the stacks m_8020_ returns, without copying them here.
 */
package io.github.Talvovo.trmysticism.menu.container;

import com.github.manasmods.tensura.item.templates.SimpleAxeItem;
import com.github.manasmods.tensura.item.templates.SimpleSwordItem;
import com.github.manasmods.tensura.item.templates.WandItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSickleItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSpearItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class WeaponStorageContainer extends SimpleContainer {
    /**
     * Cap returned by m_6893_; m_19183_ and m_19185_ measure stack counts against it.
     */
    private final int maxStackSize;
    public WeaponStorageContainer(int size, int maxStackSize) {
        super(size);
        this.maxStackSize = maxStackSize;
    }
    @Override
    public int m_6893_() {
        return this.maxStackSize;
    }

    @Override
    public boolean m_6542_(Player pPlayer) {
        return pPlayer.m_6084_();
    }

    /**
     * Every slot is first reset to ItemStack.f_41583_, so slots with no entry in the list end up
     * holding that constant. Entries whose "Slot" value is not below m_6643_ are skipped, and
     * non-weapon stacks are filtered before m_6836_.
     */
    public void m_7797_(ListTag pContainerNbt) {
        for (int i = 0; i < m_6643_(); i++) {
            m_6836_(i, ItemStack.f_41583_);
        }
        for (int k = 0; k < pContainerNbt.size(); k++) {
            CompoundTag tag = pContainerNbt.m_128728_(k);
            int j = tag.m_128451_("Slot");
            if (j < m_6643_()) {
                ItemStack stack = ItemStack.m_41712_(tag);
                if (isWeapon(stack)) {
                    m_6836_(j, stack);
                }
            }
        }
    }

    /**
     * Writes one tag per slot where m_41619_ is false, each carrying its slot index so m_7797_ can
     * put it back in place. Example: three slots with items in 0 and 2 give two entries, Slot 0
     * and Slot 2.
     */
    public ListTag m_7927_() {
        ListTag listTag = new ListTag();
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack itemStack = m_8020_(i);
            if (!itemStack.m_41619_()) {
                CompoundTag tag = new CompoundTag();
                tag.m_128405_("Slot", i);
                itemStack.m_41739_(tag);
                listTag.add(tag);
            }
        }
        return listTag;
    }

    /**
     * Non-weapon stacks are silently ignored rather than rejected with an error, while a stack
     * with m_41619_ true always reaches the superclass.
     */
    @Override
    public void m_6836_(int index, ItemStack stack) {
        if (stack.m_41619_() || isWeapon(stack)) {
            super.m_6836_(index, stack);
        }
    }

    /**
     * True if some slot has m_41619_ true, or holds a stack that m_150942_ matches with pStack and
     * whose count is below m_6893_. The middle test excludes a slot whose m_41741_ is 1 once it
     * holds at least one item. Example: with cap 4, a matching stack of 3 qualifies and a stack of
     * 4 does not.
     */
    @Override
    public boolean m_19183_(ItemStack pStack) {
        if(!this.isWeapon(pStack)) {
            return false;
        } else {
            for(int i = 0; i < this.m_6643_(); ++i) {
                ItemStack itemStack = this.m_8020_(i);
                if (itemStack.m_41619_() ||
                        ItemStack.m_150942_(itemStack, pStack) && (itemStack.m_41741_() != 1 || itemStack.m_41613_() < 1) && itemStack.m_41613_() < this.m_6893_()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Room is 1 when pOther's m_41741_ is 1, otherwise m_6893_, minus pOther's count. Example: cap
     * 16, pOther holds 10 and pStack holds 9, so j = min(9, 6) = 6 moves and 3 stay in pStack.
     * When j is 0 or negative nothing changes and m_6596_ is not called.
     */
    public void m_19185_(ItemStack pStack, ItemStack pOther) {
        int i = pOther.m_41741_() == 1 ? 1 : this.m_6893_();
        int j = Math.min(pStack.m_41613_(), i - pOther.m_41613_());
        if (j > 0) {
            pOther.m_41769_(j);
            pStack.m_41774_(j);
            this.m_6596_();
        }
    }

    /**
     * Picks uniformly among the stored weapon stacks by drawing m_188503_ over the list size. It
     * returns ItemStack.f_41583_ when no slot qualifies.
     */
    public ItemStack getRandomWeapon(RandomSource random) {
        List<ItemStack> validWeapons = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_() && isWeapon(stack)) {
                validWeapons.add(stack);
            }
        }
        return validWeapons.isEmpty() ? ItemStack.f_41583_ : validWeapons.get(random.m_188503_(validWeapons.size()));
    }

    public List<ItemStack> getAllWeapons() {
        List<ItemStack> validWeapons = new ArrayList<>();
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_() && isWeapon(stack)) {
                validWeapons.add(stack);
            }
        }
        return validWeapons;
    }

    /**
     * WeaponSlot and WeaponUltSlot repeat this same class list, so a change here must be made
     * there too to keep slots and container in agreement.
     */
    boolean isWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof SimpleSpearItem || item instanceof SimpleSwordItem || item instanceof SimpleAxeItem || item instanceof WandItem || item instanceof SimpleSickleItem;
    }
}
