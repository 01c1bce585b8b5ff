// Stand-in for Minecraft's Holder: only what trmysticism calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry entry: its value, and (for registered ones) its key and tags. */
public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(id) */
    boolean m_203373_(ResourceLocation id);

    /** is(key) */
    boolean m_203565_(ResourceKey<T> key);

    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    /** An entry of a registry, with its key (its tags are asked of the TagKey). */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203373_(ResourceLocation id) {
            return key.m_135782_().equals(id);
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key == other;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tag.contains(value);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }

    /** A value outside any registry (no key, no tags). */
    final class Direct<T> implements Holder<T> {
        private final T value;

        public Direct(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203373_(ResourceLocation id) {
            return false;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> key) {
            return false;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return false;
        }
    }
}
