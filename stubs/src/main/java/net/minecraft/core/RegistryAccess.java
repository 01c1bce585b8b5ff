// Stand-in for Minecraft's RegistryAccess: only what trmysticism calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** The registries a level sees. */
public class RegistryAccess {
    /** registryOrThrow */
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        @SuppressWarnings("unchecked")
        ResourceKey<? extends Registry<E>> k = (ResourceKey<? extends Registry<E>>) key;
        return Registry.byKey(k);
    }
}
