package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.race.RaceHelper;

import io.github.Talvovo.trmysticism.util.UltimateUtils;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs at HEAD of awakening without cancelling it, so the skill upgrades are applied before the
 * original awakening logic.
 */
@Mixin(RaceHelper.class)
public abstract class MixinRaceHelper {

    /**
     * Target the awakening method and inject at its start.
     */
    @Inject(method = "awakening", at = @At("HEAD"),remap = false)
    private static void injectAwakening(Player player, boolean isHero, CallbackInfo ci) {
        // Retrieve the SkillStorage instance for the given Player
        SkillStorage storage = SkillAPI.getSkillsFrom(player);

        // Call the util method and pass the SkillStorage instance
        UltimateUtils.handleSkillUpgradeOnAwakening(player, storage);
    }
}
