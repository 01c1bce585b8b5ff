// Stand-in for FML's @Mod and @Mod.EventBusSubscriber, read by the stand-in loader (ModLoader).
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** The sides on which the class is registered. */
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        /** Empty means the mod whose package holds the class. */
        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus {
            /** MinecraftForge.EVENT_BUS: game events. */
            FORGE,
            /** The mod's own bus: registry, setup and registration events. */
            MOD
        }
    }
}
