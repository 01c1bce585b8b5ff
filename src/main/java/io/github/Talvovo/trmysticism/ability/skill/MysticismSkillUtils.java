package io.github.Talvovo.trmysticism.ability.skill;

import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.world.entity.Entity;

/**
 * Skill checks the mod's sculk mixins share.
 */
public class MysticismSkillUtils {
    /**
     * Whether the entity moves unheard. This is the host's check, which the SkillUtils mixin
     * extends with the no-sound tag and the sound-hiding skills.
     */
    public static boolean canBlockSoundDetect(Entity entity) {
        return SkillUtils.canBlockSoundDetect(entity);
    }
}
