// Stand-in for GeckoLib's ILoopType: whether an animation repeats.
package software.bernie.geckolib3.core.builder;

public interface ILoopType {
    boolean isRepeatingAfterEnd();

    /**
     * GeckoLib's enum also has HOLD_ON_LAST_FRAME, which this stub lacks.
     */
    enum EDefaultLoopTypes implements ILoopType {
        LOOP(true),
        PLAY_ONCE(false);

        private final boolean looping;

        EDefaultLoopTypes(boolean looping) {
            this.looping = looping;
        }

        @Override
        public boolean isRepeatingAfterEnd() {
            return looping;
        }
    }
}
