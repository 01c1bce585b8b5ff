// Stand-in for FML's ModList: the mods described by the META-INF/mods.toml files on the classpath.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Manifest;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class ModList {
    private static ModList instance;

    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    private ModList() {
        try {
            Enumeration<URL> tomls = ModList.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                try (InputStream in = url.openStream()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), jarVersion(url));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read META-INF/mods.toml", e);
        }
    }

    /**
     * Built on first call by reading the classpath's mods.toml files; the real ModList is filled
     * by the mod loader, not here.
     */
    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    /**
     * The Implementation-Version of the manifest beside the mods.toml (what ${file.jarVersion}
     * stands for), or "0.0NONE" when there is none.
     */
    private static String jarVersion(URL toml) {
        String base = toml.toString();
        base = base.substring(0, base.length() - "mods.toml".length());
        try (InputStream in = new URL(base + "MANIFEST.MF").openStream()) {
            String v = new Manifest(in).getMainAttributes().getValue("Implementation-Version");
            return v != null ? v : "0.0NONE";
        } catch (IOException e) {
            return "0.0NONE";
        }
    }

    /** Reads each [[mods]] table's modId and version (a small TOML subset: key = "value" lines). */
    private void parse(String toml, String jarVersion) {
        String modId = null;
        String version = null;
        boolean inMods = false;
        // Reads only one-line key = value entries; the real loader parses mods.toml with a full
        // TOML reader, so multi-line strings and other TOML forms may come out differently here.
        for (String raw : toml.split("\\R")) {
            String line = raw.strip();
            if (line.startsWith("[")) {
                if (inMods && modId != null) {
                    files.put(modId, new ModFileInfo(modId, version));
                }
                int hash = line.indexOf('#');
                inMods = (hash >= 0 ? line.substring(0, hash) : line).strip().equals("[[mods]]");
                modId = null;
                version = null;
                continue;
            }
            if (!inMods || line.startsWith("#") || !line.contains("=")) {
                continue;
            }
            String key = line.substring(0, line.indexOf('=')).strip();
            String value = unquote(line.substring(line.indexOf('=') + 1).strip());
            if (key.equals("modId")) {
                modId = value;
            } else if (key.equals("version")) {
                version = value.replace("${file.jarVersion}", jarVersion);
            }
        }
        if (inMods && modId != null) {
            files.put(modId, new ModFileInfo(modId, version));
        }
    }

    private static String unquote(String v) {
        int hash = v.indexOf(" #");
        if (!v.startsWith("\"") && hash >= 0) {
            v = v.substring(0, hash).strip();
        }
        if (v.startsWith("\"")) {
            int end = v.indexOf('"', 1);
            return end > 0 ? v.substring(1, end) : v.substring(1);
        }
        return v;
    }

    /** The file of the mod with this id, or null when no mods.toml names it. */
    public ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
