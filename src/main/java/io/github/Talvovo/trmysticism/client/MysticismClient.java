/*
 * Sets up the client-side visuals and screens: once client setup starts, it gives the portal block
 * a render type, then links every listed entity type to a renderer factory and every listed menu
 * type to a screen. Particle providers and the spike model layer are registered in their own event
 * handlers, because Forge fires those events apart from client setup. The class keeps no state of
 * its own. registerEntityRenderer and menuRegister are public, but in this class they are only
 * called from register, after the block render layer has been set.
 */
package io.github.Talvovo.trmysticism.client;

import com.github.manasmods.tensura.client.particle.LightningEffectParticle;
import com.github.manasmods.tensura.entity.client.beam.BeamProjectileRenderer;
import com.github.manasmods.tensura.entity.client.player.OtherworlderRenderer;

import io.github.Talvovo.trmysticism.client.renderers.AntaeusBlueProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.AntaeusPurpleProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.AntaeusRedProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.BubbleShieldBarrierEntityRenderer;
import io.github.Talvovo.trmysticism.client.renderers.DispenserRenderer;
import io.github.Talvovo.trmysticism.client.renderers.ElementalArrowProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.GatesEntityRenderer;
import io.github.Talvovo.trmysticism.client.renderers.OkamiRenderer;
import io.github.Talvovo.trmysticism.client.renderers.SentryMissileProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.SentryProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.SentryRenderer;
import io.github.Talvovo.trmysticism.client.renderers.ShadowBallProjectileRenderer;
import io.github.Talvovo.trmysticism.client.renderers.ShadowImpRenderer;
import io.github.Talvovo.trmysticism.client.renderers.ShadowSubordinateEntityRenderer;
import io.github.Talvovo.trmysticism.client.renderers.SpatialCubeRenderer;
import io.github.Talvovo.trmysticism.client.renderers.SpikeRenderer;
import io.github.Talvovo.trmysticism.client.renderers.TerritoryEntityRenderer;
import io.github.Talvovo.trmysticism.client.renderers.WingedLionRenderer;
import io.github.Talvovo.trmysticism.client.renderers.golems.AdamantiteGolemRenderer;
import io.github.Talvovo.trmysticism.client.renderers.golems.HighMagisteelGolemRenderer;
import io.github.Talvovo.trmysticism.client.renderers.golems.LowMagisteelGolemRenderer;
import io.github.Talvovo.trmysticism.client.renderers.golems.OrichalcumGolemRenderer;
import io.github.Talvovo.trmysticism.client.renderers.golems.PureMagisteelGolemRenderer;
import io.github.Talvovo.trmysticism.client.screen.BeelzebubProvideScreen;
import io.github.Talvovo.trmysticism.client.screen.BeelzebubReceiveScreen;
import io.github.Talvovo.trmysticism.client.screen.VicScreen;
import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.menu.MysticismMenuTypes;
import io.github.Talvovo.trmysticism.registry.particles.MysticismParticles;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "trmysticism", value = {Dist.CLIENT}, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MysticismClient {
    @SubscribeEvent
    public static void register(FMLClientSetupEvent e) {
        // The render type returned by RenderType.m_110466_() is assigned to the portal block. The
        // registry object's get() is only valid here because registration has finished by the time
        // client setup fires.
        ItemBlockRenderTypes.setRenderLayer((Block) MysticismBlocks.ELEMENTAL_REALM_PORTAL.get(), RenderType.m_110466_());
        // Entity renderers are registered before the menu screens, but neither step reads anything
        // the other one sets up.
        registerEntityRenderer();
        menuRegister();
    }


    // Each call passes an entity type together with a factory that takes a renderer context. The
    // factories are stored here and are not run yet.
    public static void registerEntityRenderer() {
        EntityRenderers.m_174036_(MysticismEntityTypes.ANTAEUS_RED.get(), AntaeusRedProjectileRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.ANTAEUS_BLUE.get(), AntaeusBlueProjectileRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.ANTAEUS_PURPLE.get(), AntaeusPurpleProjectileRenderer::new);
        // These types get NoopRenderer, which draws nothing, so they still have a renderer entry
        // without showing a model.
        EntityRenderers.m_174036_(MysticismEntityTypes.ICE_BREATH.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.LIMITLESS_BARRIER.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.LINGERING_SOUL.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SHADOW_SOUL.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SHADOW_SUBORDINATE.get(), ShadowSubordinateEntityRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SPATIAL_CUBE.get(), SpatialCubeRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.OKAMI.get(), OkamiRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.LOW_MAGISTEEL_GOLEM.get(), LowMagisteelGolemRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.HIGH_MAGISTEEL_GOLEM.get(), HighMagisteelGolemRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.PURE_MAGISTEEL_GOLEM.get(), PureMagisteelGolemRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.ORICHALCUM_GOLEM.get(), OrichalcumGolemRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.ADAMANTITE_GOLEM.get(), AdamantiteGolemRenderer::new);
        // ANTI_MATERIAL_BULLET joins the other no-draw entries.
        EntityRenderers.m_174036_(MysticismEntityTypes.ANTI_MATERIAL_BULLET.get(), NoopRenderer::new);
        // A lambda is used because the OtherworlderRenderer constructor needs an extra boolean,
        // here true, so a one-argument constructor reference would not fit.
        EntityRenderers.m_174036_(MysticismEntityTypes.AI_HOSHINO.get(), pContext -> new OtherworlderRenderer(pContext, true));
        EntityRenderers.m_174036_(MysticismEntityTypes.SENTRY.get(), SentryRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.DISPENSER.get(), DispenserRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SENTRY_PROJECTILE.get(), SentryProjectileRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SENTRY_MISSILE.get(), SentryMissileProjectileRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.BUBBLE_SHIELD.get(), BubbleShieldBarrierEntityRenderer::new);
        // Several different entity types can share one renderer class. For example, RADIANT_LION
        // uses WingedLionRenderer on the next line.
        EntityRenderers.m_174036_(MysticismEntityTypes.GATE.get(), GatesEntityRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.RADIANT_LION.get(), WingedLionRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SHADOW_IMP.get(), ShadowImpRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.DARKNESS_SPIKE.get(), SpikeRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.SHADOW_BALL.get(), ShadowBallProjectileRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.TERRITORY.get(), TerritoryEntityRenderer::new);
        EntityRenderers.m_174036_(MysticismEntityTypes.ELEMENTAL_ARROW.get(), ElementalArrowProjectileRenderer::new);
        // ENUMA_ELISH reuses Tensura's generic BeamProjectileRenderer rather than a renderer
        // written for this mod.
        EntityRenderers.m_174036_(MysticismEntityTypes.ENUMA_ELISH.get(), BeamProjectileRenderer::new);
    }

    // Each lambda forwards the menu, the player inventory and the title unchanged to the matching
    // screen constructor, so each screen class must accept exactly those three arguments.
    public static void menuRegister(){
        MenuScreens.m_96206_(MysticismMenuTypes.VIC_MENU.get(), (menu, inventory, title)-> new VicScreen(menu, inventory, title));
        MenuScreens.m_96206_(MysticismMenuTypes.BEELZEBUB_PROVIDE.get(), (menu, inventory, title)-> new BeelzebubProvideScreen(menu, inventory, title));
        MenuScreens.m_96206_(MysticismMenuTypes.BEELZEBUB_RECEIVE.get(), (menu, inventory, title)-> new BeelzebubReceiveScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Both particle types share Tensura's LightningEffectParticle.LightningProvider, so any
        // change to that provider affects both of them together.
        event.register(MysticismParticles.SNOWFLAKE_EFFECT.get(), LightningEffectParticle.LightningProvider::new);
        event.register(MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(), LightningEffectParticle.LightningProvider::new);
    }
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event){
        // SpikeRenderer.SPIKE is registered with createBodyLayer as its supplier. It is the only
        // model layer this class defines, so any other renderer that needs its own layer must be
        // registered elsewhere.
        event.registerLayerDefinition(SpikeRenderer.SPIKE, SpikeRenderer::createBodyLayer);
    }
}
