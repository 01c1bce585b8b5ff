// Stand-in for Minecraft's GameRules: only what trmysticism calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Rules are declared once (static m_46189_, as the mod does for its five boolean rules) and each
 * GameRules instance (one per server) holds a value for every declared rule. A rule declared after
 * the instance was made gets its default value on first read.
 */
public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> f_46133_ = m_46189_("keepInventory", Category.PLAYER, BooleanValue.m_46250_(false));
    public static final Key<BooleanValue> f_46142_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        synchronized (TYPES) {
            TYPES.forEach((key, type) -> rules.put(key, type.create()));
        }
    }

    /** register: declares a rule; the name must be new. */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        synchronized (TYPES) {
            if (TYPES.put(key, type) != null) {
                throw new IllegalStateException("Duplicate game rule registration for " + name);
            }
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    private <T extends Value<T>> T rule(Key<T> key) {
        if (key == null) {
            throw new NullPointerException("game rule key is null (not registered yet?)");
        }
        return (T) rules.computeIfAbsent(key, k -> {
            Type<?> type;
            synchronized (TYPES) {
                type = TYPES.get(k);
            }
            if (type == null) {
                throw new IllegalArgumentException("Tried to access invalid game rule " + k);
            }
            return type.create();
        });
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return rule(key).value;
    }

    /** getInt */
    public int m_46215_(Key<IntegerValue> key) {
        return rule(key).value;
    }

    /** Sets a boolean rule (host side, like /gamerule). */
    public void set(Key<BooleanValue> key, boolean value) {
        rule(key).value = value;
    }

    public enum Category {
        PLAYER, MOBS, MISC
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        public Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key<?> k && k.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }

        T create() {
            return factory.get();
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** create: a boolean rule type with the default value. */
        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        /** create: an integer rule type with the default value (the host declares its EP_GAIN this way). */
        public static Type<IntegerValue> m_46312_(int defaultValue) {
            return new Type<>(() -> new IntegerValue(defaultValue));
        }
    }
}
