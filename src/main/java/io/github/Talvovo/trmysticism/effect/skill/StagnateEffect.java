/*
 * Freezes an affected living entity in place. The constructor attaches nine attribute modifiers
 * under one shared UUID, eight of them MULTIPLY_TOTAL by -1. The hook m_6742_, which m_6584_
 * allows on every check, zeroes motion and hands the entity its own position back. No curative
 * item removes the effect.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

public class StagnateEffect extends TensuraMobEffect
{


    /**
     * Holds the same UUID text that each constructor call passes literally, so all nine modifiers
     * share one id.
     */
    protected static final String STAGNATE = "83393fa1-a16b-4d06-9bbb-7225fca7d9f7";
    public StagnateEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);

        // MULTIPLY_TOTAL with an amount of -1 multiplies the final attribute value by 1 + (-1) =
        // 0, so a base of 0.25, for example, becomes 0 while the effect lasts.
        m_19472_(Attributes.f_22279_,"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_,"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22283_,"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22288_,"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.REACH_DISTANCE.get(),"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.SWIM_SPEED.get(),"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ManasCoreAttributes.JUMP_POWER.get(),"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ManasCoreAttributes.FLYING_SPEED_MULTIPLIER.get(),"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",-1,AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.ENTITY_GRAVITY.get(),"83393fa1-a16b-4d06-9bbb-7225fca7d9f7",0,AttributeModifier.Operation.ADDITION);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier)
    {

        super.m_6742_(entity, amplifier);
        // The body runs only when the f_46443_ flag of the entity's f_19853_ is false. The
        // coordinates are read before m_20334_ receives zeros, so the same x, y and z can be
        // passed unchanged to m_6021_.
        if (!entity.f_19853_.f_46443_) {
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();

            entity.m_20334_(0.0, 0.0, 0.0);

            entity.m_6021_(x, y, z);


            // f_19789_ is reset on every call. For a player whose m_150110_() has f_35935_ set,
            // that flag is cleared and m_6885_ is called right after the change.
            entity.f_19789_ = 0.0F;
            if (entity instanceof Player) {
                Player player = (Player) entity;
                if (player.m_150110_().f_35935_)
                {
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();
                }
            }
        }
    }



    /**
     * Answers true for any duration and amplifier, so the hook above runs on every check rather
     * than at intervals.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return  true ;
    }

    /**
     * An empty list means no curative item can remove this effect.
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }


}
