// Stand-in for Minecraft 1.20.1 (the host): a player name or @s, @p, @a, resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    @Override
    public String parse(String word) { return word; }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = source.getServer().m_6846_().m_11314_();
        // Only @a, @s, @p and exact names are handled here; Minecraft's @r, @e and bracketed
        // filters are not parsed, so they only match as names.
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> List.copyOf(players);
            case "@s" -> source.getEntity() instanceof ServerPlayer self ? List.of(self) : List.of();
            case "@p" -> players.stream().min(Comparator.comparingDouble(p -> p.m_20238_(source.getPosition()))).stream().toList();
            default -> players.stream().filter(p -> p.getScoreboardName().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
