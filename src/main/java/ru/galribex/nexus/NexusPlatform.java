/*
 * Holds mutable static runtime facts that keep these defaults until the loader-specific side
 * assigns them. Because mods is a supplier, its list is produced only when it is read.
 */
package ru.galribex.nexus;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

/** Runtime facts supplied by the loader-specific side. */
public final class NexusPlatform {
    public static Path gameDir = Path.of(".");
    public static Path configDir = Path.of("config");
    public static String version = "?";
    public static String minecraft = "1.20.1";
    public static String loader = "?";
    public static Supplier<List<String>> mods = List::of;
    private NexusPlatform() {}
}
