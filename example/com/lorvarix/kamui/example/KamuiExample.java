package com.lorvarix.kamui.example;

import com.lorvarix.kamui.init.ModItems;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The host's part, played by typed verbs: boots the mod as Forge would with the game directory run/,
 * starts the integrated server and logs player Dev in at 0.5 64 0.5 in the overworld.
 */
public final class KamuiExample {
    private static final String NAME = "Dev";

    private final Minecraft mc = Minecraft.m_91087_();
    private MinecraftServer server;

    public static void main(String[] args) throws Exception {
        ModLoader.load(Path.of("run"));
        new KamuiExample().run();
    }

    private void run() throws Exception {
        server = mc.startServer(NAME, 0L);
        mc.login(NAME, 0.5, 64, 0.5);
        System.out.println("Kamui example: " + NAME + " is in the overworld. Type a verb a line (see README), or quit.");
        printShown();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            try {
                verb(line.trim(), line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
            printShown();
        }
    }

    private ServerPlayer player() { return mc.serverPlayer(); }

    private void verb(String line, String[] w) {
        ServerPlayer player = player();
        Level level = player.m_9236_();
        switch (w[0].startsWith("/") ? "/" : w[0]) {
            case "/" -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "summon" -> summon(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "kill" -> {
                Zombie zombie = nearest(Zombie.class);
                List<Entity> before = level.getEntities();
                zombie.m_6469_(zombie.m_269291_().genericKill(), zombie.m_21223_());
                level.getEntities().stream().filter(e -> e instanceof ItemEntity && !before.contains(e))
                        .forEach(e -> System.out.println("[drop] " + ((ItemEntity) e).m_32055_()));
            }
            case "eat" -> {
                ItemStack cell = new ItemStack(ModItems.HASHIRAMA_CELL.get());
                cell.getItem().m_5922_(cell, level, player);
                System.out.println("[eat] kamui:hashirama_cell, " + cell.m_41613_() + " left in hand");
            }
            case "relog" -> {
                mc.logout();
                mc.login(NAME, 0.5, 64, 0.5);
            }
            case "inv" -> {
                player.m_150109_().items.stream().filter(s -> !s.m_41619_()).forEach(s -> System.out.println("[inv] " + s));
                System.out.printf("[xp] level %d, %d points%n[health] %.1f / %.1f%n", player.experienceLevel, player.totalExperience,
                        player.m_21223_(), player.m_21233_());
            }
            case "tab" -> {
                CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).getValue(new ResourceLocation("kamui", "kamui_tab"));
                System.out.println("[tab] " + tab.getDisplayName().getString());
                tab.getDisplayItems(new CreativeModeTab.ItemDisplayParameters(true)).forEach(s -> System.out.println("[tab] " + s));
            }
            default -> System.out.println("[error] unknown verb " + w[0]);
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) mc.tick();
    }

    private void summon(String what, double x, double y, double z) {
        Level level = player().m_9236_();
        if (what.equals("zombie")) {
            Zombie zombie = new Zombie(level);
            zombie.m_6034_(x, y, z);
            level.m_7967_(zombie);
        } else if (what.equals("item")) {
            level.m_7967_(new ItemEntity(level, x, y, z, new ItemStack(Items.STICK, 3)));
        } else if (what.startsWith("player:")) {
            server.m_6846_().login(what.substring("player:".length()), server.m_129783_(), x, y, z);
        } else {
            System.out.println("[error] summon zombie|item|player:<Name> <x> <y> <z>");
        }
    }

    private <T extends Entity> T nearest(Class<T> type) {
        return player().m_9236_().getEntities().stream().filter(type::isInstance).map(type::cast)
                .min(Comparator.comparingDouble(e -> e.m_20238_(player().position())))
                .orElseThrow(() -> new IllegalStateException("no " + type.getSimpleName().toLowerCase() + " here"));
    }

    /** Prints and forgets what each player was shown; the lines of others carry their name. */
    private void printShown() {
        for (Player p : server.m_6846_().m_11314_()) {
            String who = p == player() ? "" : p.getScoreboardName() + " ";
            p.shown.forEach(s -> System.out.println(who + s));
            p.shown.clear();
        }
        mc.f_91074_.shown.forEach(System.out::println);
        mc.f_91074_.shown.clear();
    }
}
