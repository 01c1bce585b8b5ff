// Stand-in for Tensura's MagicElemental: the magic elements, their ids, names, colours and manipulation skills.
package com.github.manasmods.tensura.ability.magic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public enum MagicElemental {
    EARTH("earth", ChatFormatting.GOLD, () -> ExtraSkills.EARTH_MANIPULATION.get()),
    FLAME("flame", ChatFormatting.RED, () -> ExtraSkills.FLAME_MANIPULATION.get()),
    SPACE("space", ChatFormatting.DARK_PURPLE, () -> ExtraSkills.SPATIAL_MANIPULATION.get()),
    WATER("water", ChatFormatting.BLUE, () -> ExtraSkills.WATER_MANIPULATION.get()),
    WIND("wind", ChatFormatting.GREEN, () -> ExtraSkills.WIND_MANIPULATION.get()),
    DARKNESS("darkness", ChatFormatting.DARK_GRAY, () -> null),
    LIGHT("light", ChatFormatting.YELLOW, () -> null);

    private final String namespace;
    private final ChatFormatting chatFormatting;
    private final Supplier<ManasSkill> manipulation;

    MagicElemental(String namespace, ChatFormatting chatFormatting, Supplier<ManasSkill> manipulation) {
        this.namespace = namespace;
        this.chatFormatting = chatFormatting;
        this.manipulation = manipulation;
    }

    public int getId() {
        return ordinal();
    }

    public static MagicElemental byId(int id) {
        return values()[id];
    }

    public String getNamespace() {
        return namespace;
    }

    public MutableComponent getName() {
        return Component.m_237115_("tensura.magic.elemental." + namespace);
    }

    public ChatFormatting getChatFormatting() {
        return chatFormatting;
    }

    /** The host's manipulation skill of this element; null where the host has none (darkness, light). */
    public ManasSkill getManipulation() {
        return manipulation.get();
    }

    /** The elements an ordinary spirit contract can be made with. */
    public static List<MagicElemental> getCommonElementals() {
        return List.of(EARTH, FLAME, SPACE, WATER, WIND);
    }
}
