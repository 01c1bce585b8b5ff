/*
 * Each use creates an entity from the supplied golem type, moves it to where the player's view ray
 * ends, gives it the player as owner through m_21828_, and adds it to the level. One item is used
 * up unless the player's f_35937_ flag is set. The subclasses change only the entity type they
 * pass to the protected constructor; the rest of the behaviour is shared.
 */
package io.github.Talvovo.trmysticism.item.custom;

import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.item.TensuraCreativeTab;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Places a low magisteel golem, tamed to the user, where the user looks (up to 5 blocks away).
 * The other golem items place their golems the same way.
 */
public class LowMagisteelGolemItem extends Item {
    /**
     * Kept as a supplier and resolved on each use, not in the constructor, so the entity type is
     * only looked up when the item is actually used.
     */
    private final Supplier<? extends EntityType<? extends TamableAnimal>> golem;

    public LowMagisteelGolemItem() {
        this(MysticismEntityTypes.LOW_MAGISTEEL_GOLEM);
    }

    protected LowMagisteelGolemItem(Supplier<? extends EntityType<? extends TamableAnimal>> golem) {
        super(new Item.Properties().m_41491_(TensuraCreativeTab.SPAWN_EGGS).m_41487_(1));
        this.golem = golem;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Returns before any entity is created when level.f_46443_ is true, so only the other side
        // spawns the golem and takes the item.
        if (level.f_46443_) return InteractionResultHolder.m_19096_(stack);
        TamableAnimal entity = this.golem.get().m_20615_(level);
        // If m_20615_ gives no entity, the method returns before placing anything, and the stack
        // is left untouched.
        if (entity == null) return InteractionResultHolder.m_19100_(stack);
        // ClipContext.Fluid.NONE lets the 5-block ray pass through water and lava instead of
        // stopping at their surface.
        BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, 5);
        entity.m_146884_(result.m_82450_());
        // The owner is set before m_7967_ adds the entity, so the golem enters the level already
        // tied to this player.
        entity.m_21828_(player);
        level.m_7967_(entity);
        // Creative players keep the item.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19096_(stack);
    }
}
