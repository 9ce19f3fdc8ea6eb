// Stand-in for Forge's FML (the host): something a mod hands the loader.
package net.minecraftforge.fml;

public interface IExtensionPoint<T> {
}
