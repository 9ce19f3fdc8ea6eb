/*
 * Loads the mod, starts the integrated server and logs the player in, then reads one verb per line
 * from standard input until end of input or quit. verb turns the words of each line into game
 * actions: commands, ticks, held keys, spawned entities, damage, fired projectiles and clicks on
 * the config screen. Every verb shares the Minecraft client and the server, while the player is
 * looked up again on each call. After every input line, including one whose verb failed,
 * printShown drains the messages each player was shown to standard output.
 */
package com.lorvarix.kamui.example;

import com.lorvarix.kamui.init.ModItems;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;

import org.lwjgl.glfw.GLFW;

/**
 * The host's part, played by typed verbs: boots the mod as Forge would with the game directory run/,
 * starts the integrated server and logs player Dev in at 0.5 64 0.5 in the overworld.
 */
public final class KamuiExample {
    /**
     * Name given to the server start, the first login and every relog.
     */
    private static final String NAME = "Dev";

    private final Minecraft mc = Minecraft.m_91087_();
    /**
     * Null until run starts the server; verb, summon and printShown read it afterwards.
     */
    private MinecraftServer server;

    public static void main(String[] args) throws Exception {
        // Loading uses run as the game directory and happens before the instance exists, so the mc
        // field initialiser runs with the mod already loaded.
        ModLoader.load(Path.of("run"));
        new KamuiExample().run();
    }

