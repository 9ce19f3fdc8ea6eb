// Stand-in for Minecraft 1.20.1 (the host): the integrated client, with its server, its player, its ticks and its frames.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Minecraft {
    public static final boolean f_91002_ = System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("mac");
    /**
     * The GUI size is fixed here, while Minecraft derives it from the window size and GUI scale.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font();
    public final ForgeGui gui = new ForgeGui(this);
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen screen;
    private final Window window = new Window(1L);
    private final RenderTarget mainRenderTarget = new RenderTarget(1280, 720);
    private MinecraftServer server;
    private long ticks;
    private long lastFrameTick;
    private float deltaFrameTime;

    public static Minecraft m_91087_() { return INSTANCE; }

    /** The game ticks that passed between the last two frames. */
    public float m_91297_() { return deltaFrameTime; }

    public Window m_91268_() { return window; }

    public RenderTarget m_91385_() { return mainRenderTarget; }

    /** Opens a screen at the GUI size, or closes the open one (null). */
    public void m_91152_(Screen screen) {
        // The old screen gets no removed() call here, unlike Minecraft.
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Starts the integrated server, owned by the named player. */
    public MinecraftServer startServer(String owner, long seed) {
        server = new MinecraftServer(owner, seed);
        return server;
    }

    public MinecraftServer getSingleplayerServer() { return server; }

    /** Joins the server as the named player at a place in the overworld (or where it logged out). */
    public ServerPlayer login(String name, double x, double y, double z) {
        f_91074_ = new LocalPlayer(new ClientLevel(server.m_129783_().m_46472_()), Player.createPlayerUUID(name), name);
        ServerPlayer player = server.m_6846_().login(name, server.m_129783_(), x, y, z);
        f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
        return player;
    }

    public void logout() {
        server.m_6846_().logout(serverPlayer());
        f_91074_ = null;
        f_91073_ = null;
    }

    /** The local player's own player on the integrated server. */
    public ServerPlayer serverPlayer() {
        return server == null || f_91074_ == null ? null : server.m_6846_().getPlayer(f_91074_.m_20148_());
    }

    /** One game tick: the client tick (the local player following its server player), then the server's. */
    public void tick() {
        ticks++;
        ServerPlayer player = serverPlayer();
        if (player != null) {
            f_91074_.f_19797_ = player.f_19797_;
            f_91074_.getActiveEffectsMap().clear();
            f_91074_.getActiveEffectsMap().putAll(player.getActiveEffectsMap());
            if (f_91073_.m_46472_() != player.m_9236_().m_46472_()) f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The server ticks on this thread, after the client, while Minecraft runs its integrated
        // server on a thread of its own.
        server.tick();
    }

    /** One frame: the level's stages, the HUD overlays, the effect icons, then the open screen. */
    public GuiGraphics render() {
        // Counts whole ticks, so two frames in one tick give 0; Minecraft's value is fractional.
        deltaFrameTime = ticks - lastFrameTick;
        lastFrameTick = ticks;
        if (f_91073_ != null) {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
            }
        }
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        ModLoader.overlays.values().forEach(overlay -> overlay.render(gui, graphics, 0.0F, GUI_WIDTH, GUI_HEIGHT));
        if (f_91074_ != null) {
            int x = GUI_WIDTH;
            for (MobEffectInstance effect : f_91074_.getActiveEffects()) {
                x -= 25;
                if (!IClientMobEffectExtensions.of(effect).renderGuiIcon(effect, gui, graphics, x, 1, 0.0F, 1.0F)) {
                    ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.getEffect());
                    graphics.m_280411_(new ResourceLocation(id.getNamespace(), "textures/mob_effect/" + id.getPath() + ".png"),
                            x + 3, 4, 18, 18, 0, 0, 18, 18, 18, 18);
                }
            }
        }
        if (screen != null) screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics;
    }
}
