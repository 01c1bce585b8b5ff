/*
 * Base class for the darkness and light summoning spells. A subclass chooses the entity for each
 * mode through getSummonedType. onPressed then spawns that entity in front of the caster, makes a
 * player caster its owner, plays a sound, adds mastery and starts a cooldown. The static
 * addSpiritSummonLevel is independent of summoning: it keeps, per element name, the highest spirit
 * level seen inside the skill instance's tag.
 */
package io.github.Talvovo.trmysticism.ability.magic.summon;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

/**
 * Summons a darkness (mode 1) or light (mode 2) elemental of its spirit level, tamed to the
 * caster. The levels of the spirits its holder has tamed are kept in the instance tag.
 */
public class SummonDarkLightElementalMagic extends SpiritualMagic {
    protected SummonDarkLightElementalMagic(SpiritLevel level) {
        // Both modes pass LIGHT as the element; only the mode name and the summoned type differ
        // between darkness and light.
        super(MagicElemental.LIGHT, level);
    }

    /**
     * Records the tamed spirit's level under its element, keeping the highest seen.
     */
    public static void addSpiritSummonLevel(ManasSkillInstance instance, IElementalSpirit spirit) {
        // If the tag does not have the compound yet, a fresh, detached one comes back, which is
        // why it is put back afterwards.
        CompoundTag levels = instance.getOrCreateTag().m_128469_("SpiritSummonLevels");
        String key = spirit.getElemental().name();
        // A missing key reads as 0, so the first spirit of an element stores its own id. Example:
        // stored 1, tamed spirit id 2, so 2 is stored. A later spirit with id 1 leaves it at 2.
        levels.m_128405_(key, Math.max(levels.m_128451_(key), spirit.getSpiritLevel().getId()));
        // This write-back attaches the compound when it was newly created; without it the first
        // level recorded would be lost.
        instance.getOrCreateTag().m_128365_("SpiritSummonLevels", levels);
        // Flags the instance as changed so that the new tag values are kept.
        instance.markDirty();
    }

    public int modes() {
        return 2;
    }

    public Component getModeName(int mode) {
        // Only mode 1 gives the darkness name; mode 2, or any other value, gives the light name.
        return mode == 1 ? Component.m_237115_("trmysticism.magic.mode.summon.darkness") : Component.m_237115_("trmysticism.magic.mode.summon.light");
    }

    /**
     * The elemental summoned in the instance's mode; none at this level.
     */
    @Nullable
    public EntityType<? extends TamableAnimal> getSummonedType(ManasSkillInstance instance) {
        return null;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        EntityType<? extends TamableAnimal> type = this.getSummonedType(instance);
        // The type check comes first, so a base-level spell with no summon returns before any
        // magicule check.
        if (type == null || SkillHelper.outOfMagicule(entity, instance)) return;
        TamableAnimal summoned = type.m_20615_(entity.m_9236_());
        if (summoned == null) return;
        // Only a player caster becomes the owner; other casters spawn an elemental with no owner.
        if (entity instanceof Player player)
            summoned.m_21828_(player);
        // Places the summon at the caster's position plus the look direction scaled by 2, so about
        // two blocks ahead.
        summoned.m_146884_(entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(2.0)));
        entity.m_9236_().m_7967_(summoned);
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
        this.addMasteryPoint(instance, entity);
        // The cooldown of 60 and the mastery point apply only when an entity was actually spawned.
        instance.setCoolDown(60);
    }
}
