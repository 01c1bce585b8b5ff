/*
 * An extra skill for light damage. While toggled, onDamageEntity doubles light damage unless Light
 * Domination is toggled too. It can be learned once the holder has a light spirit level of at
 * least 1. When it is mastered, onSkillMastered tries to add Light Domination to the holder's
 * skill storage, but only above 2000000 EP. A player who gets Light Domination this way is told in
 * chat that the skill can be learned.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Toggled, this doubles light damage unless Light Domination is also toggled. Mastering it can
 * grant Light Domination to entities with enough EP.
 */
public class LightManipulationSkill extends Skill {
    public LightManipulationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/light_manipulation.png");
    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        // A light spirit level of at least 1 is needed; the newEP argument is ignored.
        return TensuraSkillCapability.getSpiritLevel(player, MagicElemental.LIGHT.getId()) >= 1;
    }

    @Override
    public void onSkillMastered(ManasSkillInstance instance, LivingEntity entity) {
        // Light Domination asks for more than 2000000 EP, so it is offered only then.
        if (TensuraEPCapability.getEP(entity) <= 2000000)
            return;
        // The storage is fetched from the entity so that Light Domination is added to the same
        // holder.
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(entity);
        ManasSkill skill = ExtraSkills.LIGHT_DOMINATION.get();
        // A new instance wraps the registered Light Domination skill; it is not copied from this
        // skill's instance.
        ManasSkillInstance domination = new TensuraSkillInstance(skill);
        // The new instance is learned with mastery -100 rather than the default.
        domination.setMastery(-100);
        // learnSkill returns whether the skill was added. If it returns false, for example when
        // the skill is already held, no message is sent.
        if (skillStorage.learnSkill(domination))
            if (entity instanceof Player player)
                player.m_5661_(Component.m_237110_("tensura.skill.learn_available", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), false);
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        // The cost is fixed at 1000 whatever the entity or instance.
        return 1000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // Without the toggle nothing changes, and unlike the other damage skills this one never
        // adds a mastery point on a hit.
        if (instance.isToggled()) {
            // Skipped while Light Domination is toggled, so the two multipliers never stack.
            if (!SkillUtils.isSkillToggled(entity, ExtraSkills.LIGHT_DOMINATION.get()))
                if (DamageSourceHelper.isLightDamage(event.getSource()))
                    event.setAmount(event.getAmount() * 2);
        }
    }
}
