/*
 * Registers the custom sky and rendering effects for the elemental realm dimension on the client
 * side. The handler listens on the mod event bus for the dimension effects registration event and
 * binds the shared effects instance to a namespaced id built by the helper below.
 */
package io.github.Talvovo.trmysticism.handlers;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensionEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ServerHandler {
   @SubscribeEvent
   public static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event){
      // The id registered here is trmysticism:elemental_realm_effects, so the dimension type that
      // wants these effects must name exactly that id.
      event.register(dimensionEffectLocation("elemental_realm"), MysticismDimensionEffects.ELEMENTAL_REALM);

   }
   /**
    * Appends the suffix "_effects" to a bare dimension name and puts the result in the trmysticism
    * namespace; for example, "elemental_realm" becomes trmysticism:elemental_realm_effects.
    */
   private static ResourceLocation dimensionEffectLocation(String dimensionName){
      return new ResourceLocation("trmysticism",String.format("%s_effects", dimensionName));
   }
}
