/*
 * Keeps a weapon-only item store for a skill instance and opens a menu over it for server players.
 * Each change first gets a container from getWeaponStorage, alters it, then passes it to
 * saveContainer. saveContainer writes the container under the "SpatialStorage" key of the instance
 * tag and syncs the entity's skills. moveItemsToWeaponStorage and dropAllItems empty a store,
 * either into another skill's store or into the player, then clear the container and remove that
 * key. isWeapon is the filter that the add and set paths apply before they touch a container.
 */
package io.github.Talvovo.trmysticism.api;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.item.templates.SimpleAxeItem;
import com.github.manasmods.tensura.item.templates.SimpleSwordItem;
import com.github.manasmods.tensura.item.templates.WandItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSickleItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSpearItem;

import io.github.Talvovo.trmysticism.menu.WeaponStorageUltMenu;
import io.github.Talvovo.trmysticism.menu.container.WeaponStorageContainer;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2client.ClientboundWeaponStorageUltOpenPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public interface IWeaponStorageUlt {

    /**
     * The default builds a new container on every call from the fixed arguments 20 and 64, without
     * reading the instance, the entity or the stored tag. Implementing skills can override it, and
     * every other method here works on whatever it returns.
     */
    default WeaponStorageContainer getWeaponStorage(ManasSkillInstance instance, LivingEntity entity) {
        int maxItems = 20;
        WeaponStorageContainer container = new WeaponStorageContainer(maxItems, 64);
        return container;
    }

    default void openWeaponStorage(LivingEntity entity, ManasSkillInstance instance){
        // Only a ServerPlayer gets a menu; any other entity passes through with nothing done.
        if (entity instanceof ServerPlayer player){
            player.m_6915_();
            player.m_9217_();
            player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);

            ManasSkill skill = instance.getSkill();
            WeaponStorageContainer container = getWeaponStorage(instance, entity);

            // The packet and the menu both read player.f_8940_, so the client gets the same window
            // number the server menu is built with. The packet also carries the container's two
            // size values and the skill id.
            MysticismNetwork.sendTo(
                    new ClientboundWeaponStorageUltOpenPacket(player.m_19879_(), player.f_8940_, container.m_6643_(), container.m_6893_(), SkillUtils.getSkillId(skill)),
                    player);
            player.f_36096_ = new WeaponStorageUltMenu(
                    player.f_8940_,
                    player.m_150109_(),
                    player,
                    container,
                    skill
            );

            // The menu is first stored in the player field and then passed to m_143399_. The Forge
            // Open event is posted last with that same menu, so listeners see the finished menu.
            player.m_143399_(player.f_36096_);
            MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, player.f_36096_));
        }
    }

    default boolean addItemToWeaponStorage(ManasSkillInstance instance, LivingEntity entity, ItemStack stack) {
        if (!isWeapon(stack)) {
            return false;
        }
        WeaponStorageContainer container = getWeaponStorage(instance, entity);
        // Both branches save, so a refused stack still rewrites the stored tag from the current
        // container.
        if (container.m_19183_(stack)) {
            container.m_19173_(stack);
            saveContainer(instance, entity, container);
            return true;
        } else {
            saveContainer(instance, entity, container);
            return false;
        }
    }

    default void setItemInWeaponStorage(ManasSkillInstance instance, LivingEntity entity, ItemStack stack, int slot) {
        // A non-weapon stack returns silently and leaves the slot as it was. The slot index goes
        // to the container without a range check here.
        if (!isWeapon(stack)) {
            return;
        }
        WeaponStorageContainer container = getWeaponStorage(instance, entity);
        container.m_6836_(slot, stack);
        saveContainer(instance, entity, container);
    }

    default void moveItemsToWeaponStorage(ManasSkillInstance from, ManasSkillInstance to, LivingEntity entity, boolean openNewStorage) {
        // The target skill must implement this interface, or this cast throws ClassCastException
        // before anything moves.
        IWeaponStorageUlt newStorage = (IWeaponStorageUlt) to.getSkill();
        WeaponStorageContainer container = getWeaponStorage(from, entity);
        if (!container.m_7983_()) {
            for (int i = 0; i < container.m_6643_(); ++i) {
                ItemStack stack = container.m_8020_(i);
                if (!stack.m_41619_()) {
                    // The target store refuses non-weapons and any stack its container's m_19183_
                    // rejects. A refused stack goes to a Player through m_36356_, and to m_36176_
                    // when that returns false. For an entity that is not a Player, a refused stack
                    // is placed nowhere.
                    if (!newStorage.addItemToWeaponStorage(to, entity, stack)) {
                        if (entity instanceof Player player && !player.m_36356_(stack)) {
                            player.m_36176_(stack, false);
                        }
                    }
                }
            }

            // The container is cleared and the tag key removed only when the source was not empty,
            // so an empty source keeps its tag.
            container.m_6211_();
            from.getOrCreateTag().m_128473_("SpatialStorage");
            from.markDirty();
        }

        // The target store opens even when the source was empty.
        if (openNewStorage) {
            newStorage.openWeaponStorage(entity, to);
        }

    }

    default void dropAllItems(ManasSkillInstance instance, Player player) {
        WeaponStorageContainer container = getWeaponStorage(instance, player);
        if (!container.m_7983_()) {
            for (int i = 0; i < container.m_6643_(); ++i) {
                ItemStack stack = container.m_8020_(i);
                // Each non-empty stack that m_36356_ does not take is passed to m_36176_ with
                // false.
                if (!stack.m_41619_() && !player.m_36356_(stack)) {
                    player.m_36176_(stack, false);
                }
            }

            container.m_6211_();
            instance.getOrCreateTag().m_128473_("SpatialStorage");
            instance.markDirty();
        }

    }

    default void saveContainer(ManasSkillInstance instance, LivingEntity entity, WeaponStorageContainer container) {
        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128365_("SpatialStorage", container.m_7927_());
        // The instance is marked dirty before syncChanges is called for all of the entity's
        // skills.
        instance.markDirty();
        SkillAPI.getSkillsFrom(entity).syncChanges();
    }

    default boolean isWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        // Accepts vanilla SwordItem and AxeItem plus the Tensura spear, sword, axe, wand and
        // sickle templates. For example, a stack of a plain Item fails all seven checks and
        // returns false.
        return item instanceof SwordItem ||
                item instanceof AxeItem ||
                item instanceof SimpleSpearItem ||
                item instanceof SimpleSwordItem ||
                item instanceof SimpleAxeItem ||
                item instanceof WandItem ||
                item instanceof SimpleSickleItem;
    }

}