    private void run() throws Exception {
        // Started before the login below; verb later uses this server for commands, weather and
        // extra players.
        server = mc.startServer(NAME, 0L);
        mc.login(NAME, 0.5, 64, 0.5);
        System.out.println("Kamui example: " + NAME + " is in the overworld. Type a verb a line (see README), or quit.");
        // Prints what the login itself produced before the first line is read.
        printShown();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends at end of input or on a line that is exactly quit once trimmed, such as '
        // quit '; 'quit now' instead goes to verb and is reported as an unknown verb.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // Blank lines are skipped without calling printShown, so nothing is printed for them.
            if (line.isBlank()) continue;
            try {
                // The whole trimmed line is passed as well, because the slash case, field and
                // click reuse the raw text; splitting on runs of whitespace makes 'tick   5' give
                // the words tick and 5.
                verb(line.trim(), line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
            // Runs after failed verbs too, so messages produced before an exception still appear.
            printShown();
        }
    }

    /**
     * Looked up on every call instead of kept in a field, so verbs act on whichever player the
     * client holds after a relog.
     */
    private ServerPlayer player() { return mc.serverPlayer(); }

    private void verb(String line, String[] w) {
        ServerPlayer player = player();
        Level level = player.m_9236_();
        // Any first word starting with a slash selects the command case, which runs the entire
        // line as the player, e.g. '/time set day'.
        switch (w[0].startsWith("/") ? "/" : w[0]) {
            case "/" -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            // tick alone advances one tick; tick 20 advances twenty.
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "summon" -> summon(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "kill" -> {
                Zombie zombie = nearest(Zombie.class);
                // Entities present before the kill; any ItemEntity missing from this list
                // afterwards is printed as a drop.
                List<Entity> before = level.getEntities();
                // The damage amount is the zombie's own m_21223_ value, sent with a genericKill
                // source.
                zombie.m_6469_(zombie.m_269291_().genericKill(), zombie.m_21223_());
                level.getEntities().stream().filter(e -> e instanceof ItemEntity && !before.contains(e))
                        .forEach(e -> System.out.println("[drop] " + ((ItemEntity) e).m_32055_()));
            }
            case "eat" -> {
                // A new one-item stack is built here rather than taken from the inventory, and the
                // count printed is what that stack holds after the call on its item.
                ItemStack cell = new ItemStack(ModItems.HASHIRAMA_CELL.get());
                cell.getItem().m_5922_(cell, level, player);
                System.out.println("[eat] kamui:hashirama_cell, " + cell.m_41613_() + " left in hand");
            }
            case "relog" -> {
                // Logs out and back in at the same coordinates run uses.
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
            case "key" -> {
                // key n 5 holds N for five ticks, releases it, then ticks once more with the key
                // up; with no count the key is held for one tick.
                int key = key(w[1]);
                GLFW.setKey(key, true);
                tick(w.length > 2 ? Integer.parseInt(w[2]) : 1);
                GLFW.setKey(key, false);
                tick(1);
            }
            // Unlike key these change the key state without ticking, so 'down left_shift', 'tick
            // 10', 'up left_shift' holds shift over ten ticks.
            case "down", "up" -> GLFW.setKey(key(w[1]), w[0].equals("down"));
            case "look" -> player.lookAt(point(w));
            case "tp" -> {
                player.m_6034_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                player.m_20334_(0, 0, 0);
            }
            // Always places stone; BlockPos.containing floors each coordinate, so 0.5 64 -0.5
            // becomes block 0 64 -1.
            case "setblock" -> level.m_7731_(BlockPos.containing(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3])), Blocks.STONE.m_49966_(), 3);
            case "hurt", "attack" -> {
                Zombie zombie = nearest(Zombie.class);
                // hurt applies the given amount to Dev as a mob attack from the nearest zombie;
                // attack makes Dev strike that zombie; both then print the two health values.
                if (w[0].equals("hurt")) player.m_6469_(player.m_269291_().mobAttack(zombie), Float.parseFloat(w[1]));
                else player.attack(zombie);
                System.out.printf("[health] Dev %.1f, zombie %.1f%n", player.m_21223_(), zombie.m_21223_());
            }
            case "shoot" -> shoot(w[1]);
            case "where" -> System.out.println("[where] " + level.m_46472_().m_135782_() + " " + player.position());
            case "hud" -> mc.render().draws.forEach(d -> System.out.println("[hud] " + d));
            // clear gives no rain and no thunder, thunder gives both, and any other word, such as
            // rain, gives rain without thunder.
            case "weather" -> server.m_129783_().setWeather(!w[1].equals("clear"), w[1].equals("thunder"));
            case "config" -> {
                // Builds the config screen from the factory registered with the loading context,
                // passing null as the parent screen; with no factory orElseThrow fails and run
                // prints the error.
                mc.m_91152_(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow()
                        .screenFunction().apply(mc, null));
                printScreen();
            }
            case "field" -> {
                // Fields are numbered from 1 in the order printScreen lists them, so field 2 picks
                // the second EditBox.
                EditBox box = widgets(EditBox.class).get(Integer.parseInt(w[1]) - 1);
                // The box is emptied first, then each character goes through charTyped one at a
                // time.
                box.m_94144_("");
                // The value is everything after the index word: for 'field 2 max power', indexOf
                // finds 2 after the verb and the trimmed remainder is 'max power'.
                for (char c : line.substring(line.indexOf(w[1], w[0].length()) + w[1].length()).trim().toCharArray()) box.charTyped(c);
                printScreen();
            }
            case "click" -> {
                // The label is the rest of the line, so 'click Done' presses the first button
                // whose text contains Done; no match throws.
                String label = line.substring(w[0].length()).trim();
                widgets(Button.class).stream().filter(b -> b.getMessage().getString().contains(label)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no button " + label)).onPress();
                printScreen();
            }
            default -> System.out.println("[error] unknown verb " + w[0]);
        }
    }

    /**
     * Maps a name to the GLFW constant of the same spelling, e.g. left_shift to
     * GLFW_KEY_LEFT_SHIFT; Locale.ROOT keeps upper-casing independent of the default locale, and
     * an unknown name becomes an IllegalArgumentException that run prints.
     */
    private static int key(String name) {
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no key " + name);
        }
    }

    /**
     * Words 1 to 3 are read as x, y and z.
     */
    private static Vec3 point(String[] w) {
        return new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
    }

    /** Fires a projectile at Dev's eyes from 5 blocks in front of them, and ticks until it lands. */
    private void shoot(String type) {
        ServerPlayer player = player();
        Level level = player.m_9236_();
        // The zombie only serves as owner of the projectile; it is never added to the level.
        Zombie shooter = new Zombie(level);
        Projectile projectile = switch (type) {
            case "arrow" -> new Arrow(level, shooter);
            case "spectral_arrow" -> new SpectralArrow(level, shooter);
            case "trident" -> new ThrownTrident(level, shooter, new ItemStack(Items.f_42713_));
            case "potion" -> new ThrownPotion(level, shooter);
            case "snowball" -> new Snowball(level, shooter);
            case "egg" -> new ThrownEgg(level, shooter);
            case "ender_pearl" -> new ThrownEnderpearl(level, shooter);
            case "wither_skull" -> new WitherSkull(level, shooter, 0, 0, 0);
            case "dragon_fireball" -> new DragonFireball(level, shooter, 0, 0, 0);
            case "fireball" -> new LargeFireball(level, shooter, 0, 0, 0, 1);
            case "small_fireball" -> new SmallFireball(level, shooter, 0, 0, 0);
            default -> throw new IllegalArgumentException("no projectile " + type);
        };
        Vec3 eyes = player.m_20299_(1.0F);
        // from is the eye position moved by m_20154_ scaled by 5, the point the method comment
        // places in front of Dev.
        Vec3 from = eyes.m_82549_(player.m_20154_().m_82490_(5));
        projectile.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        // Movement is the direction from the start point back to the eyes, normalized and passed
        // through m_82490_ with 1.5, so every kind heads straight at Dev.
        projectile.setDeltaMovement(eyes.subtract(projectile.position()).normalize().m_82490_(1.5));
        level.m_7967_(projectile);
        // Stops after at most 100 ticks, or earlier once m_213877_ is true or the projectile's
        // level is no longer the one it was fired in, as when it is carried into another level.
        for (int i = 0; i < 100 && !projectile.m_213877_() && projectile.m_9236_() == level; i++) mc.tick();
        System.out.printf("[health] Dev %.1f%n", player.m_21223_());
    }

    private <T> List<T> widgets(Class<T> type) {
        // Widget verbs need an open screen; config is the verb here that opens one.
        if (mc.screen == null) throw new IllegalStateException("no screen is open (config opens one)");
        // Keeps the screen's renderable order, which fixes the field numbers printScreen shows and
        // field uses.
        return mc.screen.renderables().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private void printScreen() {
        if (mc.screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        System.out.println("[screen] " + mc.screen.getTitle().getString());
        List<EditBox> boxes = widgets(EditBox.class);
        for (int i = 0; i < boxes.size(); i++) {
            // Each line shows the field's label and its current value, numbered from 1.
            System.out.println("[field " + (i + 1) + "] " + boxes.get(i).getMessage().getString() + ": " + boxes.get(i).m_94155_());
        }
        widgets(Button.class).forEach(b -> System.out.println("[button] " + b.getMessage().getString()));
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
            // Logs an extra player in under the name after player:, e.g. player:Bob, in the level
            // from m_129783_; printShown prefixes that player's lines with the name.
            server.m_6846_().login(what.substring("player:".length()), server.m_129783_(), x, y, z);
        } else {
            // Any other kind prints usage and spawns nothing, without throwing.
            System.out.println("[error] summon zombie|item|player:<Name> <x> <y> <z>");
        }
    }

    private <T extends Entity> T nearest(Class<T> type) {
        // Picks the instance with the smallest m_20238_ to the player's position; none present
        // throws, e.g. 'no zombie here', which run prints.
        return player().m_9236_().getEntities().stream().filter(type::isInstance).map(type::cast)
                .min(Comparator.comparingDouble(e -> e.m_20238_(player().position())))
                .orElseThrow(() -> new IllegalStateException("no " + type.getSimpleName().toLowerCase() + " here"));
    }

    /** Prints and forgets what each player was shown; the lines of others carry their name. */
    private void printShown() {
        for (Player p : server.m_6846_().m_11314_()) {
            // Lines of the current player are printed bare; others get their scoreboard name and a
            // space, e.g. 'Bob [actionbar] ...'.
            String who = p == player() ? "" : p.getScoreboardName() + " ";
            p.shown.forEach(s -> System.out.println(who + s));
            // Clearing after printing keeps each line from being printed again after the next
            // verb.
            p.shown.clear();
        }
        // The client-side player keeps its own list, also printed bare and cleared, so client
        // output such as sounds appears too.
        mc.f_91074_.shown.forEach(System.out::println);
        mc.f_91074_.shown.clear();
    }
}
