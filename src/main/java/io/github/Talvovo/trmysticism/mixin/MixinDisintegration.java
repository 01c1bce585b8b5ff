/*
 * Shields holders of the URIEL ultimate skill from DisintegrationEntity. getDisintegrationDamage
 * returns a harmless "no_damage" source for such living entities and builds the holy damage source
 * for all others. hitTarget is intercepted at its head. It fetches the barrier's area by
 * reflection. If a player inside has URIEL and can pay 1% of their base magicule, it charges that
 * and cancels the hit. Otherwise it damages item entities in the area and lets the original method
 * run.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.github.manasmods.tensura.entity.magic.barrier.DisintegrationEntity;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DisintegrationEntity.class)
public class MixinDisintegration {

    /**
     * True only when URIEL sits in one of the entity's skill slots, as reported by
     * TensuraSkillCapability.isSkillInSlot.
     */
    private static boolean hasUriel(LivingEntity living) {
        if (TensuraSkillCapability.isSkillInSlot(living, UltimateSkills.URIEL.get())) {
            return true;
        }
        return false;
    }

    @Inject(method = "getDisintegrationDamage", at = @At("HEAD"), cancellable = true, remap = false)
    private static void getDisintegrationDamage(Entity entity, CallbackInfoReturnable<DamageSource> cir) {
        if (entity instanceof LivingEntity livingEntity && hasUriel(livingEntity)) {
            DamageSource source = entity == null ?
                    TensuraDamageSources.lightning(entity) :
                    TensuraDamageSources.lightning(entity);

            // A new DamageSource named "no_damage" with m_19382_ applied replaces the original
            // method's result.
            cir.setReturnValue(new DamageSource("no_damage").m_19382_());
        } else {
            // With a null entity the shared HOLY_DAMAGE constant is used; otherwise holyDamage
            // builds a source from the entity.
            DamageSource source = entity == null ?
                    TensuraDamageSources.HOLY_DAMAGE :
                    TensuraDamageSources.holyDamage(entity);

            // Marks the source as Tensura damage with no knockback and a barrier-ignore value of
            // 3.0, then applies m_238403_, m_19382_ and m_19381_.
            cir.setReturnValue(DamageSourceHelper.turnTensura(source)
                    .setNoKnock()
                    .setIgnoreBarrier(3.0F)
                    .m_238403_()
                    .m_19382_().m_19381_());
        }
    }

    @Inject(method = "hitTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHitTarget(CallbackInfo ci) {
        DisintegrationEntity entity = (DisintegrationEntity) (Object) this;

        // Damage dealt to item entities: 100 by default, lowered to 10 once any URIEL player is
        // found in the area, even if that player cannot pay the cost.
        float amount = 100.0F;
        AABB affectedArea = null;

        try {
            // getAffectedArea is looked up on BarrierEntity by reflection and made accessible. Any
            // failure is printed and leaves affectedArea null, which skips all handling below
            // while the original hitTarget still runs.
            Method getAffectedAreaMethod = BarrierEntity.class.getDeclaredMethod("getAffectedArea");
            getAffectedAreaMethod.setAccessible(true);
            affectedArea = (AABB) getAffectedAreaMethod.invoke(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (affectedArea != null) {
            for (LivingEntity livingEntity : entity.m_9236_().m_45976_(LivingEntity.class, affectedArea)) {
                if (hasUriel(livingEntity) && livingEntity instanceof Player player) {
                    amount = 10.0F;

                    double maxMP = TensuraPlayerCapability.getBaseMagicule(player);
                    // Example: a base magicule of 5000 gives a cost of 50, and the hit is blocked
                    // only if current magicule is at least 50. The maxMP > cost test fails for a
                    // base of zero or less, so such players never block.
                    double cost = maxMP * 0.01;

                    if (maxMP > cost && TensuraPlayerCapability.getMagicule(player) >= cost) {
                        TensuraPlayerCapability.decreaseMagicule(player, cost);
                        // Cancelling returns before any item entity is damaged, and the original
                        // hitTarget is skipped for everything in the area.
                        ci.cancel();
                        return;
                    }
                }
            }

            for (ItemEntity item : entity.m_9236_().m_45976_(ItemEntity.class, affectedArea)) {
                item.m_6469_(TensuraDamageSources.HOLY_DAMAGE, amount);
            }
        }
    }
}
