// Stand-in for FML's FMLEnvironment: the side this run plays (set by the stand-in loader).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** CLIENT by default: the stand-in host runs client and server in one JVM, as single player does. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
