/*
 * Defines a two-handed weapon item on the HIHIIROKANE tier that is drawn by its own GeckoLib
 * renderer and registers no animation controllers.
 */
package io.github.Talvovo.trmysticism.item.weapon;

import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.item.TensuraToolTiers;
import com.github.manasmods.tensura.item.templates.custom.TwoHandedSword;
import com.github.manasmods.tensura.util.TensuraRarity;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class AxeItem extends TwoHandedSword implements IAnimatable {

    /**
     * Per-item GeckoLib animation state, handed out by getFactory.
     */
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    public AxeItem() {
        super(TensuraToolTiers.HIHIIROKANE, 10, -3.6F,
                20.0D, 0.0D, 100,50, (new Properties()).m_41491_(TensuraCreativeTab.GEAR).m_41486_().m_41499_(150).m_41497_(TensuraRarity.UNIQUE));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created once per extension object and then returned on every
        // getCustomRenderer call instead of being rebuilt.
        consumer.accept(new IClientItemExtensions() {
            private final io.github.Talvovo.trmysticism.item.client.AxeRenderer renderer = new io.github.Talvovo.trmysticism.item.client.AxeRenderer();
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return this.renderer;
            }
        });
    }

    /**
     * Left empty, so this item has no animation controllers and any model animation stays static.
     */
    @Override
    public void registerControllers(AnimationData animationData) {

    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

}
