// Stand-in for FML's mod loading: finds @Mod classes, constructs them with their mod bus, registers their
// @Mod.EventBusSubscriber classes, fills registries through RegisterEvent, then runs the setup events.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

public final class ModLoader {
    /** Packages scanned for @Mod and @Mod.EventBusSubscriber classes: Forge (ForgeMod), the host stand-ins, then the mod. */
    public static final List<String> DEFAULT_PACKAGES = List.of("net.minecraftforge.common", "com.github.manasmods",
            "io.github.Talvovo.trmysticism");

    /** Mods constructed before the others, in this order (Forge, the host mod's library, the host mod). */
    private static final List<String> LOAD_FIRST = List.of("forge", "manascore", "tensura");

    /** Classes whose static init registers vanilla objects in the Forge registries, if present. */
    private static final List<String> VANILLA_HOLDERS = List.of(
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.biome.Biomes",
            "net.minecraft.world.item.enchantment.Enchantments");

    /** Client registration events (net.minecraftforge.client.event) posted on CLIENT after client setup, if present. */
    private static final List<String> CLIENT_EVENTS = List.of(
            "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers",
            "net.minecraftforge.client.event.EntityRenderersEvent$RegisterLayerDefinitions",
            "net.minecraftforge.client.event.RegisterParticleProvidersEvent",
            "net.minecraftforge.client.event.RegisterGuiOverlaysEvent",
            "net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent",
            "net.minecraftforge.client.event.RegisterKeyMappingsEvent",
            "net.minecraftforge.client.event.EntityRenderersEvent$AddLayers");

    private static final String MOD_DESC = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER_DESC = Type.getDescriptor(Mod.EventBusSubscriber.class);

    private static ModLoader loaded;

    private final Dist dist;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<ScannedClass> subscribers = new ArrayList<>();

    private ModLoader(Dist dist) {
        this.dist = dist;
    }

    /** Boots the default packages (host stand-ins + trmysticism) on the given side. One boot per JVM. */
    public static synchronized ModLoader boot(Dist dist) {
        return boot(dist, DEFAULT_PACKAGES);
    }

    public static synchronized ModLoader boot(Dist dist, List<String> packages) {
        if (loaded != null) {
            if (loaded.dist != dist) {
                throw new IllegalStateException("Already booted as " + loaded.dist);
            }
            return loaded;
        }
        ModLoader loader = new ModLoader(dist);
        loaded = loader;
        loader.run(packages);
        return loader;
    }

    /** The loader of this JVM, or null before boot. */
    public static ModLoader get() {
        return loaded;
    }

    public List<ModContainer> getMods() {
        return List.copyOf(mods.values());
    }

    public ModContainer getMod(String modId) {
        return mods.get(modId);
    }

    private void run(List<String> packages) {
        FMLEnvironment.dist = dist;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = ModLoader.class.getClassLoader();
        }
        List<ScannedClass> scanned = new ArrayList<>();
        for (String pkg : packages) {
            scanned.addAll(scan(cl, pkg));
        }
        List<ScannedClass> modClasses = new ArrayList<>();
        for (ScannedClass sc : scanned) {
            if (sc.modId != null) {
                modClasses.add(sc);
            }
            if (sc.subscriber) {
                subscribers.add(sc);
            }
        }
        // Ordered only by LOAD_FIRST, with ties kept in scan order; the real loader sorts mods by
        // the dependencies their mods.toml declares.
        modClasses.sort((a, b) -> Integer.compare(rank(a.modId), rank(b.modId)));

        bootstrapVanilla(cl);

        // construction: each mod with its bus active, then its subscribers
        for (ScannedClass sc : modClasses) {
            Class<?> clazz = load(cl, sc.name);
            ModContainer container = new ModContainer(sc.modId, clazz);
            if (mods.putIfAbsent(sc.modId, container) != null) {
                throw new IllegalStateException("Two @Mod classes claim the id " + sc.modId);
            }
            ModLoadingContext ctx = ModLoadingContext.get();
            ctx.setActiveContainer(container);
            try {
                container.setMod(construct(clazz));
                injectSubscribers(container, cl);
            } finally {
                ctx.setActiveContainer(null);
            }
        }

        postAll(new NewRegistryEvent());
        for (ForgeRegistry<?> reg : RegistryManager.ACTIVE.inRegistrationOrder()) {
            postAll(new RegisterEvent(reg.getRegistryKey(), reg));
        }
        postAll(new net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent());
        net.minecraftforge.common.ForgeHooks.modifyAttributes();

