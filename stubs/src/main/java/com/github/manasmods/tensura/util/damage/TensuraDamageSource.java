// Stand-in for Tensura's TensuraDamageSource: a damage source that carries the skill, magicule cost and barrier/resistance piercing.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.damagesource.DamageSource;
import org.jetbrains.annotations.Nullable;

public class TensuraDamageSource extends DamageSource {
    private float ignoreBarrier;
    /**
     * These fields are only set here and no getter returns them, whereas Tensura's class exposes
     * them to its damage handling.
     */
    private float ignoreResistance;
    @Nullable
    private ManasSkillInstance skill;
    private double mpCost;
    private boolean noKnock;
    private boolean tensuraMagic = true;

    public TensuraDamageSource(String msgId) {
        super(msgId);
    }

    /** How strongly the attack passes through barriers: 1 passes ordinary ones, higher values stronger ones. */
    public float getIgnoreBarrier() {
        return this.ignoreBarrier;
    }

    public TensuraDamageSource setIgnoreBarrier(float ignoreBarrier) {
        this.ignoreBarrier = ignoreBarrier;
        return this;
    }

    public TensuraDamageSource setIgnoreResistance(float ignoreResistance) {
        this.ignoreResistance = ignoreResistance;
        return this;
    }

    @Nullable
    public ManasSkillInstance getSkill() {
        return this.skill;
    }

    public TensuraDamageSource setSkill(@Nullable ManasSkillInstance skill) {
        this.skill = skill;
        return this;
    }

    public TensuraDamageSource setMpCost(double mpCost) {
        this.mpCost = mpCost;
        return this;
    }

    public TensuraDamageSource setNoKnock() {
        this.noKnock = true;
        return this;
    }

    public TensuraDamageSource setNotTensuraMagic() {
        this.tensuraMagic = false;
        return this;
    }
}
