// Stand-in for Minecraft's AbstractContainerMenu: slots and data slots of an open menu, only what trmysticism calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    /** The stack on the cursor of the player using this menu. */
    private ItemStack carried = ItemStack.f_41583_;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (this.menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return this.menuType;
    }

    /** checkContainerSize */
    protected static void m_38869_(Container container, int minSize) {
        int size = container.m_6643_();
        if (size < minSize) {
            throw new IllegalArgumentException("Container size " + size + " is smaller than expected " + minSize);
        }
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        this.f_38839_.add(slot);
        return slot;
    }

    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot slot) {
        this.dataSlots.add(slot);
        return slot;
    }

    /** slotsChanged */
    public void m_6199_(Container container) {
    }

    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /**
     * clicked: what the server does with a click on a slot that the client sent (the host's path into a menu's
     * slot rules). QUICK_MOVE runs quickMoveStack on the slot. PICKUP with nothing carried takes the slot's stack
     * onto the cursor; with a stack carried, puts as much as the slot takes into it when the slot accepts the
     * stack (mayPlace) and is empty; a refused stack stays carried.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= this.f_38839_.size()) {
            return;
        }
        Slot slot = this.f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (this.carried.m_41619_()) {
            this.carried = slot.m_6201_(slot.m_7993_().m_41613_());
        } else if (slot.m_7993_().m_41619_() && slot.m_5857_(this.carried)) {
            slot.m_5852_(this.carried.m_41620_(Math.min(this.carried.m_41613_(), slot.m_5866_(this.carried))));
        }
    }

    /** getCarried: the stack on the cursor. */
    public ItemStack getCarried() {
        return this.carried;
    }

    /** removed */
    public void m_6877_(Player player) {
    }

    /** moveItemStackTo: merges into matching stacks of [start, end), then into an empty slot. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = this.f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int max = Math.min(slot.m_5866_(target), target.m_41741_());
                    int total = target.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = this.f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                    slot.m_5852_(stack.m_41620_(n));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
