package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's CommandDispatcher: registered literal commands, run by their word. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        literals.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        LiteralArgumentBuilder<S> literal = literals.get(words[0]);
        if (literal == null || literal.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        if (words.length > 1) {
            throw new CommandSyntaxException("Incorrect argument for command: " + input);
        }
        return literal.getCommand().run(new CommandContext<>(source));
    }
}
