// Stand-in for Forge's FML (the host): boots the mods as Forge does and finds their resources.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** The roots of the mod files: each folder or jar that holds a META-INF/mods.toml. */
    public static final List<Path> roots = new ArrayList<>();
    public static final EventBus modBus = new EventBus();
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    public static final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    public static Path gameDir = Path.of("run");

    private ModLoader() {
    }

    /** Builds each @Mod class, registers the automatic subscribers, runs the registries and the client setup. */
    public static synchronized void load(Path gameDir) throws Exception {
        if (!roots.isEmpty()) return;
        ModLoader.gameDir = gameDir;
        Items.f_42713_.asItem(); // the game's own blocks and items are registered before any mod is loaded
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // opened by an earlier boot
                }
            }
            roots.add(Path.of(uri).getParent().getParent());
        }
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    // Classes are found by searching their bytes for the annotation's type name,
                    // where Forge reads annotations from its scan of each mod file.
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        String modId = null;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                modId = mod.value();
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus, modId));
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The subscriber's modid is ignored here, while Forge registers a subscriber only for
            // the mod it names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) modBus.post(new RegisterEvent(registry));
        // Client setup, key mappings and overlays are posted whatever FMLEnvironment.dist holds,
        // while Forge posts them only on the physical client.
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runWork();
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        // Every overlay gets the id of the last @Mod class built, whereas Forge uses the id of the
        // mod that registers it.
        modBus.post(new RegisterGuiOverlaysEvent(modId, overlays));
    }

    /** The files <type>/<namespace>/<folder>/<name>.json of the mods, by id namespace:name. */
    public static Map<ResourceLocation, Path> listResources(String type, String folder) {
        Map<ResourceLocation, Path> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path root : roots) {
            Path base = root.resolve(type);
            if (!Files.isDirectory(base)) continue;
            try (Stream<Path> namespaces = Files.list(base)) {
                for (Path namespace : namespaces.toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(f -> f.toString().endsWith(".json")).forEach(f -> {
                            String name = dir.relativize(f).toString().replace(f.getFileSystem().getSeparator(), "/");
                            found.put(new ResourceLocation(namespace.getFileName().toString().replace("/", ""),
                                    name.substring(0, name.length() - ".json".length())), f);
                        });
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot list " + base, e);
            }
        }
        return found;
    }
}
