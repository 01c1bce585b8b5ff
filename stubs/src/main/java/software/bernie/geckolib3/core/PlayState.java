// Stand-in for GeckoLib's PlayState: what an animation predicate answers.
package software.bernie.geckolib3.core;

public enum PlayState {
    CONTINUE,
    STOP
}
