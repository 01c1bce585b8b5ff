// Stand-in for Forge's ForgeConfigSpec: typed config entries built by a Builder, held in memory at their defaults until set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final Map<List<String>, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<List<String>, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<ConfigValue<?>> unbuilt = new ArrayList<>();

        public Builder() {
        }

        /** Comments only go into config files; nothing is written here. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop more elements than pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, v -> v != null
                    && defaultValue.getClass().isInstance(v)));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        /** A list entry; a list is accepted when every element passes the element validator. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(path), defaultValue,
                    v -> v instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(key);
            return Collections.unmodifiableList(p);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.containsKey(value.getPath())) {
                throw new IllegalArgumentException("Config entry defined twice: " + String.join(".", value.getPath()));
            }
            values.put(value.getPath(), value);
            unbuilt.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalArgumentException("Missing pop for config sections: " + currentPath);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(values));
            for (ConfigValue<?> v : unbuilt) {
                v.spec = spec;
            }
            unbuilt.clear();
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }


        /**
         * Once the spec is built, this returns the in-memory value; Forge's get also needs a
         * loaded config and throws without one.
         */
        public T get() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before spec is built");
            }
            return value;
        }


        /** Sets a value; one the entry does not accept (wrong type, out of range) falls back to the default. */
        public void set(T newValue) {
            // Forge's set instead fails before the spec is built and writes the value as given,
            // without this validator and fallback.
            value = validator.test(newValue) ? newValue : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }
    }
}
