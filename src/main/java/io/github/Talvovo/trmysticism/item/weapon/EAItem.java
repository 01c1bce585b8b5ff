/*
 * Defines a long sword on the HIHIIROKANE tier that renders through EARenderer and loops a single
 * GeckoLib animation. registerControllers adds one controller, and its predicate keeps the
 * "Rotations" animation playing.
 */
package io.github.Talvovo.trmysticism.item.weapon;

import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.TensuraToolTiers;
import com.github.manasmods.tensura.item.templates.custom.TensuraLongSword;
import com.github.manasmods.tensura.util.TensuraRarity;

import io.github.Talvovo.trmysticism.item.client.EARenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class EAItem extends TensuraLongSword implements IAnimatable {
    /**
     * Per-item GeckoLib animation state, returned by getFactory.
     */
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public EAItem () {
        super(TensuraToolTiers.HIHIIROKANE, 15, -2.4F,
                1.0D, 0.0D, 0.0D,
                (new Properties()).m_41491_(TensuraCreativeTab.GEAR).m_41486_().m_41497_(TensuraRarity.UNIQUE));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built once per extension object and reused on every getCustomRenderer call.
            private final EARenderer renderer = new EARenderer();
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimationData data) {
        // The 0 is the GeckoLib transition length, so the animation starts with no blend time.
        AnimationController controller = new AnimationController(this, "controller", 0, this::predicate);
        data.addAnimationController(controller);
    }

    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // Sets the looping "Rotations" animation on each call and always returns CONTINUE, so it
        // never stops.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("Rotations", true));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }
}
