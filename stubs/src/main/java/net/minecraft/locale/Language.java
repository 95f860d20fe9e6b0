// Plain stand-in of the game's Language, there only so the mod runs here.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** Translations of the selected language from assets/<namespace>/lang/<code>.json on the classpath. */
public class Language {
    private static final String DEFAULT = "en_us";
    private static Language instance = new Language(DEFAULT);

    private final String code;
    private final Map<String, String> selected;
    private final Map<String, String> fallback;

    private Language(String code) {
        this.code = code;
        this.selected = load(code);
        this.fallback = code.equals(DEFAULT) ? selected : load(DEFAULT);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void setSelected(String code) {
        if (!instance.code.equals(code)) {
            instance = new Language(code);
        }
    }

    public static String getSelected() {
        return instance.code;
    }

    /** The selected language's text, then en_us, then the key itself. */
    public String getOrDefault(String key) {
        return selected.getOrDefault(key, fallback.getOrDefault(key, key));
    }

    private static Map<String, String> load(String code) {
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only classpath roots that are plain directories are scanned, so lang files
                // packed inside a jar are never read here, while the game reads its en_us.json
                // from inside its own jar.
                if (root.getProtocol().equals("file")) {
                    File[] namespaces = new File(root.toURI()).listFiles();
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        File file = new File(ns, "lang/" + code + ".json");
                        if (file.isFile()) {
                            try (Reader r = new FileReader(file, StandardCharsets.UTF_8)) {
                                read(r, map);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to read translations for " + code + ": " + e.getMessage());
        }
        return map;
    }

    private static void read(Reader reader, Map<String, String> into) {
        Map<String, String> parsed = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        if (parsed != null) {
            into.putAll(parsed);
        }
    }
}
