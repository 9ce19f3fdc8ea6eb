// Stand-in for Forge's FML config (the host): a mod's config, kept in <game dir>/config/<modid>-<type>.toml.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.minecraftforge.fml.ModLoader;

public class ModConfig {
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;
    private final Path file;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        // SERVER configs are written under config/ too, whereas Forge keeps them in each world's
        // serverconfig folder.
        this.file = ModLoader.gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }

    /** Reads the values from the file, corrected, and writes them back (a first start writes the defaults). */
    public void load() {
        spec.acceptConfig(TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING));
        save();
    }

    /** Writes every value to the file. */
    public void save() {
        CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        spec.save(config);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
    }

    public enum Type { COMMON, CLIENT, SERVER }
}
