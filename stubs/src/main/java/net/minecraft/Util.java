// Stand-in for Minecraft 1.20.1's Util: the platform, which opens files and folders; the stand-in prints
// what would be opened.
package net.minecraft;

import java.io.File;
import java.util.Locale;

import host.Host;

public final class Util {
    private Util() {}

    /** getPlatform. */
    public static OS m_137581_() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        if (name.contains("solaris") || name.contains("sunos")) return OS.SOLARIS;
        if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;

        /** openFile: shows the file or folder in the system's viewer. */
        public void m_137644_(File file) {
            Host.print("open: " + file.getPath());
        }
    }
}
