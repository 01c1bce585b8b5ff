// Stand-in for Minecraft's MobEffectInstance: only what trmysticism calls.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    public boolean m_19571_() {
        return ambient;
    }

    public boolean m_19572_() {
        return visible;
    }

    public boolean m_19575_() {
        return showIcon;
    }

    /**
     * Merges a new instance of the same effect: a higher amplifier replaces this one; an equal
     * amplifier with a longer duration extends it. True when anything changed.
     */
    public boolean m_19558_(MobEffectInstance other) {
        // The game only logs a warning on a different effect and merges anyway, and keeps a
        // replaced longer, weaker instance as a hidden effect to resume later; this stub does
        // neither.
        if (other.effect != effect) {
            return false;
        }
        boolean changed = false;
        if (other.amplifier > amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            this.duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick: applies the effect when due and counts down. False once the effect has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onChanged) {
        // onChanged is ignored here; the game calls it when a hidden instance takes over.
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) {
                effect.m_6742_(entity, amplifier);
            }
            duration--;
        }
        return duration > 0;
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("Id", MobEffects.idOf(effect));
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** Reads an instance written by m_19555_; null when the effect id is unknown. */
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = MobEffects.byId(tag.m_128461_("Id"));
        if (effect == null) {
            return null;
        }
        // Missing ShowParticles or ShowIcon read as false here, while the game defaults particles
        // to true and the icon to the particle setting.
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), Math.max(0, tag.m_128451_("Amplifier")),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance other && other.effect == effect && other.duration == duration
                && other.amplifier == amplifier && other.ambient == ambient;
    }

    @Override
    public int hashCode() {
        return ((effect.hashCode() * 31 + duration) * 31 + amplifier) * 31 + (ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        return effect.m_19481_() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
