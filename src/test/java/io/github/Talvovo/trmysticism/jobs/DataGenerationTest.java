/*
 * Runs the data generator into a temporary folder and checks key values in the files it writes. It
 * then checks that each written file matches the resource with the same relative path on the test
 * classpath, text for text. A second test rolls the ancient city chest table many times to see the
 * loot modifier at work. The read helper finds a generated file by name anywhere under the output
 * and strips all whitespace, so the substring checks do not depend on how the JSON is laid out.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A data run posts GatherDataEvent; the mod's three providers then write the biome and level
 * magicule modifiers and the global loot modifier with the values the code computes. The build
 * ships that output (src/generated/resources), and the server applies the shipped loot modifier
 * when a chest's loot is rolled.
 */
class DataGenerationTest extends HostTest {
    @Test
    void dataRunWritesTheModifiersThatTheBuildShips(@TempDir Path output) throws IOException {
        DataGenerator generator = new DataGenerator(output);
        // Posting comes before run, so the mod's listeners can add their providers to this
        // generator first; run then writes everything under output.
        ModLoader.get().postAll(new GatherDataEvent(generator, true));
        generator.run();
        String level = read(output, "elemental_realm.json");
        // These substrings match only because read removed every space and newline; the message
        // argument prints the whole file when the check fails.
        assertTrue(level.contains("\"mode\":\"add\",\"value\":1000000.0") && level.contains("\"mode\":\"multiply\",\"value\":2.0"), level);
        assertTrue(read(output, "darkness_biome.json").contains("3500.0"));
        assertTrue(read(output, "spatial_biome.json").contains("2500.0"));
        String loot = read(output, "ancient_city.json");
        // 0.005 is the 0.5 % chance that the second test checks by rolling.
        assertTrue(loot.contains("\"item\":\"trmysticism:darkness_core\"") && loot.contains("\"chance\":0.005"), loot);
        try (Stream<Path> walk = Files.walk(output)) {
            for (Path file : walk.filter(Files::isRegularFile).toList()) {
                // Resource names use forward slashes, so any backslashes in the relative path are
                // turned into slashes before the lookup; a null result means the build ships no
                // such file.
                URL shipped = getClass().getClassLoader().getResource(output.relativize(file).toString().replace('\\', '/'));
                assertNotNull(shipped, file.toString());
                try (InputStream in = shipped.openStream()) {
                    // Here the raw text is compared, not the whitespace-stripped form, so even a
                    // change of formatting in the shipped copy fails.
                    assertEquals(Files.readString(file), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }

    @Test
    void anAncientCityChestHoldsADarknessCoreAtItsChance() {
        RandomSource random = RandomSource.m_216335_(7);
        int cores = 0;
        // A roll may return several stacks; each stack that matches the core adds one to cores,
        // whatever its count.
        for (int i = 0; i < 10_000; i++) {
            for (ItemStack stack : server.getLootTable(new ResourceLocation("chests/ancient_city")).getRandomItems(random)) {
                if (stack.m_150930_(MysticismMaterialItems.DARKNESS_CORE.get())) cores++;
            }
        }
        // 0.5 % of 10 000 rolls is 50.
        assertTrue(cores > 25 && cores < 75, "cores: " + cores);
        assertTrue(server.getLootTable(new ResourceLocation("chests/simple_dungeon")).getRandomItems(random).isEmpty());
    }

    private static String read(Path output, String name) throws IOException {
        try (Stream<Path> walk = Files.walk(output)) {
            // If several files share the name, the first one the walk meets is used; orElseThrow
            // fails the test when none exists.
            Path file = walk.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElseThrow();
            return Files.readString(file).replaceAll("\\s+", "");
        }
    }
}
