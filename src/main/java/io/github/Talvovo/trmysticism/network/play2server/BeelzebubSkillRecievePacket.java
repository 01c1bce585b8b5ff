/*
 * Server-bound request from a Beelzebub holder to copy a skill that a living target has. The skill
 * id and then the UUID are written and read in the same order. handle finds the target by UUID in
 * the sender's server level and calls plunderSkill. plunderSkill returns early unless the skill is
 * registered, the sender has Beelzebub, the target has the skill and the sender does not.
 * Otherwise it teaches the sender a toggled copy carrying the BeelzeRSkill flag and, on success,
 * slots and syncs it.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class BeelzebubSkillRecievePacket {
    private final ResourceLocation skill;

    private final UUID targetUUID;

    public BeelzebubSkillRecievePacket(FriendlyByteBuf buf){
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }

    public BeelzebubSkillRecievePacket(ResourceLocation skill,UUID targetUUID){
        this.skill = skill;
        this.targetUUID = targetUUID;
    }

    public void toBytes(FriendlyByteBuf buf){
        buf.m_130085_(skill);
        buf.m_130077_(targetUUID);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel serverLevel = player.m_9236_();
            // A non-living or unknown entity ends the request without feedback.
            Entity entity = serverLevel.m_8791_(targetUUID);
            if (entity instanceof LivingEntity target){
                plunderSkill(player,target);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void plunderSkill(ServerPlayer player,LivingEntity target){

        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(this.skill);

        // An id that is not in the registry ends the request before any storage is touched.
        if (skill == null) return;

        SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
        if (playerStorage.getSkill(UltimateSkills.BEELZEBUB.get()).isEmpty()) return;
        // Nothing is taken from the target. Only the sender gains a new instance.
        if (SkillAPI.getSkillsFrom(target).getSkill(skill).isEmpty()) return;
        // A sender who already has the skill gets nothing, not even a message.
        if (playerStorage.getSkill(skill).isPresent()) return;
        TensuraSkillInstance skillInstance = new TensuraSkillInstance(skill);
        // The flag is set on the copy's tag before it is learned, so the stored instance carries
        // it.
        skillInstance.getOrCreateTag().m_128379_("BeelzeRSkill", true);
        skillInstance.setToggled(true);
        // The message, sound, slotting and syncs all depend on learnSkill reporting success.
        if (playerStorage.learnSkill(skillInstance)) {
            //send message about the player acquiring this skill
            player.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_130940_(ChatFormatting.GREEN), false);
            //play player a sound
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            //add skill to bar
            TensuraSkillCapability.getFrom(player).ifPresent((cap) -> {
                // The first empty slot among 0 to 2 takes the skill. With all three full it is
                // learned but not slotted.
                if (cap.getSkillInSlot(0) == null) {
                    cap.setInstanceInSlot(skillInstance, 0);
                } else if (cap.getSkillInSlot(1) == null) {
                    cap.setInstanceInSlot(skillInstance, 1);
                } else if (cap.getSkillInSlot(2) == null) {
                    cap.setInstanceInSlot(skillInstance, 2);
                }

                TensuraSkillCapability.sync(player);
            });
            playerStorage.syncChanges();
            SkillAPI.getSkillsFrom(player).syncChanges();
            player.m_6915_();
        }
    }
}
