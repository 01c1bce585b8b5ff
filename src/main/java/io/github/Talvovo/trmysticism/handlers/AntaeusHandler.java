/*
 * Keeps a barrier entity with each player who has the Antaeus skill toggled on. On the server, at
 * the end of every fourth player tick, it spawns a barrier if none owned by the player is found
 * right around them, or else moves the ones it finds onto the player. When a player who has the
 * skill logs out, owned barriers within 50 blocks are removed.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.ability.SkillUtils;

import io.github.Talvovo.trmysticism.entity.skill.LimitlessBarrierEntity;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class AntaeusHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event){
        // Only ticks whose counter is a multiple of 4 go on, so a moving player can run up to
        // three ticks ahead of the barrier.
        if((event.player.f_19797_ % 4) != 0 ) return;
        if(!SkillUtils.isSkillToggled(event.player, UltimateSkills.ANTAEUS.get())) return;
        // Player ticks fire in both START and END phases, so without this check the work would run
        // twice on each chosen tick.
        if(event.phase!= TickEvent.Phase.END) return;

        Player player = event.player;
        // Barriers are spawned and moved only on the server side, which is also what makes the
        // cast to ServerLevel hold.
        if (!player.f_19853_.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) player.f_19853_;

            // Check if the player already has a LimitlessBarrierEntity spawned

                    List<LimitlessBarrierEntity> list = serverLevel.m_6443_(LimitlessBarrierEntity.class, player.m_20191_().m_82400_(0.5),
                            (entity) -> {
                                    // Matching on the owner keeps players who stand close together
                                    // from moving or counting each other's barriers.
                                    return entity.getOwner() == player;
                            });

                            // The search box is the player's box grown by only 0.5, so a barrier
                            // that has drifted farther is not found and a second one is spawned.
                            if(list.isEmpty()) {
                                LimitlessBarrierEntity barrier = new LimitlessBarrierEntity(serverLevel, player);
                                serverLevel.m_7967_(barrier);
                            } else {
                                list.forEach((e) -> {
                                    e.m_6021_(player.m_20185_(),player.m_20186_(),player.m_20189_());
                                });
                            }
                        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event){
        // Only players without the skill are skipped, so a player who has it toggled off still has
        // barriers swept.
        if(!SkillUtils.hasSkill(event.getEntity(), UltimateSkills.ANTAEUS.get())) return;

        ServerLevel serverLevel = (ServerLevel) event.getEntity().f_19853_;
        Player player = event.getEntity();
        // Barriers more than 50 blocks from the player at logout are not found and stay in the
        // world.
        List<LimitlessBarrierEntity> barrierEntities = serverLevel.m_45976_(LimitlessBarrierEntity.class,player.m_20191_().m_82400_(50.0));
        List<LimitlessBarrierEntity> filter = barrierEntities.stream().filter(
                barrier -> barrier.getOwner() == player).toList();
        filter.forEach(
                Entity::m_146870_
        );
    }
}
