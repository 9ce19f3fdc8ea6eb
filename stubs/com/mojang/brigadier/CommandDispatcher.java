// Stand-in for Mojang's brigadier (the host's command library): the command tree, parsed word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    /** Each word takes a literal child of that name, else the first argument child that parses it; only children whose requirement the source meets count. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits on whitespace, so no argument can hold a space, unlike brigadier's quoted and
        // greedy strings.
        for (String word : input.trim().split("\\s+")) {
            CommandNode<S> next = node.children.stream()
                    .filter(c -> c.type == null && c.name.equals(word) && c.requirement.test(source)).findFirst().orElse(null);
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.children) {
                if (next != null) break;
                if (child.type == null || !child.requirement.test(source)) continue;
                try {
                    arguments.put(child.name, child.type.parse(word));
                    next = child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
