/*
 * Moves the user to another dimension at the same coordinates, with the mode choosing the
 * destination: mode 1 is TensuraDimensions.HELL and mode 2 is a vanilla Level key. nextMode flips
 * between the two modes, and getModeName supplies their labels. onPressed resolves the target
 * level, stops if magicules run short, prepares the destination chunk, moves the entity and sets a
 * cooldown that halves once the skill is mastered.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class HellGateSkill extends Skill {
    public HellGateSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // reverse is ignored; with two modes both directions give 1→2 and 2→1, and any other mode
        // goes to 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation( "trmysticism", "textures/skill/intrinsic/hell_gate.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 100;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.hell_gate.hell");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.hell_gate.overworld");
            // Any mode number other than 1 or 2 gets an empty name.
            default -> component = Component.m_237119_();
        }
        return component;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        ResourceKey<Level> currentDimension = entity.f_19853_.m_46472_();
        // Stays null when the entity is already in the dimension that the current mode points to.
        ResourceKey<Level> targetDimension = null;
        if (instance.getMode() == 1 && currentDimension != TensuraDimensions.HELL) {
            targetDimension = TensuraDimensions.HELL;
        } else if (instance.getMode() == 2 && currentDimension != Level.f_46428_) {
            targetDimension = Level.f_46428_;
        }
        // requireNonNull throws when the entity has no server, instead of skipping quietly. Only a
        // non-null level leads to any cost or movement.
        ServerLevel targetLevel = Objects.requireNonNull(entity.m_20194_()).m_129880_(targetDimension);
        if (targetLevel != null) {
            // The magicule check comes after the level lookup, so a press with no destination is
            // never charged.
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }
            // The destination keeps the current block coordinates. The chunk call at that position
            // comes before the move, so the target area is requested first.
            BlockPos targetPos = new BlockPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            targetLevel.m_46865_(targetPos);
            SkillHelper.moveAcrossDimensionTo(entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_(), targetLevel);

            if (entity instanceof Player player && player.m_150110_().f_35936_) {
                player.m_150110_().f_35935_ = true;
                player.m_6885_();
            }
            // One mastery point for each successful crossing.
            instance.addMasteryPoint(entity);
            if (!instance.isMastered(entity)) {
                // The cooldown is 600 before mastery and 300 after it, checked after the point
                // just added, so the press that masters the skill already gets the shorter
                // cooldown.
                instance.setCoolDown(600);
            } else {
                instance.setCoolDown(300);
            }
        }
    }
}
