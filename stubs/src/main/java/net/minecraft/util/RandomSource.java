// Stand-in for Minecraft's RandomSource: a seeded random source, only what trmysticism calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextInt() */
    int m_188502_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextIntBetweenInclusive */
    default int m_216332_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188502_() {
                return r.nextInt();
            }

            @Override
            public int m_188503_(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public long m_188505_() {
                return r.nextLong();
            }

            @Override
            public boolean m_188499_() {
                return r.nextBoolean();
            }

            @Override
            public float m_188501_() {
                return r.nextFloat();
            }

            @Override
            public double m_188500_() {
                return r.nextDouble();
            }
        };
    }

    /** create() */
    static RandomSource m_216327_() {
        // Seeds from System.nanoTime alone, so two calls in the same nanosecond give equal
        // sequences; the game mixes a changing uniquifier into the seed.
        return m_216335_(System.nanoTime());
    }
}
