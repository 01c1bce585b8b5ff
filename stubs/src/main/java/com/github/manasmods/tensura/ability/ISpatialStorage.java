// Stand-in for Tensura's ISpatialStorage: a skill that keeps items in a spatial storage and opens it as a menu.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.menu.SpatialMenu;
import com.github.manasmods.tensura.menu.container.SpatialStorageContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkHooks;

public interface ISpatialStorage {

    SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance);

    /** Opens the host's spatial menu for a server player; other entities are ignored. */
    default void openSpatialStorage(LivingEntity entity, ManasSkillInstance instance) {
        if (entity instanceof ServerPlayer player) {
            NetworkHooks.openScreen(player, new SimpleMenuProvider(SpatialMenu::new, Component.m_237119_()), extra -> extra.writeBoolean(true));
        }
    }
}
