// Stand-in for Tensura's TensuraAdvancementsHelper: granting the host's advancements (kept in the player's persistent data).
package com.github.manasmods.tensura.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class TensuraAdvancementsHelper {
    public static final String DATA_KEY = "tensura.advancements";

    public enum Advancements {
        MASTER_SKILL("master_skill"),
        MASTER_UNIQUE_SKILL("master_unique_skill"),
        NAME_A_MOB("name_a_mob"),
        REINCARNATED("reincarnated"),
        TRAITOR("traitor");

        private final ResourceLocation id;

        Advancements(String path) {
            this.id = new ResourceLocation("tensura", path);
        }

        public ResourceLocation getId() {
            return this.id;
        }
    }

    /** Grants the advancement once; returns whether it was new. */
    public static boolean grant(ServerPlayer player, Advancements advancement) {
        // Grants are kept only as flags in persistent data, so no real advancement is awarded,
        // unlike Tensura, which awards it through the player's advancements.
        CompoundTag data = player.getPersistentData();
        CompoundTag granted = data.m_128469_(DATA_KEY);
        String key = advancement.getId().toString();
        if (granted.m_128471_(key)) {
            return false;
        }
        granted.m_128379_(key, true);
        data.m_128365_(DATA_KEY, granted);
        return true;
    }

}
