// Stand-in for Minecraft 1.20.1 (the host): chat colours and formats.
package net.minecraft;

public enum ChatFormatting {
    AQUA, BOLD, DARK_GRAY, GOLD, GRAY, LIGHT_PURPLE, RED, YELLOW
}
