// Stand-in for the host mod's IElementalSpirit: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.subclass;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;

import java.util.UUID;

public interface IElementalSpirit {

    MagicElemental getElemental();

    SpiritualMagic.SpiritLevel getSpiritLevel();

    UUID getSummonerUUID();

    int getSummoningTick();

    void setSummoningTick(int tick);
}
