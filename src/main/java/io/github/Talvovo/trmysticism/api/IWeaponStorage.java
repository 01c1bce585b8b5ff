/*
 * Keeps a skill's weapon storage. openWeaponStorage gets a container from getWeaponStorage, sends
 * a ClientboundWeaponStorageOpenPacket to the client and puts a WeaponStorageMenu on the server
 * player. saveContainer writes a container into the skill instance tag under "SpatialStorage" and
 * syncs the entity's skills. dropAllItems empties the container from getWeaponStorage and removes
 * that key.
 */
package io.github.Talvovo.trmysticism.api;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;

import io.github.Talvovo.trmysticism.menu.WeaponStorageMenu;
import io.github.Talvovo.trmysticism.menu.container.WeaponStorageContainer;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2client.ClientboundWeaponStorageOpenPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

/**
 * Skill-side weapon storage of the unique skills, twin of {@link IWeaponStorageUlt}: contents
 * persist in the skill instance tag under "SpatialStorage" and open in a {@link WeaponStorageMenu}.
 */
public interface IWeaponStorage {

    /**
     * Each call of the default builds a new container from (20, 64) and reads nothing from the
     * tag. openWeaponStorage and dropAllItems act on whatever this returns.
     */
    default WeaponStorageContainer getWeaponStorage(ManasSkillInstance instance, LivingEntity entity) {
        return new WeaponStorageContainer(20, 64);
    }

    /**
     * Only server players get the menu; any other entity is ignored.
     */
    default void openWeaponStorage(LivingEntity entity, ManasSkillInstance instance) {
        if (entity instanceof ServerPlayer player) {
            // These two calls run first, so the f_8940_ value read below is taken after m_9217_;
            // the packet and the new menu both get that same value.
            player.m_6915_();
            player.m_9217_();
            player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);

            ManasSkill skill = instance.getSkill();
            WeaponStorageContainer container = getWeaponStorage(instance, entity);
            MysticismNetwork.sendTo(
                    new ClientboundWeaponStorageOpenPacket(player.m_19879_(), player.f_8940_, container.m_6643_(), container.m_6893_(), SkillUtils.getSkillId(skill)),
                    player);
            // The menu is stored in f_36096_ before m_143399_ and the Forge Open event receive it,
            // so both see the menu the player now holds.
            player.f_36096_ = new WeaponStorageMenu(player.f_8940_, player.m_150109_(), player, container, skill);
            player.m_143399_(player.f_36096_);
            MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, player.f_36096_));
        }
    }

    default void dropAllItems(ManasSkillInstance instance, Player player) {
        WeaponStorageContainer container = getWeaponStorage(instance, player);
        if (!container.m_7983_()) {
            for (int i = 0; i < container.m_6643_(); ++i) {
                ItemStack stack = container.m_8020_(i);
                if (!stack.m_41619_() && !player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            // The container is cleared and the saved key removed only after every slot has been
            // handed out, so a later read finds no saved contents; unlike saveContainer, no
            // syncChanges follows.
            container.m_6211_();
            instance.getOrCreateTag().m_128473_("SpatialStorage");
            instance.markDirty();
        }
    }

    default void saveContainer(ManasSkillInstance instance, LivingEntity entity, WeaponStorageContainer container) {
        CompoundTag tag = instance.getOrCreateTag();
        // Overwrites any earlier contents saved under the same key; markDirty runs before
        // syncChanges.
        tag.m_128365_("SpatialStorage", container.m_7927_());
        instance.markDirty();
        SkillAPI.getSkillsFrom(entity).syncChanges();
    }
}
