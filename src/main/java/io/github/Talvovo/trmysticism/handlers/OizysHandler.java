/*
 * Implements effects tied to the OIZYS ultimate skill being in a skill slot. When a
 * ThrownItemProjectile hits and its owner has the skill, and the owner passes the m_6144_ and
 * m_21205_().m_41619_() checks, a 1.5 explosion is created at the projectile. That explosion
 * breaks blocks only when TensuraGameRules.canSkillGrief allows it. On the server, each player
 * tick with "circusShow" set in the skill's tag checks magicules every 20 ticks, adds mastery
 * every 60 ticks, and applies DAZZLED to nearby living entities that lack it. A client-only
 * left-click handler sends OizysAttackPacket to the server when the tag's "isGrabbing" flag is
 * set.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.effect.instance.DazzledEffectInstance;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.OizysAttackPacket;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class OizysHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // The owner is taken from the projectile's m_37282_ and must be a LivingEntity; otherwise
        // nothing happens.
        if (!(event.getProjectile().m_37282_() instanceof LivingEntity livingOwner)) {
            return;
        }

        // The skill must be in a slot; having learned it is not enough.
        if (!TensuraSkillCapability.isSkillInSlot(livingOwner, UltimateSkills.OIZYS.get())) {
            return;
        }

        if (event.getProjectile() instanceof ThrownItemProjectile projectile) {

            if (livingOwner.m_6144_() && livingOwner.m_21205_().m_41619_()) {

                Level level = projectile.f_19853_;
                double x = projectile.m_20185_();
                double y = projectile.m_20186_();
                double z = projectile.m_20189_();

                // The explosion is created only when level.f_46443_ is false.
                if (!level.f_46443_) {
                    // BREAK is used only when griefing is allowed. The LABYRINTH branch and the
                    // fallback branch both pass NONE, so they give the same result.
                    if (TensuraGameRules.canSkillGrief(level)) {

                        level.m_46511_(
                                null,
                                x,
                                y,
                                z,
                                1.5f,
                                Explosion.BlockInteraction.BREAK
                        );
                    } else if (level.m_46472_() == TensuraDimensions.LABYRINTH) {
                        level.m_46511_(
                                null,
                                x,
                                y,
                                z,
                                1.5f,
                                Explosion.BlockInteraction.NONE
                        );
                    } else {

                        level.m_46511_(
                                null,
                                x,
                                y,
                                z,
                                1.5f,
                                Explosion.BlockInteraction.NONE
                        );
                    }
                }
            }
        }
    }


    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        Level level = player.m_9236_();

        // The slot check runs before the f_46443_ check, so both sides test the slot but only the
        // other side continues.
        if (!TensuraSkillCapability.isSkillInSlot(player, UltimateSkills.OIZYS.get())) return;
        if (level.f_46443_) return;

        // Both interval checks use this per-player counter. At 120, for example, the 20-tick check
        // and the 60-tick check both pass, and the magicule check runs first.
        int ticks = event.player.f_19797_;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(UltimateSkills.OIZYS.get());
        if (optionalSkill.isPresent()) {
            // The handler returns unless m_128471_ reports "circusShow" as true in the skill's
            // tag.
            if (!optionalSkill.get().getOrCreateTag().m_128471_("circusShow")) return;

            if (ticks % 20 == 0) {
                // Every 20 ticks, if SkillHelper.outOfMagicule(player, 10000.0D) returns true, the
                // flag is cleared and the tick ends. Later ticks then stop at the flag check
                // above.
                if (SkillHelper.outOfMagicule(player , 10000.0D)) {
                    optionalSkill.get().getOrCreateTag().m_128379_("circusShow", false);
                    return;
                }
            }

            // Mastery is added only if the magicule check on the same tick did not end the show.
            if (ticks % 60 == 0)
                optionalSkill.get().addMasteryPoint(player);

            // The player's m_20191_ box is widened by 10.0 through m_82400_. Candidates need
            // m_6084_ to be true, and both m_7306_(player) and m_7307_(player) to be false.
            List<LivingEntity> nearby = level.m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82400_(10.0),
                    entity -> entity.m_6084_() &&
                            !entity.m_7306_(player) &&
                            !entity.m_7307_(player)
            );

            for (LivingEntity entity : nearby) {

                // Players whose m_150110_().f_35934_ is set are skipped.
                if (entity instanceof Player targetPlayer && targetPlayer.m_150110_().f_35934_) {
                    continue;
                }

                // Entities that already have DAZZLED are skipped, so the effect is not refreshed.
                // It is applied again only after it ends, for 60 ticks at amplifier 0 with the
                // player as its source.
                if (entity.m_21023_(MysticismMobEffects.DAZZLED.get())) {
                    continue;
                }

                entity.m_147207_(
                        new DazzledEffectInstance(
                                MysticismMobEffects.DAZZLED.get(),
                                60,
                                0,
                                player,
                                false,
                                false,
                                false
                        ),
                        player
                );
            }
        }
    }


    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onLeftClickWhileGrabbing(PlayerInteractEvent.LeftClickEmpty event) {
        // This runs on the client only. The packet just asks the server to act and carries no
        // data.
        if (TensuraSkillCapability.isSkillInSlot(event.getEntity(), UltimateSkills.OIZYS.get())) {
            ManasSkillInstance oizysInstance = SkillUtils.getSkillOrNull(event.getEntity(), UltimateSkills.OIZYS.get());
            // getSkillOrNull can return null, so the tag is read only for a non-null instance.
            if (oizysInstance != null && oizysInstance.getOrCreateTag().m_128471_("isGrabbing"))
                MysticismNetwork.sendToServer(new OizysAttackPacket());
        }
    }
}
