// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeHooks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /**
     * The supplier for a type: the one given (or modified) through Forge's attribute events, else
     * the player's own; a living type that never got one is an error, as in the game.
     */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = ForgeHooks.getAttributesView().get(type);
        if (supplier == null && type == EntityType.f_20532_) {
            supplier = SUPPLIERS.computeIfAbsent(type, t -> Player.m_36340_().m_22265_());
        }
        if (supplier == null) {
            throw new IllegalStateException("No attributes registered for entity type " + type
                    + " (register them with EntityAttributeCreationEvent)");
        }
        return supplier;
    }
}
