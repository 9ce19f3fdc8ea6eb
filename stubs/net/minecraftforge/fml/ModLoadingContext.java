// Stand-in for Forge's FML (the host): keeps the extension points a mod registers.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<Class<?>, Supplier<?>> extensionPoints = new ConcurrentHashMap<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public <T extends IExtensionPoint<T>> void registerExtensionPoint(Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
        // All mods share this map, so registering a point again replaces it, while Forge keeps
        // points per mod container.
        extensionPoints.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T extends IExtensionPoint<T>> Optional<T> getExtensionPoint(Class<? extends IExtensionPoint<T>> point) {
        return Optional.ofNullable(extensionPoints.get(point)).map(s -> (T) s.get());
    }
}
