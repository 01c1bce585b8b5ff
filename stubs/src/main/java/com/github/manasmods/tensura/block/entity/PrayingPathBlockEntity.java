// Stand-in for the host mod's PrayingPathBlockEntity: only what trmysticism calls.
package com.github.manasmods.tensura.block.entity;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A praying path counts how long each player prays on it; the grant itself is grantSpirit.
 */
public class PrayingPathBlockEntity extends BlockEntity {
    private final Map<UUID, Integer> prayingTicks = new HashMap<>();

    public PrayingPathBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public int getPrayingTick(Player player) {
        return this.prayingTicks.getOrDefault(player.m_20148_(), 0);
    }

    public void setPrayingTick(Player player, int tick) {
        this.prayingTicks.put(player.m_20148_(), tick);
    }

    /**
     * Grants the player a spirit of the element at the given level: the player's spirit level for
     * that element is raised to it (never lowered).
     */
    public static void grantSpirit(Player player, MagicElemental magic, SpiritualMagic.SpiritLevel tier) {
        if (magic == null || tier == null) {
            return;
        }
        TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
            if (cap.getSpiritLevel(magic.getId()) < tier.getId()) {
                cap.setSpiritLevel(player, magic.getId(), tier.getId());
                TensuraSkillCapability.sync(player);
            }
        });
    }
}
