// Stand-in for Minecraft's EntityType: only what trmysticism calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** The player type: players are made by the server, never by the type. */
    public static final EntityType<Player> f_20532_ = builtIn("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));
    // Vanilla mobs that the mod spawns by type. Their classes are not part of the stand-in,
    // so m_20615_ gives null for them, as it does for any type without a factory.
    public static final EntityType<Mob> f_20497_ = builtIn("f_20497_", Builder.<Mob>m_20710_(MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Mob> f_20521_ = builtIn("f_20521_", Builder.<Mob>m_20710_(MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Mob> f_20551_ = builtIn("f_20551_", Builder.<Mob>m_20710_(MobCategory.MONSTER).m_20699_(0.6F, 1.95F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions,
                      int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> builtIn(String path, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(path);
        // The given path becomes the registry path, so the three mob fields register as
        // minecraft:f_20497_ and so on, not under Minecraft's own mob ids.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    /** The registry name of a type, null when it is not registered. */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    public static Optional<EntityType<?>> m_20632_(String key) {
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(key)));
    }

    /** Makes an entity from a tag that names its type under "id" and loads the rest into it. */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onCreated) {
        Optional<EntityType<?>> type = m_20632_(tag.m_128461_("id"));
        if (type.isEmpty()) {
            return null;
        }
        Entity entity = type.get().m_20615_(level);
        if (entity == null) {
            return null;
        }
        // Minecraft's version catches a failing load and gives null, and also loads and mounts the
        // passengers listed under Passengers; this stub does neither.
        entity.m_20258_(tag);
        return onCreated.apply(entity);
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tag.contains(this);
    }

    public EntityDimensions m_20680_() {
        return dimensions;
    }

    public String m_20675_() {
        ResourceLocation key = m_20613_(this);
        return "entity." + (key != null ? key.m_135827_() + "." + key.m_135815_() : id.replace(':', '.'));
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, clientTrackingRange, updateInterval, id);
        }
    }
}
