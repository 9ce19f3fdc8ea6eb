package com.lorvarix.kamui;

import com.lorvarix.kamui.client.KamuiClientData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Boots the mod once per test run, as Forge would, with its game directory under target/; each test
 * then gets a fresh integrated server with player Dev logged in at 0.5 64 0.5 in the overworld.
 */
public final class KamuiTestHost {
    /**
     * Relative to the working directory.
     */
    public static final Path GAME_DIR = Path.of("target", "test-run");

    private KamuiTestHost() {
    }

    public static synchronized void boot() {
        try {
            // The game directory is wiped only before the first load of a run, so config files
            // from an earlier run do not carry over. Reverse order deletes files before their
            // directories.
            if (ModLoader.roots.isEmpty() && Files.exists(GAME_DIR)) {
                try (Stream<Path> files = Files.walk(GAME_DIR)) {
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
                }
            }
            ModLoader.load(GAME_DIR);
        } catch (Exception e) {
            throw new IllegalStateException("Boot failed", e);
        }
    }

    /** A fresh server with default config values and Dev logged in; the previous Dev logs out first. */
    public static ServerPlayer start() {
        boot();
        Minecraft mc = Minecraft.m_91087_();
        // Any Dev left by an earlier test logs out before the new server starts.
        if (mc.serverPlayer() != null) mc.logout();
        // Config values changed by an earlier test are reset before the server starts.
        KamuiConfig.resetAll();
        // This client flag is static and would otherwise outlive the previous test.
        KamuiClientData.peekOutside = false;
        mc.startServer("Dev", 0L);
        return mc.login("Dev", 0.5, 64, 0.5);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Minecraft.m_91087_().tick();
    }

    /** Holds a key for some ticks, then releases it for one tick, as a player's press does. */
    public static void press(int key, int ticks) {
        GLFW.setKey(key, true);
        tick(ticks);
        GLFW.setKey(key, false);
        tick(1);
    }

    public static Zombie zombie(Level level, double x, double y, double z) {
        Zombie zombie = new Zombie(level);
        zombie.m_6034_(x, y, z);
        level.m_7967_(zombie);
        return zombie;
    }

    public static MinecraftServer server() {
        return Minecraft.m_91087_().getSingleplayerServer();
    }

    public static ServerPlayer login(String name, double x, double y, double z) {
        return server().m_6846_().login(name, server().m_129783_(), x, y, z);
    }

    public static boolean advanced(ServerPlayer player, String path) {
        return player.m_8960_().m_135996_(server().m_129889_().m_136041_(new ResourceLocation("kamui", path))).m_8193_();
    }
}
