// Stand-in for Minecraft 1.20.1 (the host): en_us translations read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModLoader;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ModLoader.listResources("assets", "lang").forEach((id, file) -> {
                // Only en_us is read here, whatever language is chosen, unlike Minecraft, which
                // loads the selected language over en_us.
                if (!id.getPath().equals("en_us")) return;
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> instance.entries.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            });
        }
        return instance;
    }

    /** The translation with its %s arguments filled in; an unknown key stands for itself. */
    public String format(String key, Object... args) {
        String pattern = entries.getOrDefault(key, key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
