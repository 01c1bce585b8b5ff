/*
 * Overrides Tensura's glow colour for entities within a distance of 50 of a player who has one of
 * the mod's detection effects. Enhanced danger detection tints neutral mobs yellow and enemies
 * dark red. Antevorta detection tints any living entity whose EP exceeds the player's base EP dark
 * red. Setting a return value ends the call at the head, so when nothing matches, Tensura's own
 * colour logic runs.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.tensura.ability.SkillClientUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkillClientUtils.class)
public abstract class MixinSkillClientUtils {
    @Inject(method = "getGlowColor", at = @At("HEAD"), cancellable = true, remap = false)
    private static void addCustomGlowColor(Player player, Entity entity, CallbackInfoReturnable<Integer> cir) {
        double distance = player.m_20270_(entity);

        MobEffectInstance dangerDetection = player.m_21124_(MysticismMobEffects.ENHANCED_DANGER_DETECTION.get());
        MobEffectInstance antevortaDetection = player.m_21124_(MysticismMobEffects.ANTEVORTA_DETECTION.get());

        // Both effects are read up front and checked in order, so when both apply, Antevorta's
        // dark red set later replaces a yellow from danger detection.
        if (dangerDetection != null) {
            if (distance <= 50 ) {
                // NeutralMob is tested first, so an entity implementing both interfaces shows
                // yellow.
                if (entity instanceof NeutralMob) {
                    cir.setReturnValue(ChatFormatting.YELLOW.m_126665_());
                } else if (entity instanceof Enemy) {
                    cir.setReturnValue(ChatFormatting.DARK_RED.m_126665_());
                }
            }
        }

        if (antevortaDetection != null) {
            if (distance <= 50 ) {
                if (entity instanceof LivingEntity living) {
                    // Current EP of the target is compared strictly with the player's base EP; for
                    // example, 10000 against 10000 gives no tint.
                    if (TensuraEPCapability.getEP(living) > TensuraPlayerCapability.getBaseEP(player)) {
                        cir.setReturnValue(ChatFormatting.DARK_RED.m_126665_());
                    }
                }
            }
        }
    }

}
