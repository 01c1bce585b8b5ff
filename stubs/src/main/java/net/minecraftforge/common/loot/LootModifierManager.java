// Stand-in for Forge's LootModifierManager: the global loot modifiers that the data lists, decoded with their registered codecs.
package net.minecraftforge.common.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public class LootModifierManager {
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    /**
     * Reads data/forge/loot_modifiers/global_loot_modifiers.json, then each modifier it lists
     * (data/<ns>/loot_modifiers/<path>.json), decoded with the codec that its "type" names in
     * forge:global_loot_modifier_serializers.
     */
    public LootModifierManager() {
        Map<ResourceLocation, JsonObject> files = MinecraftServer.dataFiles("loot_modifiers");
        JsonObject list = files.get(new ResourceLocation("forge", "global_loot_modifiers"));
        if (list == null) {
            return;
        }
        for (JsonElement entry : list.getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            JsonObject json = files.get(id);
            if (json == null) {
                throw new IllegalStateException("No data file for loot modifier " + id);
            }
            ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
            Codec<? extends IGlobalLootModifier> codec = RegistryManager.ACTIVE
                    .<Codec<? extends IGlobalLootModifier>>getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(type);
            if (codec == null) {
                throw new IllegalStateException("Unknown loot modifier type " + type + " in " + id);
            }
            modifiers.add(codec.decode(JsonOps.INSTANCE, json).getOrThrow(false, msg -> { }));
        }
    }

    /** Runs the loot just rolled from a table through every modifier, in the listed order. */
    public ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            generatedLoot = modifier.apply(generatedLoot, context);
        }
        return generatedLoot;
    }
}
