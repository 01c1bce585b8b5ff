/*
 * Builds a slot menu over a SimpleContainer tied to a ManasSkill and to UltimateSkills.GILGAMESH.
 * It always has 20 WeaponUltSlot storage slots in four rows of five, then 27 inventory and 9
 * hotbar slots, 56 in all. m_6366_ stores a chosen group id in startIndex. m_7648_ and the
 * overriding m_38903_ move stacks across the fixed boundary at index 20. m_6877_ saves the
 * container through IWeaponStorageUlt.saveContainer before super and the container's m_5785_ run.
 */
package io.github.Talvovo.trmysticism.menu;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import io.github.Talvovo.trmysticism.api.IWeaponStorageUlt;
import io.github.Talvovo.trmysticism.menu.container.WeaponStorageContainer;
import io.github.Talvovo.trmysticism.menu.slot.WeaponUltSlot;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Optional;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class WeaponStorageUltMenu extends AbstractContainerMenu {
    private static final Logger log = LogManager.getLogger(WeaponStorageUltMenu.class);

    private final ManasSkill skill;
    private final Player player;
    private final SimpleContainer container;
    /**
     * Holds the selected group. m_6366_ writes it and getStartIndex reads it through m_6501_.
     */
    private final DataSlot startIndex = DataSlot.m_39401_();

    /**
     * Requires the player to hold GILGAMESH, because get() on an empty Optional throws
     * NoSuchElementException. Storage slots must be added before the player slots, since m_7648_
     * and m_38903_ treat indices 0 to 19 as storage.
     */
    public WeaponStorageUltMenu(int id, Inventory inv, Player player, SimpleContainer container, ManasSkill skill) {
        super(null, id);
        this.skill = skill;
        this.player = player;
        this.container = container;

        //技能等級
        boolean isMastered = SkillAPI.getSkillsFrom(player).getSkill(UltimateSkills.GILGAMESH.get()).get()
                .isMastered(player);

        this.container.m_19164_(this::m_6199_);
        this.m_38869_(this.container, 20);
        this.m_38895_(this.startIndex).m_6422_(0);
        container.m_5856_(player);

        //添加槽位
        addSpatialSlots(isMastered);
        addPlayerInventory(inv);
        addPlayerHotBar(inv);
    }

    /**
     * 切換武器組
     */
    @Override
    public boolean m_6366_(Player pPlayer, int pId) {
        // Accepts ids from 0 to the container's m_6643_ minus one. With an m_6643_ of 20, id 19 is
        // stored and id 20 falls through to super. A stored id is followed by m_6596_ and m_6199_
        // on the container and m_6654_ on every slot.
        if (this.isValidRecipeIndex(pId)) {
            this.startIndex.m_6422_(pId);
            this.container.m_6596_();
            this.m_6199_(this.container);
            this.f_38839_.forEach(Slot::m_6654_);

            return true;
        }
        return super.m_6366_(pPlayer, pId);
    }

    private boolean isValidRecipeIndex(int pRecipeIndex) {
        return pRecipeIndex >= 0 && pRecipeIndex < this.getStorageSize();
    }

    public int getStartIndex(){
        return this.startIndex.m_6501_();
    }

    public int getStorageSize(){
        return this.container.m_6643_();
    }


    /**
     * Places inventory indices 9 to 35 in rows at y 152, 170 and 188; index 35 lands at x 152, y
     * 188.
     */
    private void addPlayerInventory(Inventory inventory) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.m_38897_(new Slot(inventory, j + i * 9 + 9, 8 + j * 18, 152 + i * 18));
            }
        }
    }

    /**
     * Hotbar indices 0 to 8 sit at y 210 and become menu slots 47 to 55.
     */
    private void addPlayerHotBar(Inventory inventory) {
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(inventory, i, 8 + i * 18, 210));
        }
    }

    /**
     * Storage index is k + 5j at x 44 + 18k, y 60 + 18j; the last row, indices 15 to 19, sits at y
     * 114.
     */
    private void addSpatialSlots(boolean isMastered) {
        int rows = 4;
        int slotsPerRow = 5;
        for (int j = 0; j < rows; ++j) {
            for (int k = 0; k < slotsPerRow; ++k) {
                this.m_38897_(new WeaponUltSlot(this, this.container, k + j * slotsPerRow, 44 + k * 18,60+j*18));
            }
        }
    }

    public boolean m_6875_(Player player) {
        return player.m_6084_();
    }
    /**
     * Looks up this.skill rather than GILGAMESH, and returns null when the Optional is empty.
     */
    @Nullable
    private ManasSkillInstance getSkillInstance(Player player) {
        Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(this.skill);
        return optional.orElse(null);
    }

    @Override
    public void m_6877_(Player pPlayer) {
        // Saving needs the skill instance, a WeaponStorageContainer and a skill implementing
        // IWeaponStorageUlt. Otherwise it is skipped, and super and m_5785_ still run.
        ManasSkillInstance instance = this.getSkillInstance(pPlayer);
        if (instance != null) {
            SimpleContainer currentContainer = this.container;
            if (currentContainer instanceof WeaponStorageContainer) {
                WeaponStorageContainer storageContainer = (WeaponStorageContainer) currentContainer;
                ManasSkill instanceSkill = instance.getSkill();
                if (instanceSkill instanceof IWeaponStorageUlt) {
                    IWeaponStorageUlt spatialStorage = (IWeaponStorageUlt) instanceSkill;
                    spatialStorage.saveContainer(instance, pPlayer, storageContainer);
                }
            }
        }
        super.m_6877_(pPlayer);
        this.container.m_5785_(pPlayer);
    }

    /**
     * Returns a copy of the moved stack, or the empty stack when nothing could move. Slots below
     * 20 push into the rest of the list, searching from the end. The others push into 0..19 from
     * the start.
     */
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(pIndex);
        if (slot != null && slot.m_6657_()) {
            ItemStack itemstack1 = slot.m_7993_();
            itemstack = itemstack1.m_41777_();

            if (pIndex < 20) {
                // Example: a stack in slot 5 is tried against slots 55 down to 20, reaching hotbar
                // slots 47 to 55 first. A false result means nothing moved.
                if (!this.m_38903_(itemstack1, 20, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(itemstack1, 0, 20, false)) {
                return ItemStack.f_41583_;
            }

            // An emptied source is set to f_41583_; a partial move leaves the rest in the source
            // and calls m_6654_.
            if (itemstack1.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        return itemstack;
    }

    /**
     * Merges into matching stacks first, then into one empty slot, in the range [pStartIndex,
     * pEndIndex) walked forward or backward. pStack shrinks in place, and true means some amount
     * moved.
     */
    protected boolean m_38903_(ItemStack pStack, int pStartIndex, int pEndIndex, boolean pReverseDirection) {
        boolean flag = false;
        int i = pStartIndex;

        // 如果是逆向方向，將索引從最後一個槽位開始
        if (pReverseDirection) {
            i = pEndIndex - 1;
        }

        // 處理可堆疊的物品，先合併到已有的同類堆疊
        if (pStack.m_41753_()) {
            // Stops once pStack reports m_41619_ or the index leaves the range.
            while (!pStack.m_41619_() && (pReverseDirection ? i >= pStartIndex : i < pEndIndex)) {
                final Slot slot = this.f_38839_.get(i);
                final ItemStack itemstack = slot.m_7993_();
                if (!itemstack.m_41619_() && slot.m_5857_(pStack) && ItemStack.m_150942_(pStack, itemstack)) {
                    final int j = itemstack.m_41613_() + pStack.m_41613_();
                    // Targets below index 20 use the container's own stack limit instead of the
                    // item's.
                    final int maxSize = i < 20 ? this.container.m_6893_() : Math.min(itemstack.m_41741_(), slot.m_6641_());
                    // Example: a target at 50 and a pStack at 20 with maxSize 64 give j = 70. The
                    // next branch moves 14, so pStack is left at 6 and the target at 64.
                    if (j <= maxSize) {
                        pStack.m_41764_(0);
                        itemstack.m_41764_(j);
                        slot.m_6654_();
                        flag = true;
                    } else if (itemstack.m_41613_() < maxSize) {
                        pStack.m_41774_(maxSize - itemstack.m_41613_());
                        itemstack.m_41764_(maxSize);
                        slot.m_6654_();
                        flag = true;
                    }
                }

                if (pReverseDirection) {
                    --i;
                } else {
                    ++i;
                }
            }
        }

        // 处理剩余的物品，尝试填充空槽位
        if (!pStack.m_41619_()) {
            // Restarts at the range's first index in the chosen direction for the empty-slot pass.
            if (pReverseDirection) {
                i = pEndIndex - 1;
            } else {
                i = pStartIndex;
            }

            while (pReverseDirection ? i >= pStartIndex : i < pEndIndex) {
                final Slot pSlot = this.f_38839_.get(i);
                final ItemStack stack = pSlot.m_7993_();
                if (stack.m_41619_() && pSlot.m_5857_(pStack)) {
                    // Caps the split at m_6641_: 100 against an m_6641_ of 64 places 64 and keeps
                    // 36 in pStack.
                    if (pStack.m_41613_() > pSlot.m_6641_()) {
                        pSlot.m_5852_(pStack.m_41620_(pSlot.m_6641_()));
                    } else {
                        pSlot.m_5852_(pStack.m_41620_(pStack.m_41613_()));
                    }

                    pSlot.m_6654_();
                    flag = true;
                    // Stops after one empty slot, so the rest stays in the source.
                    break;
                }

                if (pReverseDirection) {
                    --i;
                } else {
                    ++i;
                }
            }
        }

        return flag;
    }

    public ManasSkill getSkill() {
        return this.skill;
    }

    public Player getPlayer() {
        return this.player;
    }
}
