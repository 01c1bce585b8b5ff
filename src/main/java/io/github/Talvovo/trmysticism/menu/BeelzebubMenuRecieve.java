/*
 * Holds a target player's UUID and a list of ResourceLocation skill ids and adds no slots. It is
 * built with the BEELZEBUB_RECEIVE menu type. The buffer constructor chains to the Player
 * constructor, then replaces the target and the list with the buffer's values. getSkills returns
 * the stored list itself.
 */
package io.github.Talvovo.trmysticism.menu;

import io.github.Talvovo.trmysticism.registry.menu.MysticismMenuTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/* 擬似雙人功能，這是續技方的menu */
public class BeelzebubMenuRecieve extends AbstractContainerMenu {
    private List<ResourceLocation> skills = new ArrayList<>();
    private UUID targetUUID;

    /**
     * The buffer must carry the UUID before the list. Whatever the chained constructor set as the
     * target is overwritten here.
     */
    public BeelzebubMenuRecieve(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory, playerInventory.f_35978_);
        targetUUID = extraData.m_130259_();
        skills = extraData.m_236845_(extra -> extra.m_130281_());
    }

    /**
     * The target becomes this player's UUID, and skills stays empty.
     */
    public BeelzebubMenuRecieve(int containerId, Inventory playerInventory, Player player) {
        super(MysticismMenuTypes.BEELZEBUB_RECEIVE.get(), containerId);
        targetUUID = player.m_20148_();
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
}
