/*
 * For players holding the Corruption intrinsic skill, counts ticks into the skill's airTicks tag
 * while m_20096_ is false. When m_20096_ becomes true with skillUsed set and at least 20 counted
 * ticks, it creates an explosion of size 1.5 at the player's position. The count is reset on every
 * tick m_20096_ is true.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CorruptionHandler {

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntity user = event.getEntity();

        if (!(user instanceof Player)) return;

        // A player without the skill is skipped, and no tag is created.
        var corruptionCapLO = SkillAPI.getSkillsFrom(user).getSkill(IntrinsicSkills.CORRUPTION.get());
        if (corruptionCapLO.isPresent()) {
            CompoundTag skillTag = corruptionCapLO.get().getOrCreateTag();


            if (!user.m_20096_()) {
                int airTicks = skillTag.m_128451_("airTicks") + 1;
                skillTag.m_128405_("airTicks", airTicks);
            } else {
                if (skillTag.m_128471_("skillUsed")) {
                    int airTime = skillTag.m_128451_("airTicks");
                    // Example: 25 counted ticks with skillUsed set cause an explosion. With 19,
                    // nothing happens and skillUsed stays set for a later landing, but airTicks is
                    // reset to 0 either way.
                    if (airTime >= 20) {
                        Level level = user.m_9236_();
                        // Only the explosion is server-side; the tag updates run on whichever side
                        // fires the event.
                        if (!level.f_46443_) {
                            // Blocks stay intact only when skill griefing is off and the level is
                            // not the Labyrinth. In the Labyrinth the explosion breaks blocks even
                            // with griefing off.
                            if (!TensuraGameRules.canSkillGrief(level) && level.m_46472_() != TensuraDimensions.LABYRINTH) {
                                level.m_46511_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(), 1.5f, Explosion.BlockInteraction.NONE);
                            } else {
                                level.m_46511_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(), 1.5f, Explosion.BlockInteraction.BREAK);
                            }
                        }
                        // Clearing skillUsed after a qualifying landing limits each use to one
                        // explosion.
                        skillTag.m_128379_("skillUsed", false);
                    }
                }
                skillTag.m_128405_("airTicks", 0);
            }
        }
    }
}
