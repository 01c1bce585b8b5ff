// Stand-in for the host mod's OtherworlderEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.human;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.entity.template.HumanoidNPCEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * A human from another world: spawns knowing its unique skills; while wild it attacks players
 * (not those in creative mode).
 */
public class OtherworlderEntity extends HumanoidNPCEntity implements IOtherworlder {

    public OtherworlderEntity(EntityType<? extends OtherworlderEntity> type, Level level) {
        super(type, level);
    }

    public List<ManasSkill> getUniqueSkills() {
        return List.of();
    }

    public boolean shouldAttackPlayer(LivingEntity player) {
        return !this.m_21824_() && !(player instanceof Player p && p.m_7500_());
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) {
        for (ManasSkill skill : this.getUniqueSkills()) {
            SkillAPI.getSkillsFrom(this).learnSkill(skill);
        }
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }
}
