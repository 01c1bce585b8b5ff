// Stand-in for Minecraft's CachedOutput: what data providers write their files through.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    /** Writes the bytes to the path (creating folders). */
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
