/*
 * Turns the undead mobs near the user against the entity the user is looking at. The search range
 * (16 blocks, or 32 once mastered) is used both to pick the target and to size the box around the
 * user in which undead mobs are gathered. Each of those mobs except the target itself gets the
 * target assigned. A missing target or an empty mob list ends with an action-bar message to a
 * player user and leaves the use counter untouched. A successful command plays a sound and
 * advances a counter in the skill tag that drives mastery gain.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;

public class CommandUndeadSkill extends Skill {
    public CommandUndeadSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/command_undead.png");
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        commandUndeadToAttack(instance, entity);
    }

    public static void commandUndeadToAttack(ManasSkillInstance instance, LivingEntity entity) {
        double range = (instance.isMastered(entity)) ? 32.0 : 16.0;
        LivingEntity target = SkillHelper.getTargetingEntity(entity, range, false, false);

        if (target == null) {
            if (entity instanceof Player player) {
                player.m_5661_(
                        Component.m_237115_("tensura.targeting.not_targeted")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)),
                        true
                );
            }
            return;
        }

        // The box is the user's bounding box grown by range on every side, so it is a cube rather
        // than a sphere; a mob in a corner can be about range times 1.73 away.
        List<Mob> undeadMobs = entity.m_9236_().m_6443_(
                Mob.class,
                entity.m_20191_().m_82400_(range),
                CommandUndeadSkill::isUndead
        );

        if (undeadMobs.isEmpty()) {
            if (entity instanceof Player player) {
                player.m_5661_(
                        Component.m_237115_("trmysticism.telepathy.undead.not_found")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)),
                        true
                );
            }
            return;
        }

        for (Mob mob : undeadMobs) {
            // The target is skipped so an undead target is not set on itself; every other undead
            // mob in the box is redirected, whatever it was doing before.
            if (mob != target) {
                mob.m_6710_(target);
            }
        }

        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);

        CompoundTag tag = instance.getOrCreateTag();
        // The count is read before it is incremented, and a missing key reads 0. Mastery is
        // therefore granted when the stored count is 0, 10, 20 and so on, meaning the 1st, 11th
        // and 21st successful use.
        if (tag.m_128451_("usedTimes") % 10 == 0) {
            instance.addMasteryPoint(entity);
        }
        tag.m_128405_("usedTimes", tag.m_128451_("usedTimes") + 1);
        // Marks the instance as changed after the tag write.
        instance.markDirty();
    }

    /**
     * Accepts any LivingEntity so it can serve as the entity-search predicate; non-mobs return
     * false, and mobs match only when their mob type is undead.
     */
    public static boolean isUndead(LivingEntity entity) {
        return entity instanceof Mob && ((Mob) entity).m_6336_() == MobType.f_21641_;
    }
}
