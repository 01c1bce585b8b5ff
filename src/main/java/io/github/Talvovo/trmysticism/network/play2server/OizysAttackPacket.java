/*
 * Handles a client request, carrying no data, to crush the entity held by the player's Oizys
 * skill. The server-side handler checks four things: the skill exists, it is off cooldown, the
 * magicule check passes, and the skill tag names a grabbed target. It then runs three passes of
 * particles and two damage calls per pass. Mastery and a cooldown are applied once at the end.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class OizysAttackPacket {

    /**
     * The packet has no fields, so decoding reads nothing, and toBytes below writes nothing;
     * receiving the packet is itself the whole request.
     */
    public OizysAttackPacket(FriendlyByteBuf buf) {

    }

    // Constructor for sending packet
    public OizysAttackPacket() {

    }
    // Method to encode packet data
    public void toBytes(FriendlyByteBuf buf) {

    }

    /**
     * The work is queued for the server thread, and the sender is resolved inside it; a null
     * sender means the packet did not come from a player, so nothing happens.
     */
    public static void handle(OizysAttackPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Optional<ManasSkillInstance> optionalSkill = storage.getSkill(UltimateSkills.OIZYS.get());

            // All three conditions must hold before anything else runs; the outOfMagicule check is
            // passed 500000.0 as its amount.
            if (optionalSkill.isPresent() && !optionalSkill.get().onCoolDown() && !SkillHelper.outOfMagicule(player, 500000.0)) {
                CompoundTag tag = optionalSkill.get().getOrCreateTag();
                // A tag with no "target" key, or with "isGrabbing" false or absent, ends the
                // handler before any sound, damage, mastery or cooldown, so a failed attempt costs
                // nothing.
                if (!tag.m_128441_("target") || !tag.m_128471_("isGrabbing")) return;

                // Get the target
                UUID targetUUID = tag.m_128342_("target");
                // The UUID is resolved in the sender's own level, so only an entity in that same
                // level can be found.
                Entity target = SkillHelper.getEntityFromUUID(player.m_9236_(), targetUUID);

                // A target that is missing, not a LivingEntity, or fails the m_6084_ check gets no
                // effects, and the skill also gets no mastery or cooldown.
                if (target instanceof LivingEntity && target.m_6084_()) {
                    player.m_21011_(InteractionHand.MAIN_HAND, true);

                    // Play crushing sound
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            MysticismSoundEvents.TURBULENT_FORCE_CRUSH.get(), SoundSource.PLAYERS, 1, 1);

                    // Spawn crush particles around the target
                    DustParticleOptions bloodDust = new DustParticleOptions(new Vector3f(0.545f, 0.0f, 0.0f), 1.0f);

                    // Multiple hits for a crushing effect
                    for (int i = 0; i < 3; i++) {
                        // Spawn particles around the target
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, bloodDust, 0.6F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, bloodDust, 0.8F);

                        // Apply damage to the target
                        target.m_6469_(DamageSourceHelper.addSkillAndCost(DamageSourceHelper.turnTensura(TensuraDamageSources.elementalAttack("tensura.gravity_attack", player, 1000, optionalSkill.get(), false), player).setIgnoreResistance(1F), 1000, optionalSkill.get()), 1500);
                        // f_19802_ is reset to 0 after every damage call, so each of the six calls
                        // starts from 0. With 1500 per call, that is a nominal 9000 over the loop
                        // before resistances.
                        target.f_19802_ = 0;
                        target.m_6469_(DamageSourceHelper.addSkillAndCost(DamageSourceHelper.turnTensura(TensuraDamageSources.elementalAttack("tensura.wind_attack", player, 1000, optionalSkill.get(), false), player).setIgnoreResistance(1F), 1000, optionalSkill.get()), 1500);
                        target.f_19802_ = 0;

                    }

                    // Add mastery and set cooldown
                    optionalSkill.get().addMasteryPoint(player);
                    // The mastery point and the 15 cooldown are applied once per successful crush,
                    // not once per hit.
                    optionalSkill.get().setCoolDown(15);

                }
            }
        });


        // The packet is marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
