/*
 * Server-bound request from a holder of the Beelzebub skill to give a chosen skill to a living
 * target found by UUID. The buffer constructor reads the skill id and then the UUID, the same
 * order toBytes writes them. handle resolves the target in the sender's level on the server thread
 * and passes it to createSkill. createSkill checks the sender's Beelzebub instance and its
 * cooldown, awards mastery, and records the granted skill id in that instance's tag. It then tries
 * to teach the target a toggled copy of the skill.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class BeelzebubSkillProvidePacket {
    /**
     * Registry id of the skill to grant. It is looked up in the skill registry only when the
     * packet is handled.
     */
    private final ResourceLocation skill;

    private final UUID targetUUID;

    public BeelzebubSkillProvidePacket(FriendlyByteBuf buf){
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }

    public BeelzebubSkillProvidePacket(ResourceLocation skill,UUID targetUUID){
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
            // A packet with no sending player is dropped.
            if (player == null) return;

            Level level = player.m_9236_();
            // Only living entities can be targets. An unknown UUID or a non-living entity ends the
            // request with no feedback.
            Entity entity = ((ServerLevel) level).m_142646_().m_142694_(targetUUID);
            if (entity instanceof LivingEntity target){
                createSkill(player,target);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void createSkill(ServerPlayer player,LivingEntity target){
        SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
        SkillStorage storage = SkillAPI.getSkillsFrom(target);

        Optional<ManasSkillInstance> optionalBeelze = playerStorage.getSkill(UltimateSkills.BEELZEBUB.get());

        if (optionalBeelze.isEmpty()) return;

        ManasSkillInstance beelzeR = optionalBeelze.get();
        // While Beelzebub is on cooldown the request does nothing: no mastery is added and the tag
        // is left unchanged.
        if (beelzeR.onCoolDown()) return;

        // Mastery and the cooldown of 10 are applied before the requested skill is resolved. A
        // request whose skill id is not registered still spends the cooldown and earns the 5
        // points plus bonus.
        UltimateSkills.BEELZEBUB.get().addMasteryPoint(beelzeR,player,5 + SkillUtils.getBonusMasteryPoint(beelzeR,player,5));
        beelzeR.setCoolDown(10);

        CompoundTag tag = beelzeR.getOrCreateTag();
        // The created_skill entry holds the id stored by an earlier request. It is overwritten
        // below once the new skill resolves.
        ResourceLocation createdLocation = new ResourceLocation(tag.m_128461_("created_skill"));
        if(createdLocation.equals(skill)){
            ManasSkill oldSkill = SkillAPI.getSkillRegistry().getValue(skill);
            if(oldSkill == null) return;
        }

        ManasSkill createdSkill = SkillAPI.getSkillRegistry().getValue(createdLocation);
        if (createdSkill != null){
            Optional<ManasSkillInstance> createdInstance = playerStorage.getSkill(createdSkill);
            if(createdInstance.isPresent()){
                ManasSkillInstance instance = createdInstance.get();
                if (instance.isTemporarySkill()){
                    ManasSkill instanceSvf = instance.getSkill();
                }
            }
        }

        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(skill);
        if (manasSkill == null) return;
        // The id is stored before learnSkill runs, so it is recorded even if the target fails to
        // learn the skill.
        tag.m_128359_("created_skill",String.valueOf(manasSkill.getRegistryName()));

        TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
        skillInstance.setRemoveTime(-2);
        skillInstance.setToggled(true);
        // The BeelzePSkill flag goes on the new instance's own tag, which marks copies made by
        // this path.
        skillInstance.getOrCreateTag().m_128379_("BeelzePSkill", true);
        // Messages, sound and slot placement happen only when the target actually learns the
        // skill. Only a player target gets a message and slot placement.
        if (storage.learnSkill(skillInstance)) {
            if (target instanceof Player targetPlayer)
                targetPlayer.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", manasSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
            player.m_5661_(Component.m_237110_("trmysticism.skill.mode.hidden_ruler.paste.success", manasSkill.getName(),target.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
            player.m_9236_().m_6263_(null,player.m_20185_(),player.m_20186_(),player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS,1.0F, 1.0F);
            if(target instanceof Player targetPlayer)
            TensuraSkillCapability.getFrom(targetPlayer).ifPresent((cap) -> {
                // The skill goes into the first empty slot of 0, 1 and 2. If all three are full it
                // stays unslotted, and the capability is synced either way.
                if (cap.getSkillInSlot(0) == null) {
                    cap.setInstanceInSlot(skillInstance, 0);
                } else if (cap.getSkillInSlot(1) == null) {
                    cap.setInstanceInSlot(skillInstance, 1);
                } else if (cap.getSkillInSlot(2) == null) {
                    cap.setInstanceInSlot(skillInstance, 2);
                }

                TensuraSkillCapability.sync(targetPlayer);
            });
        }
        // These calls run whether or not learning succeeded, so the Beelzebub tag and mastery
        // changes are marked dirty and the target's storage is synced.
        beelzeR.markDirty();
        storage.syncChanges();
        player.m_6915_();
    }
}
