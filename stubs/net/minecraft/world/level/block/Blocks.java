// Stand-in for Minecraft 1.20.1 (the host): the vanilla blocks the mod and the host name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", BlockBehaviour.Properties.m_284310_().m_222994_());
    /**
     * The game also marks stone as needing the correct tool for drops; this stub leaves that flag
     * out.
     */
    public static final Block STONE = register("stone", BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F));
    public static final Block f_50752_ = register("bedrock", unbreakable());
    public static final Block f_50375_ = register("barrier", unbreakable());
    public static final Block f_50272_ = register("command_block", unbreakable());
    public static final Block f_50447_ = register("repeating_command_block", unbreakable());
    public static final Block f_50448_ = register("chain_command_block", unbreakable());

    private static BlockBehaviour.Properties unbreakable() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_();
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
