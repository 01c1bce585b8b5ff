// Stand-in for Minecraft's BlockState: only what trmysticism calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.properties.Property;

/** A block with values for its properties; one canonical object per combination. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    /** getBlock */
    public Block m_60734_() {
        return owner;
    }

    /** is(block) */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(owner);
    }

    /** isAir */
    public boolean m_60795_() {
        return properties().isAir;
    }

    /** getMaterial */
    public Material m_60767_() {
        return properties().material;
    }

    /** blocksMotion: whether the material stops entities. */
    public boolean m_60815_() {
        return properties().material.blocksMotion() && properties().hasCollision;
    }

    /** getDestroySpeed: the hardness; -1 means unbreakable. */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return properties().destroyTime;
    }

    /** isFaceSturdy: a full solid face (any solid, colliding block here). */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
        return properties().hasCollision && properties().material.m_76333_();
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    /** getShape: the block's shape for this state. */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, null); // no collision context: no shape here reads one
    }

    /** Forge: whether the entity may break this block (any breakable block). */
    public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) {
        return !m_60795_() && m_60800_(level, pos) >= 0.0F;
    }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) value;
    }

    /** setValue: the canonical state with the property changed. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition.state(changed);
    }

    private BlockBehaviour.Properties properties() {
        return owner.properties();
    }

    @Override
    public String toString() {
        return "Block{" + owner + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
