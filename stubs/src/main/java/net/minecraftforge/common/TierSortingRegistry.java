// Stand-in for Forge's TierSortingRegistry: named tool tiers kept in an order given by after/before constraints.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;

public class TierSortingRegistry {
    private static final Map<ResourceLocation, Tier> TIERS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, List<Object>> AFTER = new LinkedHashMap<>();
    private static final Map<ResourceLocation, List<Object>> BEFORE = new LinkedHashMap<>();

    private TierSortingRegistry() {
    }

    /**
     * Adds the tier under the name; after/before hold names (ResourceLocation) or tiers it
     * ranks above/below. A name may be used once.
     */
    public static synchronized Tier registerTier(Tier tier, ResourceLocation name, List<Object> after, List<Object> before) {
        if (TIERS.containsKey(name)) {
            throw new IllegalStateException("Duplicate tier name " + name);
        }
        TIERS.put(name, tier);
        AFTER.put(name, new ArrayList<>(after));
        BEFORE.put(name, new ArrayList<>(before));
        return tier;
    }
}
