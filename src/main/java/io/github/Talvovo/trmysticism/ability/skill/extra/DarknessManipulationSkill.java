/*
 * Defines an extra skill that, on release, spawns a dark cube barrier over a targeted entity or
 * block. On press, while the entity's m_6144_ state holds, it instead removes a cube the caster
 * owns. While toggled, it doubles dark damage the holder deals, unless DARKNESS_DOMINATION is also
 * toggled. It can be learned through three mastered darkness skills or a darkness spirit level of
 * at least 1. Mastering it tries to grant DARKNESS_DOMINATION to entities with at least 400000 EP.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.MolecularManipulationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierPart;
import com.github.manasmods.tensura.entity.magic.barrier.DarkCubeEntity;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class DarknessManipulationSkill extends Skill {
    public DarknessManipulationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/darkness_manipulation.png");
    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        // newEP is never read here. For example, a player with three mastered skills from
        // isDarkSkill's list passes even at spirit level 0.
        return learnDarkManipulation(player) || TensuraSkillCapability.getSpiritLevel(player, MagicElemental.DARKNESS.getId()) >= 1;
    }

    @Override
    public void onSkillMastered(ManasSkillInstance instance, LivingEntity entity) {
        // Called before the EP check, so learnMolecular runs on every mastery, even when the
        // domination grant below is skipped.
        MolecularManipulationSkill.learnMolecular(entity);
        // For example, 399999 EP stops here and 400000 EP goes on to the grant.
        if (TensuraEPCapability.getEP(entity) < 400000)
            return;

        SkillStorage skillStorage = SkillAPI.getSkillsFrom(entity);
        ManasSkill skill = ExtraSkills.DARKNESS_DOMINATION.get();
        ManasSkillInstance manipulation = new TensuraSkillInstance(skill);
        // The granted skill starts at mastery -100, and the chat notice is sent only when
        // learnSkill reports success and the entity is a Player.
        manipulation.setMastery(-100);
        if (skillStorage.learnSkill(manipulation))
            if (entity instanceof Player player) // Shows available skill message to player.
                player.m_5661_(Component.m_237110_("tensura.skill.learn_available", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), false); // Change false to true for actionbar messages.

    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 1000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            // The bonus is skipped whenever DARKNESS_DOMINATION is toggled on the same entity.
            // Otherwise a dark hit of 10 becomes 20.
            if (!SkillUtils.isSkillToggled(entity, ExtraSkills.DARKNESS_DOMINATION.get()))
                if (DamageSourceHelper.isDarkDamage(event.getSource()))
                    event.setAmount(event.getAmount() * 2);
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        // Acts only while m_6144_ holds. onRelease returns early in that same state, so one press
        // either removes a cube here or spawns one there, never both.
        if (entity.m_6144_()) {
            // Searches up to 20 blocks along the entity's aim for a BarrierPart.
            BarrierPart part = SkillHelper.getTargetingEntity(BarrierPart.class, entity, 20, 0.1D, false, false);
            if (part != null) {
                BarrierEntity barrierEntity = part.barrier;
                if (barrierEntity instanceof DarkCubeEntity) {
                    DarkCubeEntity barrier = (DarkCubeEntity)barrierEntity;
                    // Only cubes whose m_37282_ is this caster are removed. Other barrier types
                    // and other owners' cubes are left in place.
                    if (barrier.m_37282_() == entity) {
                        barrier.m_146870_();
                        entity.f_19853_.m_6263_((Player)null, part.m_20185_(), part.m_20186_(), part.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int ticksHeldDown) {
        super.onRelease(instance, entity, ticksHeldDown);
        // Returns before the arm swing, mastery gain and spawn when m_6144_ holds or the magicule
        // check fails.
        if (entity.m_6144_() || SkillHelper.outOfMagicule(entity, instance))
            return;

        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        addMasteryPoint(instance, entity);
        // One range value, 20 when mastered and 15 otherwise, bounds both the entity search and
        // the block fallback.
        int distance = instance.isMastered(entity) ? 20 : 15;
        Entity target = SkillHelper.getTargetingEntity(entity, distance, false, true);
        Vec3 pos;
        if (target != null) {
            // When m_20096_ is true the cube sits 4.5 above the target's position. Otherwise it is
            // centred at half the target's m_20206_, e.g. 1.0 up for a height of 2.
            if (target.m_20096_())
                pos = target.m_20182_().m_82520_(0, 4.5, 0);
            else  pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);

        } else {
            BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, distance);
            // With no entity in range, the cube is placed 4.5 above the block hit point.
            pos = result.m_82450_().m_82520_(0, 4.5, 0);
        }

        DarkCubeEntity cube = new DarkCubeEntity(entity.m_9236_(), entity);
        cube.m_146884_(pos);
        // Mastery doubles the damage from 20 to 40. The life of 600, radius of 5 and this skill's
        // 1000 cost are copied into every cube.
        cube.setDamage(instance.isMastered(entity) ? 40 : 20);
        cube.setMpCost(magiculeCost(entity, instance));
        cube.setSkill(instance);
        cube.setLife(600);
        cube.setRadius(5);
        entity.m_9236_().m_7967_(cube);
        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 1.0F, 1.0F);
        // Mastery halves the cooldown from 4 to 2, and markDirty flags the changed instance.
        instance.setCoolDown(instance.isMastered(entity) ? 2 : 4);
        instance.markDirty();
    }

    /**
     * Counts every learned instance that isDarkSkill accepts and needs at least 3. For example,
     * mastered Darkness, Shadow Bind and Dark Cube give 3, so the result is true.
     */
    public static boolean learnDarkManipulation(LivingEntity entity) {
        int skills = 0;
        for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(entity).getLearnedSkills())
            if (isDarkSkill(skill, entity))
                skills++;

        return skills >= 3;
    }

    private static boolean isDarkSkill(ManasSkillInstance instance, LivingEntity entity) {
        // An unmastered skill never counts, even if it is on the list below.
        if (!instance.isMastered(entity)) {
            return false;
        }

        // Matches exactly six skills: five spiritual darkness magics and the intrinsic
        // DARKNESS_TRANSFORM.
        return instance.getSkill().equals(SpiritualMagics.DARKNESS.get()) ? true :
                instance.getSkill().equals(SpiritualMagics.SHADOW_BIND.get()) ? true :
                instance.getSkill().equals(SpiritualMagics.DARK_CUBE.get()) ? true :
                instance.getSkill().equals(SpiritualMagics.TRUE_DARKNESS.get()) ? true :
                instance.getSkill().equals(SpiritualMagics.DARKNESS_CANNON.get()) ? true :
                instance.getSkill().equals(IntrinsicSkills.DARKNESS_TRANSFORM.get());
    }

}
