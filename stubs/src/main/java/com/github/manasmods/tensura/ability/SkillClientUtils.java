// Stand-in for Tensura's SkillClientUtils: client-side skill visuals.
package com.github.manasmods.tensura.ability;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class SkillClientUtils {

    private SkillClientUtils() {
    }

    /** The outline colour a skill makes the entity glow with for this player; -1 for none (no host sensing skill here). */
    public static int getGlowColor(Player player, Entity entity) {
        return -1;
    }
}
