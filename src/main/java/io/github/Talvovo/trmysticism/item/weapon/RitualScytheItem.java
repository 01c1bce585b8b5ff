/*
 * Defines a scythe item whose melee hits deal spiritual damage that scales with the attacker's
 * soul points. onLeftClickEntity deals the hit on the server, at full damage only when the
 * m_36403_ value reaches 1. onEntitySwing uses shouldVanish to strip all durability from holders
 * who can't wield it, meaning those lacking a usable SPIRITUALIST skill who are not m_7500_
 * players. calculateSHPDamage maps soul points onto a damage range of 30 to 1500.
 */
package io.github.Talvovo.trmysticism.item.weapon;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.TensuraToolTiers;
import com.github.manasmods.tensura.item.templates.custom.SimpleScytheItem;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.item.client.RitualScytheRenderer;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class RitualScytheItem extends SimpleScytheItem implements IAnimatable {

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    public RitualScytheItem(){
        // The stack's durability comes from m_41499_(2000).
        super(TensuraToolTiers.HIGH_MAGISTEEL,13, -3.0F, 2.0D, 20.0D, 0.0D, 3, -3.2f, 100, 50,(new Item.Properties()).m_41491_(TensuraCreativeTab.GEAR).m_41499_(2000));
    }

    @NotNull
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BLOCK;
    }

    @Override
    public double getSweepChance() {
        return 0;
    }

    @Override
    public boolean onEntitySwing(ItemStack itemstack, LivingEntity pEntity) {
        if(this.shouldVanish(pEntity)) {
            // Applies m_41776_() worth of damage in one call, with the break callback passing the
            // holder's m_7655_ hand. The method then returns false instead of deferring to super.
            itemstack.m_41622_(itemstack.m_41776_(), pEntity, (entity) -> {
                entity.m_21190_(pEntity.m_7655_());
            });
            return false;
        }
        return super.onEntitySwing(itemstack, pEntity);
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Client-side calls and non-living targets return at once with true, so damage is only
        // dealt on the server to living entities.
        if (player.f_19853_.f_46443_ || !(entity instanceof LivingEntity)) return true;
        LivingEntity target = (LivingEntity)entity;
        // Compared against 1.0 below to choose between the full hit, which costs 1 durability, and
        // a tenth-strength hit that only swings the main hand.
        float cooldown = player.m_36403_(0.5F);

        if (player.m_21206_().m_41619_()) {
            if (cooldown >= 1.0F) {
                // Example: at 1,000,000 soul points a full hit deals 324, while an early hit deals
                // 32.4 and uses no durability.
                DamageSourceHelper.directSpiritualHurt(target, player, RitualScytheItem.calculateSHPDamage(player));
                stack.m_41622_(1, player, ((p) -> p.m_21190_(InteractionHand.MAIN_HAND)));
            } else {
                DamageSourceHelper.directSpiritualHurt(target, player, RitualScytheItem.calculateSHPDamage(player) / 10.0F);
                player.m_21011_(InteractionHand.MAIN_HAND, true);
            }
        } else if (cooldown >= 1.0F) {
            DamageSourceHelper.directSpiritualHurt(target, player, RitualScytheItem.calculateSHPDamage(player));
            stack.m_41622_(1, player, ((p) -> p.m_21190_(InteractionHand.MAIN_HAND)));
        } else {
            DamageSourceHelper.directSpiritualHurt(target, player, RitualScytheItem.calculateSHPDamage(player) / 10.0F);
            player.m_21011_(InteractionHand.MAIN_HAND, true);
        }
        return true;
    }


    /**
     * The ratio uses float division because maxSHP is a float, and it is clamped to 0..1. The
     * result therefore runs from 30 up to 1500, reached at 5,000,000 soul points or more. Example:
     * 2,500,000 gives 0.5 and so 765.
     */
    public static float calculateSHPDamage(Player player) {
        int soulPoints = TensuraPlayerCapability.getSoulPoints(player);
        float maxSHP = 5.0E6F;
        float progress = Mth.m_14036_(soulPoints / maxSHP, 0.0F, 1.0F);
        return 30.0F + progress * 1470.0F;
    }

    private boolean shouldVanish(LivingEntity pEntity) {
        // The SPIRITUALIST skill keeps the item only if it is present and its canInteractSkill
        // check passes for this holder.
        Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(pEntity).getSkill(UniqueSkills.SPIRITUALIST.get());
        if (optional.isPresent() && (optional.get().getSkill()).canInteractSkill(optional.get(), pEntity)) {
            return false;
        } else {
            // Failing that, only players whose m_7500_ is true are spared. Every non-player holder
            // without the usable skill gets true.
            if (pEntity instanceof Player) {
                Player pPlayer = (Player)pEntity;
                if (pPlayer.m_7500_()) {
                    return false;
                }
            }
            return true;
        }
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // One renderer per extension object, reused for every getCustomRenderer call.
            private final RitualScytheRenderer renderer = new RitualScytheRenderer();

            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimationData animationData) {

    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }
}
