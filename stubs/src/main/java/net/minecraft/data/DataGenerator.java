// Stand-in for Minecraft's DataGenerator: only what trmysticism calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Collects data providers and runs them into an output folder. */
public class DataGenerator {
    private final Path outputFolder;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    /** addProvider: kept only when run is true (e.g. the server data was asked for). */
    public void m_236039_(boolean run, DataProvider provider) {
        if (run) {
            providers.add(provider);
        }
    }

    /** Runs every provider, writing under the output folder. */
    public void run() throws IOException {
        CachedOutput output = (path, data) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        };
        for (DataProvider provider : providers) {
            provider.m_213708_(output);
        }
    }
}
