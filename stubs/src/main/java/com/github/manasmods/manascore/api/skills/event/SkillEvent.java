// Stand-in for ManasCore's SkillEvent: base of the skill events, carrying the skill instance.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraftforge.eventbus.api.Event;

public class SkillEvent extends Event {
    private final ManasSkillInstance skillInstance;

    public SkillEvent(ManasSkillInstance skillInstance) {
        this.skillInstance = skillInstance;
    }

    public ManasSkillInstance getSkillInstance() {
        return skillInstance;
    }
}
