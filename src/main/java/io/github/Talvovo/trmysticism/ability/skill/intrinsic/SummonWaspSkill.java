/*
 * Intrinsic skill that, on press, spawns three ArmyWaspEntity at the user and passes the user as a
 * Player to each, but only for five wasp races from MysticismRaces. onPressed runs in a fixed
 * order: a race check that sends a red chat message on failure, then the magicule check, spawning,
 * a mastery point and finally the cooldown.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.ArmyWaspEntity;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.IForgeRegistry;

public class SummonWaspSkill extends Skill {
    public SummonWaspSkill() {
        super(SkillType.INTRINSIC);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/summon_wasp.png");
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Flat cost of 3000 per press, independent of the entity.
        return 3000.0D;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        Race playerRace = TensuraPlayerCapability.getRace(entity);
        // A null race fails the check too, and a match with any one of the five registry entries
        // lets the press proceed. Each comparison looks its race up in RACE_REGISTRY again.
        if (playerRace == null || (
                !playerRace.equals((Race) ((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.QUEEN_WASP)) &&
                !playerRace.equals((Race) ((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.QUEEN_WASP_INSECTAR)) &&
                !playerRace.equals((Race) ((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.EMPRESS_WASP)) &&
                !playerRace.equals((Race) ((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.STAR_SOUL_INSECT)) &&
                !playerRace.equals((Race) ((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DIVINE_EMPRESS_WASP))) )
        {
            // On this failure path only the translatable message keyed
            // trmysticism.skill.summon_wasp.not_queen is sent, so no magicule check, spawning,
            // mastery point or cooldown happens.
            Player player = (Player) entity;
            player.m_5661_(Component.m_237115_("trmysticism.skill.summon_wasp.not_queen")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }
        // Reached only after the race check passes.
        if (SkillHelper.outOfMagicule(entity, instance)) {
            return;
        }
        Level level = entity.m_9236_();
        // The type is fetched once and reused for all three wasps.
        EntityType<ArmyWaspEntity> armyWaspEntityType = (EntityType) TensuraEntityTypes.ARMY_WASP.get();
        for (int i = 0; i < 3; i++){
            ArmyWaspEntity armyWasp = new ArmyWaspEntity(armyWaspEntityType, level);

            // Before the wasp is passed to m_7967_, it takes the user's three coordinates and the
            // values of m_146908_ and m_146909_.
            armyWasp.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
            level.m_7967_(armyWasp);
            // m_21828_ receives the user cast to Player after the wasp has been added to the
            // level.
            armyWasp.m_21828_((Player)entity);
        }
        this.addMasteryPoint(instance, entity);
        // isMastered is read after addMasteryPoint, so a press that completes mastery already gets
        // the shorter 3600 cooldown instead of 6000.
        if (!instance.isMastered(entity)) {
            instance.setCoolDown(6000);
        } else {
            instance.setCoolDown(3600);
        }
    }



}
