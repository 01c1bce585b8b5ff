// Stand-in for Minecraft's DataProvider: only what trmysticism calls.
package net.minecraft.data;

import java.io.IOException;

/** Something that generates data files when the data generator runs. */
public interface DataProvider {
    /** run: writes this provider's files. */
    void m_213708_(CachedOutput output) throws IOException;

    /** getName */
    String m_6055_();
}