        List<Runnable> work = new ArrayList<>();
        postAll(new FMLCommonSetupEvent(work));
        work.forEach(Runnable::run);
        if (dist == Dist.CLIENT) {
            List<Runnable> clientWork = new ArrayList<>();
            postAll(new FMLClientSetupEvent(clientWork));
            clientWork.forEach(Runnable::run);
            for (String name : CLIENT_EVENTS) {
                Event e = newIfPresent(cl, name);
                if (e != null) {
                    postAll(e);
                }
            }
        }
    }

    private static int rank(String modId) {
        int i = LOAD_FIRST.indexOf(modId);
        return i >= 0 ? i : LOAD_FIRST.size();
    }

    /** Posts the event on every mod bus in load order, each with its mod active. */
    public void postAll(Event event) {
        ModLoadingContext ctx = ModLoadingContext.get();
        for (ModContainer c : mods.values()) {
            ctx.setActiveContainer(c);
            try {
                c.getEventBus().post(event);
            } finally {
                ctx.setActiveContainer(null);
            }
        }
    }

    private void injectSubscribers(ModContainer container, ClassLoader cl) {
        String modPackage = container.getModClass().getPackageName();
        for (ScannedClass sc : subscribers) {
            // An empty modid goes to the mod whose @Mod class has the longest matching package;
            // the real loader instead uses the mod of the file the class was found in.
            String owner = sc.subscriberModId.isEmpty() ? ownerOf(sc.name) : sc.subscriberModId;
            if (!container.getModId().equals(owner)) {
                continue;
            }
            if (!sc.dists.contains(dist) || sc.name.contains(".mixin.")) {
                continue;
            }
            Class<?> clazz = load(cl, sc.name);
            IEventBus bus = sc.bus == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(clazz);
        }
    }

    /** The mod whose @Mod class shares the longest package prefix with the class. */
    private String ownerOf(String className) {
        String best = null;
        int bestLen = -1;
        for (ModContainer c : mods.values()) {
            String p = c.getModClass().getPackageName();
            if ((className.startsWith(p + ".")) && p.length() > bestLen) {
                best = c.getModId();
                bestLen = p.length();
            }
        }
        return best;
    }

    private static Object construct(Class<?> clazz) {
        try {
            Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Mod class " + clazz.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Mod class " + clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Class<?> load(ClassLoader cl, String name) {
        try {
            return Class.forName(name, true, cl);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads only those listed holder classes that exist; the real game runs its own bootstrap,
     * which registers every vanilla object.
     */
    private static void bootstrapVanilla(ClassLoader cl) {
        // the Forge registries exist before anything registers into them
        ForgeRegistries.ITEMS.getRegistryKey();
        ForgeRegistries.Keys.BIOME_MODIFIERS.m_135782_();
        for (String name : VANILLA_HOLDERS) {
            try {
                Class.forName(name, true, cl);
            } catch (ClassNotFoundException e) {
                // no stand-in for it: nothing to register
            }
        }
    }

    private static Event newIfPresent(ClassLoader cl, String name) {
        Class<?> c;
        try {
            c = Class.forName(name, true, cl);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return (Event) c.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            return null;
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not make " + name, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not make " + name, e);
        }
    }

    // ---- classpath scan: reads annotations with ASM, so no class is loaded for it ----

    private static final class ScannedClass {
        final String name;
        String modId;
        boolean subscriber;
        String subscriberModId = "";
        Mod.EventBusSubscriber.Bus bus = Mod.EventBusSubscriber.Bus.FORGE;
        List<Dist> dists = new ArrayList<>(Arrays.asList(Dist.CLIENT, Dist.DEDICATED_SERVER));

        ScannedClass(String name) {
            this.name = name;
        }
    }

    /**
     * Scans only the given packages on the classpath; the real loader scans every class of each
     * mod file it found.
     */
    private static List<ScannedClass> scan(ClassLoader cl, String pkg) {
        String path = pkg.replace('.', '/');
        TreeSet<String> classFiles = new TreeSet<>();
        Map<String, byte[]> bytes = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = cl.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
                    Path base = dir;
                    for (int i = 0; i < path.split("/").length; i++) {
                        base = base.getParent();
                    }
                    Path root = base;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                            if (rel.endsWith(".class") && classFiles.add(rel)) {
                                bytes.put(rel, Files.readAllBytes(f));
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            String n = e.getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class") && classFiles.add(n)) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    bytes.put(n, in.readAllBytes());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not scan package " + pkg, e);
        }
        List<ScannedClass> out = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : bytes.entrySet()) {
            ScannedClass sc = read(e.getValue());
            if (sc != null) {
                out.add(sc);
            }
        }
        return out;
    }

    private static ScannedClass read(byte[] classBytes) {
        ClassReader reader = new ClassReader(classBytes);
        ScannedClass sc = new ScannedClass(reader.getClassName().replace('/', '.'));
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals(MOD_DESC)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if (name.equals("value")) {
                                sc.modId = (String) value;
                            }
                        }
                    };
                }
                if (descriptor.equals(SUBSCRIBER_DESC)) {
                    sc.subscriber = true;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if (name.equals("modid")) {
                                sc.subscriberModId = (String) value;
                            }
                        }

                        @Override
                        public void visitEnum(String name, String desc, String value) {
                            if (name.equals("bus")) {
                                sc.bus = Mod.EventBusSubscriber.Bus.valueOf(value);
                            }
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            if (!name.equals("value")) {
                                return null;
                            }
                            sc.dists = new ArrayList<>();
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String n, String desc, String value) {
                                    sc.dists.add(Dist.valueOf(value));
                                }
                            };
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return sc.modId != null || sc.subscriber ? sc : null;
    }
}
