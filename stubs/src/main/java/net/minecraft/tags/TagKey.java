// Stand-in for Minecraft's TagKey: only what trmysticism calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named tag of a registry; equal when registry and location are equal. Which values are in a tag
 * is data (tag files in the game); here the host binds values with add, and contains answers.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Puts a value into this tag (host side: what a tag file would list). */
    public void add(T value) {
        MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet()).add(value);
    }

    /** Whether the value is in this tag. */
    public boolean contains(Object value) {
        return MEMBERS.getOrDefault(this, Collections.emptySet()).contains(value);
    }
}
