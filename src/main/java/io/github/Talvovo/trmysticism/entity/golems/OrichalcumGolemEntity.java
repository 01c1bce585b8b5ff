/*
 * Golem class whose f_22276_ of 800 and f_22284_ of 30 place it between PureMagisteelGolemEntity
 * (500, 20) and AdamantiteGolemEntity (1000, 60), and whose owner pickup gives
 * ORICHALCUM_GOLEM_ITEM. As a LowMagisteelGolemEntity subclass, its constructors and m_8099_ run
 * the parent's first, and its m_6071_ sends every case but the owner's empty hand up to the
 * parent.
 */
package io.github.Talvovo.trmysticism.entity.golems;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.items.MysticismSpawnItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class OrichalcumGolemEntity extends LowMagisteelGolemEntity {
    public OrichalcumGolemEntity(PlayMessages.SpawnEntity packet, Level world)
    {
        // The packet goes unread; the registered ORICHALCUM_GOLEM type is used.
        this(MysticismEntityTypes.ORICHALCUM_GOLEM.get(), world);
    }

    public OrichalcumGolemEntity(EntityType<? extends TamableAnimal> type, Level world)
    {
        super(type, world);
        this.f_21364_ = 0;
        this.m_21557_(false);
        this.m_21530_();
    }

    protected void m_8099_()
    {
        super.m_8099_();

        this.f_21345_.m_25352_(1, new FloatGoal(this));
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHitIn) {
        super.m_7472_(source, looting, recentlyHitIn);
    }

    public SoundEvent m_7975_(DamageSource ds) {
        // The unqualified location means the minecraft namespace; it is rebuilt and looked up on
        // each call.
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    public SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    public static AttributeSupplier setAttributes()
    {
        // Shares f_22281_ 6.0 and f_22278_ 0.5 with AdamantiteGolemEntity; (double) 0.2f for
        // f_22279_ widens to about 0.2000000030.
        return Mob.m_21552_().m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22276_, 800.0)
                .m_22268_(Attributes.f_22279_, (double) 0.2f)
                .m_22268_(Attributes.f_22284_, 30.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 0.5)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0d)
                .m_22268_(ForgeMod.ATTACK_RANGE.get(), 1.0d)
                .m_22265_();
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // The owner's empty hand returns this golem as ORICHALCUM_GOLEM_ITEM. Anything else goes to
        // the parent interaction.
        if (itemstack.m_41619_() && this.m_21830_(player)) {
            if (!this.f_19853_.f_46443_) {
                // A fresh stack of the item alone; no state of this golem goes into it.
                ItemStack golemItem = new ItemStack(MysticismSpawnItems.ORICHALCUM_GOLEM_ITEM.get());

                // m_36176_ receives the same stack only when m_36356_ returns false.
                if (!player.m_36356_(golemItem)) {
                    player.m_36176_(golemItem, false);
                }

                // Called after the item is offered, and only on the side where f_19853_.f_46443_
                // is false.
                this.m_146870_();
            }

            // Returned on both sides, from m_19078_ with that same flag.
            return InteractionResult.m_19078_(this.f_19853_.f_46443_);
        }
        else
        {
            // Lands in LowMagisteelGolemEntity.m_6071_, where the same test fails again and the
            // call moves on to its super.
            return super.m_6071_(player, hand);
        }
    }
}
