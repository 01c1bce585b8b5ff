/*
 * Base class for this mod's skills. It supplies empty hook methods for subclasses, a sphere query
 * for nearby entities, a tag held on the skill object, and a mastery routine that lets event
 * listeners cancel or reshape each gain. Instances are created as MysticismSkillInstance, which
 * forwards its hooks and data calls back here, so the skill object holds all per-skill behaviour.
 * A mastery gain runs in this order: a Pre event, then a second OnSkillGainMasteryEvent, then
 * clamping, player feedback and the mastered checks.
 */
package io.github.Talvovo.trmysticism.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;

import io.github.Talvovo.trmysticism.event.OnSkillGainMasteryEvent;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class MysticismSkill extends Skill {
    /**
     * There is one tag per skill object, not one per instance: every MysticismSkillInstance of
     * this skill reads and writes it through getData and setData. It stays null until setData is
     * first called.
     */
    private CompoundTag data;
    public MysticismSkill(SkillType type) {
        super(type);
    }

    @Override
    public MysticismSkillInstance createDefaultInstance() {
        return new MysticismSkillInstance(this);
    }

    /**
     * These hooks have empty bodies; subclasses override the ones they need, and
     * MysticismSkillInstance calls them with itself as the instance argument.
     */
    public void onGainMastery(ManasSkillInstance instance, LivingEntity entity, OnSkillGainMasteryEvent event) {
    }

    public void onKillEntity(ManasSkillInstance instance, LivingEntity source, LivingEntity target, LivingDeathEvent event) {
    }
    public void onTargetHit0HP(ManasSkillInstance instance, LivingEntity source, LivingEntity target, LivingHurtEvent event) {
    }
    public void onSelfHit0HP(ManasSkillInstance instance, LivingEntity source, LivingEntity user, LivingHurtEvent event) {
    }
    public void onSubordinateHit0HP(ManasSkillInstance instance, LivingEntity source, LivingEntity owner, LivingEntity subordinate, LivingHurtEvent event) {
    }

    /**
     * Returns the entities strictly inside a sphere of the given radius around the entity, first
     * narrowing the level query to the cube that bounds the sphere. With ally_check true, entities
     * that have the SUSANOO skill are left out.
     */
    public List<Entity> DrawCircle(LivingEntity entity,int radius,boolean ally_check){
        AABB aabb = new AABB(entity.m_20185_() - radius, entity.m_20186_() - radius, entity.m_20189_() - radius, entity.m_20185_() + radius, entity.m_20186_() + radius, entity.m_20189_() + radius);
        List<Entity> entities = entity.f_19853_.m_6249_(null, aabb, Entity::m_6084_);
        List<Entity> ret = new ArrayList<>();
        Vec3 position = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());

        for (Entity entity2 :entities){
            // keep only entities inside the sphere around the caster
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();
            // cmp is radius squared minus the squared distance, so a positive value means strictly
            // inside. For example, radius 3 and an offset of (1, 2, 2) gives 9 - 1 - 4 - 4 = 0, so
            // that entity on the surface is dropped.
            double cmp = radius*radius - (entity2.m_20185_() - x) * (entity2.m_20185_() - x) - (entity2.m_20186_() - y) * (entity2.m_20186_() - y) - (entity2.m_20189_() - z) * (entity2.m_20189_() - z);
            if(cmp > 0.0){
                if(ally_check){
                    if(!SkillUtils.hasSkill(entity2, UltimateSkills.SUSANOO.get())){
                        ret.add(entity2);
                    }
                }else {
                    ret.add(entity2);
                }
            }
        }

        return ret;
    }

    public CompoundTag getData() {
        return data;
    }

    public void setData(CompoundTag data) {
        this.data = data;
    }
    @Override
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int point) {
        int preFiredMastery = instance.getMastery();
        int postFiredMastery = instance.getMastery() + point;
        // gainedMastery always equals point here; it is computed so that the Pre event carries
        // old, new and gained values that listeners may change.
        int gainedMastery = postFiredMastery - preFiredMastery;
        OnSkillGainMasteryEvent.Pre preEvent = new OnSkillGainMasteryEvent.Pre(instance, postFiredMastery, preFiredMastery, gainedMastery, entity);
        MinecraftForge.EVENT_BUS.post(preEvent);
        // Nothing changes when the Pre event is cancelled, the skill is already mastered, or it is
        // on cooldown without permission to ignore it; the Pre event is still posted in each of
        // those cases.
        if (!preEvent.isCanceled() && !this.isMastered(instance, entity) && (!instance.onCoolDown() || this.canIgnoreCoolDown(instance, entity))) {
            // The new total is rebuilt from the listener-adjusted old and gained values, and the
            // second event's listeners get a final say before the result is capped at
            // getMaxMastery. For example, mastery 95 plus 10 with a cap of 100 stores 100.
            postFiredMastery = preEvent.getOldMastery() + preEvent.getGainedMastery();
            OnSkillGainMasteryEvent event = new OnSkillGainMasteryEvent(preEvent.getSkillInstance(), postFiredMastery, preEvent.getOldMastery(), preEvent.getEntity());
            MinecraftForge.EVENT_BUS.post(event);
            instance.setMastery(Math.min(event.getNewMastery(), this.getMaxMastery()));
            // The green point message is shown only to players, and only for a positive gain that
            // leaves mastery above zero.
            if (instance.getMastery() > 0 && point > 0 && entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237110_("tensura.skill.mastery.point_added", new Object[]{this.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
            }

            // This is checked after the update, so the gain that reaches mastery triggers the
            // advancements and gold message for server players, and onSkillMastered for any
            // entity.
            if (instance.isMastered(entity)) {
                if (entity instanceof ServerPlayer) {
                    ServerPlayer serverPlayer = (ServerPlayer)entity;
                    TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.MASTER_SKILL);
                    ManasSkill manasSkill = instance.getSkill();
                    if (manasSkill instanceof Skill) {
                        Skill skill = (Skill)manasSkill;
                        if (skill.getType().equals(SkillType.UNIQUE)) {
                            TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.MASTER_UNIQUE_SKILL);
                        }
                    }

                    serverPlayer.m_5661_(Component.m_237110_("tensura.skill.mastery", new Object[]{instance.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }

                this.onSkillMastered(instance, entity);
            }

            // Flags the instance as changed; this whole block is skipped when the gain was
            // refused.
            instance.markDirty();
        }
    }
}
