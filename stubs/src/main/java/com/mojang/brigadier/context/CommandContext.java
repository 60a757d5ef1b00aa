// Stand-in for brigadier's CommandContext (and its builder): the parsed arguments and the nodes they came from,
// and the command to run.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
    /** A node the parser went through and the input range [start, end) it read. */
    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {
    }

    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    /** A copy for one parse branch, so a failed branch leaves this one untouched. */
    public CommandContext<S> copy() {
        CommandContext<S> c = new CommandContext<>();
        c.arguments.putAll(arguments);
        c.nodes.addAll(nodes);
        c.command = command;
        return c;
    }

    public Command<S> getCommand() { return command; }

    public List<ParsedNode<S>> getNodes() { return nodes; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName()
                    + ", not " + clazz.getSimpleName());
        return clazz.cast(value);
    }

    public void withArgument(String name, Object value) { arguments.put(name, value); }

    public void withNode(CommandNode<S> node, int start, int end) { nodes.add(new ParsedNode<>(node, start, end)); }

    public void withCommand(Command<S> command) { this.command = command; }
}
