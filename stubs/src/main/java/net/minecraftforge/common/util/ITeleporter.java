// Stand-in for Forge's ITeleporter: decides where an entity lands when it changes dimension.
package net.minecraftforge.common.util;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;

public interface ITeleporter {
    /** The arrival position and motion; the default asks the vanilla logic. */
    default PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        return defaultPortalInfo.apply(destWorld);
    }

    /** True for the vanilla portal teleporter (its portal sound plays). */
    default boolean isVanilla() {
        return getClass() == ITeleporter.class;
    }

    /** Moves the entity into the destination; the default makes it there with repositionEntity. */
    default Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
            Function<Boolean, Entity> repositionEntity) {
        return repositionEntity.apply(true);
    }
}
