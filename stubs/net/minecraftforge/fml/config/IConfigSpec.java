// Stand-in for Forge's FML config (the host): a spec that reads its values from a config and writes them to one.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    void acceptConfig(CommentedConfig config);

    void save(CommentedConfig config);
}
