/*
 * Carries a target UUID, a paste flag and a list of ResourceLocation skill ids in a menu with no
 * slots. Both filling constructors chain to the Player one, which only passes VIC_MENU and the id
 * to super, and then assign all three fields. The getters return the fields as stored.
 */
package io.github.Talvovo.trmysticism.menu;

import io.github.Talvovo.trmysticism.registry.menu.MysticismMenuTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class VicMenu extends AbstractContainerMenu {
    private List<ResourceLocation> skills;
    private UUID targetUUID;
    private boolean isPaste;

    /**
     * The buffer's field order is UUID, boolean, list, and it must match the order the sender
     * writes. A mismatch reads the wrong bytes into each field.
     */
    public VicMenu(int pContainerId, Inventory pPlayerInventory, FriendlyByteBuf pExtraData) {
        this(pContainerId, pPlayerInventory, pPlayerInventory.f_35978_);
        targetUUID = pExtraData.m_130259_();
        isPaste = pExtraData.readBoolean();
        skills = pExtraData.m_236845_(buf -> buf.m_130281_());
    }

    /**
     * The server's copy, holding the same target, paste flag and skill list that the buffer
     * carries to the client.
     */
    public VicMenu(int pContainerId, Inventory pPlayerInventory, UUID targetUUID, boolean isPaste, List<ResourceLocation> skills) {
        this(pContainerId, pPlayerInventory, pPlayerInventory.f_35978_);
        this.targetUUID = targetUUID;
        this.isPaste = isPaste;
        // Keeps the caller's list object itself, so later changes to that list show through
        // getSkills.
        this.skills = skills;
    }

    /**
     * Leaves skills and targetUUID null and isPaste false until one of the constructors above
     * fills them.
     */
    public VicMenu(int pContainerId, Inventory pPlayerInventory, Player player) {
        super(MysticismMenuTypes.VIC_MENU.get(), pContainerId);
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        return ItemStack.f_41583_;
    }

    public boolean check() {
        return true;
    }

    public List<ResourceLocation> getSkills() {
        return skills;
    }

    public UUID getTargetUUID() {
        return targetUUID;
    }

    public boolean getIsPaste() {
        return isPaste;
    }

}
