/*
 * Creates a new Forge registry of level magicule modifiers whose entries come from data packs
 * rather than from code. Class initialization builds the key, the deferred register and the
 * registry definition in that order, and init attaches the register to the mod event bus.
 */
package io.github.Talvovo.trmysticism.registry.magicule;

import com.github.manasmods.tensura.data.pack.LevelMagiculeModifier;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

public class MysticismLevelMagiculeModifier {
        /**
         * This key names the new registry itself, trmysticism:magicule/modifier/level, not an
         * entry inside it.
         */
        public static final ResourceKey<Registry<LevelMagiculeModifier>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("trmysticism", "magicule/modifier/level"));

        public MysticismLevelMagiculeModifier() {
        }

        public static void init(IEventBus modEventBus) {
            REGISTRY.register(modEventBus);
        }

        private static final DeferredRegister<LevelMagiculeModifier> REGISTRY = DeferredRegister.create(REGISTRY_KEY, "trmysticism");
        /**
         * Runs during static initialization, after REGISTRY exists, so the registry definition is
         * in place before init can hand REGISTRY to the bus; Forge refuses makeRegistry once the
         * register is attached.
         */
        private static final Supplier<IForgeRegistry<LevelMagiculeModifier>> REGISTRY_SUPPLIER = REGISTRY.makeRegistry(() -> {
            // The same codec decodes entries from data packs and syncs them to clients, so both
            // sides read one format.
            return (new RegistryBuilder()).dataPackRegistry(LevelMagiculeModifier.CODEC, LevelMagiculeModifier.CODEC);
        });
}
