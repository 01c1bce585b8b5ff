// Stand-in for Minecraft's EntityDataSerializers: only what trmysticism calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Each serializer here is an empty marker that writes, reads and copies nothing, unlike
 * Minecraft's.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
    };
}
