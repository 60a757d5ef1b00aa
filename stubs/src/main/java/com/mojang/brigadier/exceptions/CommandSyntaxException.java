// Stand-in for brigadier's CommandSyntaxException: a parse or command error with a readable message and
// the place in the input where it happened.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false); // no stack trace, as brigadier by default
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Like brigadier: "Unknown command at position 4: /foo<--[HERE]". */
    @Override
    public String getMessage() {
        int at = Math.min(input.length(), cursor);
        String before = input.substring(Math.max(0, at - 10), at);
        return rawMessage + " at position " + cursor + ": " + (at > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
