// Stand-in for Minecraft's Component: translatable text, read from the en_us lang files on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Component {
    private static final Map<String, Map<String, String>> LANG_BY_NAMESPACE = new ConcurrentHashMap<>();

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The English text with its arguments filled in, or the key when no lang file has it. */
    public String getString() {
        String[] parts = key.split("\\.");
        // Keys name their namespace second, as in "item.pocketspheres.pocket_sphere".
        String text = parts.length < 2 ? null : LANG_BY_NAMESPACE.computeIfAbsent(parts[1], Component::load).get(key);
        if (text == null) return key;
        return String.format(text, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> load(String namespace) {
        Map<String, String> lang = new HashMap<>();
        try {
            Enumeration<URL> files = Component.class.getClassLoader()
                    .getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    lang.putAll(new Gson().fromJson(reader, Map.class));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lang;
    }
}
