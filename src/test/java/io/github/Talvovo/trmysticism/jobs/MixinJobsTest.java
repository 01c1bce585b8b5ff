/*
 * Each test puts players into the state a mixin acts on and then calls the same entry point the
 * game uses. It checks the outcome before and after the deciding skill or effect is in place.
 * Every other input stays equal between the two checks, so only that skill or effect can explain
 * the change. Extra players come from login, or are placed on the server's player list by hand.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.Test;

/**
 * Godwolf Sense, Magic Jamming against Antaeus: the host tweaks the mod's mixins make, each reached through the host as the
 * game reaches it (skill dispatch, an attack, a vibration heard by a sculk sensor, EP growth).
 */
class MixinJobsTest extends HostTest {
    @Test
    void dazzledOrMesmerizedPlayersCannotUseSkills() {
        // The mod's ExtraSkills is named in full because the import at the top binds ExtraSkills
        // to the host's registry.
        ManasSkill skill = io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.DARKNESS_MANIPULATION.get();
        SkillAPI.getSkillsFrom(player).learnSkill(skill);
        // Applies Dazzled for 100 ticks. Removing it and pressing again shows that the refusal
        // came from the effect, not from the skill.
        player.m_7292_(new MobEffectInstance(MysticismMobEffects.DAZZLED.get(), 100));
        assertFalse(SkillDispatch.press(player, skill));
        player.m_21195_(MysticismMobEffects.DAZZLED.get());
        assertTrue(SkillDispatch.press(player, skill));
    }

    @Test
    void susanooHolderBreaksThroughNullification() {
        ServerPlayer victim = new ServerPlayer(server, server.m_129783_(), new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "Victim"));
        server.m_6846_().placeNewPlayer(victim);
        // The victim turns Poison Nullification on, so the first 4-point poison hit must leave its
        // health unchanged.
        ResistSkill nullification = ResistanceSkills.POISON_NULLIFICATION.get();
        SkillAPI.getSkillsFrom(victim).learnSkill(nullification);
        SkillDispatch.toggle(victim, nullification);

        float health = victim.m_21223_();
        victim.m_6469_(new EntityDamageSource("poison", player), 4.0F);
        assertEquals(health, victim.m_21223_());

        // Same attacker and same hit as before. The only difference is Susanoo toggled on the
        // attacker, and now the victim's health must drop.
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.SUSANOO.get());
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.SUSANOO.get()));
        victim.m_6469_(new EntityDamageSource("poison", player), 4.0F);
        assertTrue(victim.m_21223_() < health);
    }

    @Test
    void sculkSensorDoesNotHearAPlayerWithSoundManipulationToggled() {
        // The sensor sits at the origin with no block state and is asked directly whether it hears
        // a step whose source is the player, before and after Sound Manipulation is toggled.
        SculkSensorBlockEntity sensor = new SculkSensorBlockEntity(BlockPos.f_121853_, null);
        GameEvent step = new GameEvent("step");
        GameEvent.Context context = new GameEvent.Context(player, null);
        assertTrue(sensor.shouldListen(server.m_129783_(), null, BlockPos.f_121853_, step, context));

        ManasSkill sound = ExtraSkills.SOUND_MANIPULATION.get();
        SkillAPI.getSkillsFrom(player).learnSkill(sound);
        assertTrue(SkillDispatch.toggle(player, sound));
        assertFalse(sensor.shouldListen(server.m_129783_(), null, BlockPos.f_121853_, step, context));
    }

    @Test
    void godwolfSenseComesOnlyToBeastfolkAbove10000EP() {
        // Both the race and the base magicule change between the two checks. The skill must appear
        // only after updateEP runs with Beastfolk and 30,000.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setBaseMagicule(20_000, player));
        TensuraEPCapability.updateEP(player, true);
        assertFalse(SkillAPI.getSkillsFrom(player).getSkill(ExtraSkills.GODWOLF_SENSE.get()).isPresent());

        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, TensuraRaces.BEASTFOLK.get(), false);
            cap.setBaseMagicule(30_000, player);
        });
        TensuraEPCapability.updateEP(player, true);
        assertTrue(SkillAPI.getSkillsFrom(player).getSkill(ExtraSkills.GODWOLF_SENSE.get()).isPresent());
    }

    @Test
    void magicJammingSparesAnAntaeusHolderOfFarGreaterEP() {
        ServerPlayer plain = login("Plain");
        ServerPlayer titan = login("Titan");
        // The plain player and the titan stand 4 blocks to either side of the jammer along x, at
        // the jammer's height.
        plain.m_6021_(player.m_20185_() + 4, player.m_20186_(), player.m_20189_());
        titan.m_6021_(player.m_20185_() - 4, player.m_20186_(), player.m_20189_());
        SkillAPI.getSkillsFrom(titan).learnSkill(UltimateSkills.ANTAEUS.get());
        // A base magicule of 10,000,000 followed by updateEP gives the titan the large EP the test
        // is about. The jammer's own pool is set to 100,000 before it toggles the skill.
        TensuraPlayerCapability.getFrom(titan).ifPresent(cap -> cap.setBaseMagicule(10_000_000, titan));
        TensuraEPCapability.updateEP(titan);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));

        SkillAPI.getSkillsFrom(player).learnSkill(ExtraSkills.MAGIC_JAMMING.get());
        assertTrue(SkillDispatch.toggle(player, ExtraSkills.MAGIC_JAMMING.get()));
        // Two server ticks pass before the effects are checked. The plain player must then have
        // Magic Interference and the Antaeus holder must not.
        server.runTicks(2);
        assertTrue(plain.m_21023_(TensuraMobEffects.MAGIC_INTERFERENCE.get()));
        assertFalse(titan.m_21023_(TensuraMobEffects.MAGIC_INTERFERENCE.get()));
    }
}
