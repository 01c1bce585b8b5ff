// Stand-in for Tensura's ITensuraSkillCapability: a player's skill slots, analysis settings and spirit levels.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.player.Player;

public interface ITensuraSkillCapability {

    ManasSkill getSkillInSlot(int slot);

    void setInstanceInSlot(ManasSkillInstance instance, int slot);

    int getAnalysisLevel();

    void setAnalysisLevel(int level);

    int getAnalysisMode();

    void setAnalysisMode(int mode);

    void setAnalysisDistance(int distance);

    int getSpiritLevel(int spirit);

    boolean setSpiritLevel(Player player, int spirit, int level);
}
