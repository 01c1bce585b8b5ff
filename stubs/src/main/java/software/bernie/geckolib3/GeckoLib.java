// Stand-in for GeckoLib's entry class: initialize marks the library ready (there are no resources to load).
package software.bernie.geckolib3;

public class GeckoLib {
    private static boolean initialized;

    public static synchronized void initialize() {
        initialized = true;
    }
}
