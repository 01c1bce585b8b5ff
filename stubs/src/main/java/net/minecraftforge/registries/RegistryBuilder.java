// Stand-in for Forge's RegistryBuilder: describes a new registry made through DeferredRegister.makeRegistry.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

public class RegistryBuilder<T> {
    private Codec<T> dataPackCodec;
    private Codec<T> networkCodec;

    public RegistryBuilder() {
    }

    /** Entries of a data pack registry come from JSON in data packs, decoded with the codec. */
    public RegistryBuilder<T> dataPackRegistry(Codec<T> codec, Codec<T> networkCodec) {
        this.dataPackCodec = codec;
        this.networkCodec = networkCodec;
        return this;
    }
}
