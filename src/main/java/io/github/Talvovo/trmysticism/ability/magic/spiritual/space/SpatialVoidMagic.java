/*
 * Space-element spiritual magic: holding it afflicts nearby living entities with SPATIAL_COLLAPSE
 * on each held call, and releasing it after the full casting time spawns a damaging
 * SpatialCubeEntity at the aimed target or block. Pressing it while m_6144_ is true removes a
 * DarkCubeEntity barrier that the caster owns. Mastery raises range and cube damage and shortens
 * the cooldown. The fixed magicule cost is checked on release and also handed to the cube.
 */
package io.github.Talvovo.trmysticism.ability.magic.spiritual.space;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierPart;
import com.github.manasmods.tensura.entity.magic.barrier.DarkCubeEntity;

import io.github.Talvovo.trmysticism.entity.magic.SpatialCubeEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SpatialVoidMagic extends SpiritualMagic {
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/magic/spiritual/space/spatial_void.png");
    }

    public SpatialVoidMagic() {
        super(MagicElemental.SPACE, SpiritLevel.LORD);

    }

    @Override
    public int defaultCast() {
        return 600;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // The cost is fixed regardless of caster or mastery; the same value is given to the cube
        // through setMpCost.
        return 500000.0D;
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        super.onHeld(instance, entity, heldTicks);
        // Gathers living entities in the caster's bounding box grown by 30 in every direction,
        // keeping only those that pass all three checks in the lambda.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(30.0D), (living) -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
        if(!list.isEmpty()){
            for(LivingEntity target : list){
                // The effect lasts 100 ticks at amplifier 0 and is applied again on every held
                // call, so it keeps being refreshed while the skill is held.
                target.m_147207_(new MobEffectInstance(MysticismMobEffects.SPATIAL_COLLAPSE.get(), 100, 0, false, false, false), entity);
            }
        }
        // Returns true on every call, whether or not any entity was affected.
        return true;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity,int heldTicks) {
        super.onRelease(instance, entity,heldTicks);
        // When teleportation is blocked for the caster, players only get the red message and
        // nothing is cast.
        if (MobEffectHelper.noTeleportation(entity)) {
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237115_("tensura.skill.spatial_blockade").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
            }
        } else {
            // Releasing before the casting time does nothing here; the cube spawns only once the
            // held ticks reach castingTime.
            if (this.getHeldTicks(instance) >= this.castingTime(instance, entity)) {
                // Returning here skips the mastery point, the cooldown and the HeldTicks reset
                // below.
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                this.addMasteryPoint(instance, entity);
                // Mastery extends the targeting reach from 15 to 20.
                int distance = instance.isMastered(entity) ? 20 : 15;
                Entity target = SkillHelper.getTargetingEntity(entity, distance, false, true);
                Vec3 pos;
                if (target != null) {
                    // The cube centre goes 4.5 above the target when m_20096_ is true, otherwise
                    // half of m_20206_ above it; for example, a value of 1.8 gives 0.9. With no
                    // target, the centre goes 4.5 above the block that the view ray hits.
                    if (target.m_20096_()) {
                        pos = target.m_20182_().m_82520_(0.0D, 4.5D, 0.0D);
                    } else {
                        pos = target.m_20182_().m_82520_(0.0D, (double)(target.m_20206_() / 2.0F), 0.0D);
                    }
                } else {
                    BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, distance);
                    pos = result.m_82450_().m_82520_(0.0D, 4.5D, 0.0D);
                }

                SpatialCubeEntity cube = new SpatialCubeEntity(entity.m_9236_(), entity);
                cube.m_146884_(pos);
                // Mastered casts deal 2000 instead of 750; every cube gets a life of 600 and a
                // radius of 5.
                cube.setDamage(instance.isMastered(entity) ? 2000.0F : 750.0F);
                cube.setMpCost(this.magiculeCost(entity, instance));
                cube.setSkill(instance);
                cube.setLife(600);
                cube.setRadius(5.0f);
                entity.m_9236_().m_7967_(cube);
                entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The cooldown halves from 20 to 10 once the skill is mastered.
                instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                // Sets the stored hold count back to 0 after a successful cast.
                instance.getOrCreateTag().m_128405_("HeldTicks", 0);
                instance.markDirty();
            }

        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Acts only while m_6144_ is true: it finds a BarrierPart up to 20 away and discards that
        // part's barrier only when the barrier is a DarkCubeEntity whose m_37282_ is the caster,
        // then plays a sound at the part.
        if (entity.m_6144_()) {
            BarrierPart part = (BarrierPart)SkillHelper.getTargetingEntity(BarrierPart.class, entity, 20.0D, 0.1D, false, false);
            if (part != null) {
                BarrierEntity barrierEntity = part.barrier;
                if (barrierEntity instanceof DarkCubeEntity) {
                    DarkCubeEntity barrier = (DarkCubeEntity)barrierEntity;
                    if (barrier.m_37282_() == entity) {
                        barrier.m_146870_();
                        entity.f_19853_.m_6263_((Player)null, part.m_20185_(), part.m_20186_(), part.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
        }

    }
}
