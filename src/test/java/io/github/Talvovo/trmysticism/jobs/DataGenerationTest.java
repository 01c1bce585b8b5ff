package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * H5: a data run posts GatherDataEvent; the mod's three providers then write the biome and level
 * magicule modifiers and the global loot modifier with the values the code computes.
 */
class DataGenerationTest extends HostTest {
    @Test
    void dataRunWritesTheModifiers(@TempDir Path output) throws IOException {
        DataGenerator generator = new DataGenerator(output);
        ModLoader.get().postAll(new GatherDataEvent(generator, true));
        generator.run();
        String level = read(output, "elemental_realm.json");
        assertTrue(level.contains("\"mode\":\"add\",\"value\":1000000.0") && level.contains("\"mode\":\"multiply\",\"value\":2.0"), level);
        assertTrue(read(output, "darkness_biome.json").contains("3500.0"));
        assertTrue(read(output, "spatial_biome.json").contains("2500.0"));
        String loot = read(output, "ancient_city.json");
        assertTrue(loot.contains("\"item\":\"trmysticism:darkness_core\"") && loot.contains("\"chance\":0.005"), loot);
    }

    private static String read(Path output, String name) throws IOException {
        try (Stream<Path> walk = Files.walk(output)) {
            Path file = walk.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElseThrow();
            return Files.readString(file).replaceAll("\\s+", "");
        }
    }
}
