// Stand-in for Minecraft's Language: the loaded language (client and server share one JVM here); a key
// without a translation comes back as it is. en_us files found on the class path under
// assets/<namespace>/lang are loaded for the namespaces asked for.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static final Language INSTANCE = new Language();
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    /** getInstance */
    public static Language m_128107_() {
        return INSTANCE;
    }

    /** getOrDefault: the translation of the key, or the key. */
    public String m_6834_(String key) {
        int dot = key.indexOf('.');
        if (dot > 0) {
            load(key.substring(0, dot));
        }
        return TRANSLATIONS.getOrDefault(key, key);
    }

    private static synchronized void load(String namespace) {
        if (!LOADED.add(namespace)) {
            return;
        }
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                TRANSLATIONS.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable language file leaves the keys untranslated
        }
    }
}
