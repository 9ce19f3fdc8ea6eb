package com.lorvarix.kamui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraftforge.fml.ModLoader;

/**
 * Boots the mod once per test run, as Forge would, with its game directory under target/.
 */
public final class KamuiTestHost {
    public static final Path GAME_DIR = Path.of("target", "test-run");

    private KamuiTestHost() {
    }

    public static synchronized void boot() {
        try {
            if (ModLoader.roots.isEmpty() && Files.exists(GAME_DIR)) {
                try (Stream<Path> files = Files.walk(GAME_DIR)) {
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
                }
            }
            ModLoader.load(GAME_DIR);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Boot failed", e);
        }
    }
}
