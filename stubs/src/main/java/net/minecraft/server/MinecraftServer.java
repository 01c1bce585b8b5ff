// Stand-in for Minecraft's MinecraftServer: only what trmysticism calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * The server (made once the mod is loaded): its command tree, its levels by key (overworld, nether, end with one plain biome each, and one per
 * data/<ns>/dimension/<path>.json on the classpath, biomes from its biome source, special effects from its dimension type), its game rules, player list and operator levels, and a tick loop that posts
 * Forge's server and level tick events around each level's tick, and its loot tables (with Forge's global loot modifiers from the data).
 * Made, it binds the block tags of the data.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList;
    private final Map<UUID, Integer> operators = new HashMap<>();
    private final Map<UUID, String> teams = new HashMap<>();
    private final Commands commands;
    private final LootModifierManager lootModifiers = new LootModifierManager();
    private int tickCount;

    public MinecraftServer() {
        this.playerList = new PlayerList(this);
        addLevel(new ServerLevel(this, Level.f_46428_, fixedBiome(Biomes.PLAINS.m_135782_())));
        addLevel(new ServerLevel(this, Level.f_46429_, fixedBiome(Biomes.NETHER_WASTES.m_135782_())));
        addLevel(new ServerLevel(this, Level.f_46430_, fixedBiome(Biomes.THE_END.m_135782_())));
        Map<ResourceLocation, JsonObject> dimensionTypes = dataFiles("dimension_type");
        for (Map.Entry<ResourceLocation, JsonObject> entry : dataFiles("dimension").entrySet()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registry.f_122819_, entry.getKey());
            if (!levels.containsKey(key)) {
                addLevel(new ServerLevel(this, key, biomeSource(entry.getValue()), effects(entry.getValue(), dimensionTypes)));
            }
        }
        this.commands = new Commands();
        bindBlockTags();
    }

    /** createCommandSourceStack: the server console as a command source (no entity, name "Server"). */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, "Server");
    }

    /** getCommands: the command tree, built (RegisterCommandsEvent) when the server started. */
    public Commands m_129892_() {
        return commands;
    }

    /** Adds a level (host side, e.g. for a test dimension). */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /** getLevel: the level with the key, or null. */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return Collections.unmodifiableCollection(levels.values());
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** The loot table with the id, rolled with the global loot modifiers of this server's data. */
    public LootTable getLootTable(ResourceLocation id) {
        return new LootTable(id, lootModifiers);
    }

    /** The game rules of every level of this server. */
    public GameRules gameRules() {
        return gameRules;
    }

    /** getProfilePermissions: the player's operator level (0 when not an operator). */
    public int m_129944_(GameProfile profile) {
        return operators.getOrDefault(profile.getId(), 0);
    }

    /** Makes the player an operator of the level (host side, like /op). */
    public void setOperator(GameProfile profile, int level) {
        operators.put(profile.getId(), level);
    }

    /** Puts the entity on the named team of the server's scoreboard (host side, like /team join). */
    public void joinTeam(UUID member, String team) {
        teams.put(member, team);
    }

    /** The name of the scoreboard team the entity is on, or null. */
    public String teamOf(UUID member) {
        return teams.get(member);
    }

    /**
     * One server tick: ServerTickEvent START, then for each level LevelTickEvent START, the
     * level's tick, LevelTickEvent END, then ServerTickEvent END.
     */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Runs the given number of ticks. */
    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tickServer(() -> true);
        }
    }

    // ---- dimensions and other data files ---------------------------------------------------

    /** The biome registered under the id, looked up when asked (registries fill after the server is made). */
    private static Holder<Biome> biome(ResourceLocation id) {
        ForgeRegistry<Biome> biomes = RegistryManager.ACTIVE.getRegistry(Registry.f_122885_);
        if (biomes == null) {
            return null;
        }
        Optional<Holder<Biome>> holder = biomes.getHolder(id);
        return holder.orElse(null);
    }

    private static Function<BlockPos, Holder<Biome>> fixedBiome(ResourceLocation id) {
        return pos -> biome(id);
    }

    /**
     * The biome source of a dimension file: "minecraft:checkerboard" (biomes alternate over squares
     * of 2^(2 + scale) blocks), "minecraft:fixed", or a flat generator's settings.biome.
     */
    private static Function<BlockPos, Holder<Biome>> biomeSource(JsonObject dimension) {
        JsonObject generator = dimension.has("generator") ? dimension.getAsJsonObject("generator") : new JsonObject();
        if (generator.has("biome_source")) {
            JsonObject source = generator.getAsJsonObject("biome_source");
            String type = source.has("type") ? source.get("type").getAsString() : "";
            if (type.equals("minecraft:checkerboard") && source.has("biomes")) {
                List<ResourceLocation> ids = new ArrayList<>();
                JsonElement biomes = source.get("biomes");
                if (biomes.isJsonArray()) {
                    for (JsonElement e : (JsonArray) biomes) {
                        ids.add(new ResourceLocation(e.getAsString()));
                    }
                } else {
                    ids.add(new ResourceLocation(biomes.getAsString()));
                }
                int shift = 2 + (source.has("scale") ? source.get("scale").getAsInt() : 2);
                return pos -> biome(ids.get(Math.floorMod((pos.m_123341_() >> shift) + (pos.m_123343_() >> shift), ids.size())));
            }
            if (type.equals("minecraft:fixed") && source.has("biome")) {
                return fixedBiome(new ResourceLocation(source.get("biome").getAsString()));
            }
        }
        if (generator.has("settings") && generator.get("settings").isJsonObject()
                && generator.getAsJsonObject("settings").has("biome")) {
            return fixedBiome(new ResourceLocation(generator.getAsJsonObject("settings").get("biome").getAsString()));
        }
        return pos -> null;
    }

    /**
     * The special effects id of a dimension file's "type": the "effects" of that dimension type's
     * data file, or null when the type has no file here (the game's own types).
     */
    private static ResourceLocation effects(JsonObject dimension, Map<ResourceLocation, JsonObject> dimensionTypes) {
        JsonObject type = dimensionTypes.get(new ResourceLocation(dimension.get("type").getAsString()));
        return type == null ? null : new ResourceLocation(type.get("effects").getAsString());
    }

    /**
     * Binds each data/<ns>/tags/blocks/<path>.json to the block tag <ns>:<path>: its "values" are
     * block ids (one that the block registry does not hold is an error).
     */
    private static void bindBlockTags() {
        for (Map.Entry<ResourceLocation, JsonObject> entry : dataFiles("tags/blocks").entrySet()) {
            TagKey<Block> tag = TagKey.m_203882_(Registry.BLOCK_REGISTRY, entry.getKey());
            for (JsonElement value : entry.getValue().getAsJsonArray("values")) {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(value.getAsString()));
                if (block == null) {
                    throw new IllegalStateException("Unknown block " + value.getAsString() + " in block tag " + entry.getKey());
                }
                tag.add(block);
            }
        }
    }

    /** data/<ns>/<folder>/<path>.json files on the classpath (the first copy of each), by <ns>:<path>. */
    public static Map<ResourceLocation, JsonObject> dataFiles(String folder) {
        Pattern pattern = Pattern.compile("data/([a-z0-9_.-]+)/" + Pattern.quote(folder) + "/([a-z0-9/._-]+)\\.json");
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = MinecraftServer.class.getClassLoader();
        }
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String name : listEntries(root)) {
                    Matcher m = pattern.matcher(name);
                    if (m.matches()) {
                        URL file = loader.getResource(name);
                        if (file != null) {
                            try (InputStream in = file.openStream()) {
                                JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                                found.putIfAbsent(new ResourceLocation(m.group(1), m.group(2)), json.getAsJsonObject());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** Resource names ("data/...") under a "data" folder of a directory or a jar. */
    private static List<String> listEntries(URL root) throws IOException {
        List<String> names = new ArrayList<>();
        if ("file".equals(root.getProtocol())) {
            Path dir;
            try {
                dir = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            Path base = dir.getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).forEach(p -> names.add(base.relativize(p).toString().replace('\\', '/')));
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getName().startsWith("data/")) {
                        names.add(entry.getName());
                    }
                }
            }
        }
        return names;
    }
}
