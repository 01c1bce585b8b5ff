/*
 * Hooks the head of two static Tensura race-helper methods, neither of them cancellable, so both
 * originals still run afterward. Before awakening, the player's skill storage goes to
 * UltimateUtils for skill upgrades. Before respawn handling, a server player may be moved into the
 * race's respawn dimension. This happens only when that dimension is the elemental realm and is
 * loaded on the server.
 */
package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;

import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.util.UltimateUtils;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RaceHelper.class)
public abstract class MixinRaceHelper {


    @Inject(method = "awakening", at = @At(value = "HEAD"), remap = false)
    private static void injectAwakening(Player player, boolean isHero, CallbackInfo ci) {
        // Runs before any of Tensura's awakening logic, so upgrades see the skills the player had
        // before awakening.
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        UltimateUtils.handleSkillUpgradeOnAwakening(player, storage);
    }

     @Inject(method = "handleRespawnDimension", at = @At("HEAD"), remap = false)
    private static void injectRespawnDimension(Player player, Race race, CallbackInfo ci) {
        // Players that are not server players are left alone, so this step has no effect on the
        // client.
        if(player instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            ResourceKey<Level> respawnDimension = race.getRespawnDimension();
            ResourceKey<Level> spawnDimension = serverPlayer.m_8963_();
            // Keys are compared by reference, not equals. The move happens only when the race's
            // dimension differs both from serverPlayer.m_8963_() and from the player's current
            // level.
            if (respawnDimension != spawnDimension) {
                ResourceKey<Level> currentDimension = player.m_9236_().m_46472_();
                if (respawnDimension != currentDimension) {
                    // A null level means the server has no level for that key, and the player
                    // stays put.
                    ServerLevel serverLevel = player.m_9236_().m_7654_().m_129880_(respawnDimension);
                    if(serverLevel != null) {
                        // Respawn dimensions other than the elemental realm are not handled here.
                        if (respawnDimension == MysticismDimensions.ELEMENTAL_REALM) {
                            player.changeDimension(serverLevel, new ElementalRealmTeleporter(true));
                        }
                    }
                }
            }
        }
    }
}
