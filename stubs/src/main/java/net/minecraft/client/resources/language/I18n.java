// Stand-in for Minecraft's client I18n: translates keys with the loaded language; a key without a
// translation comes back as it is. en_us files found on the class path under assets/<namespace>/lang
// are loaded for the namespaces asked for.
package net.minecraft.client.resources.language;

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

public class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    /** get(key, args): the translation formatted with the arguments, or the key. */
    public static String m_118938_(String key, Object... args) {
        int dot = key.indexOf('.');
        if (dot > 0) {
            load(key.substring(0, dot));
        }
        String pattern = TRANSLATIONS.get(key);
        if (pattern == null) {
            return key;
        }
        try {
            return String.format(pattern, args);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    private static synchronized void load(String namespace) {
        if (!LOADED.add(namespace)) {
            return;
        }
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = I18n.class.getClassLoader().getResourceAsStream(path)) {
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
