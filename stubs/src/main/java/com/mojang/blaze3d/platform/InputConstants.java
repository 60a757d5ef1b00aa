// Stand-in for Minecraft 1.20.1's InputConstants: keys by GLFW code and by name ("key.keyboard.right.shift"),
// and which keys the host holds down (there is no real keyboard; GLFW is never called).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

public class InputConstants {
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        String[] specials = {"32 space", "39 apostrophe", "44 comma", "45 minus", "46 period", "47 slash",
                "59 semicolon", "61 equal", "91 left.bracket", "92 backslash", "93 right.bracket", "96 grave.accent",
                "256 escape", "257 enter", "258 tab", "259 backspace", "260 insert", "261 delete", "262 right",
                "263 left", "264 down", "265 up", "266 page.up", "267 page.down", "268 home", "269 end",
                "280 caps.lock", "281 scroll.lock", "282 num.lock", "283 print.screen", "284 pause",
                "330 keypad.decimal", "331 keypad.divide", "332 keypad.multiply", "333 keypad.subtract",
                "334 keypad.add", "335 keypad.enter", "336 keypad.equal", "340 left.shift", "341 left.control",
                "342 left.alt", "343 left.win", "344 right.shift", "345 right.control", "346 right.alt",
                "347 right.win", "348 menu", "-1 unknown"};
        for (String s : specials) NAMES.put(Integer.parseInt(s.substring(0, s.indexOf(' '))), s.substring(s.indexOf(' ') + 1));
        for (int c = '0'; c <= '9'; c++) NAMES.put(c, String.valueOf((char) c));
        for (int c = 'A'; c <= 'Z'; c++) NAMES.put(c, String.valueOf((char) c).toLowerCase(Locale.ROOT));
        for (int i = 0; i <= 24; i++) NAMES.put(290 + i, "f" + (i + 1));
        for (int i = 0; i <= 9; i++) NAMES.put(320 + i, "keypad." + i);
    }

    /** isKeyDown: true while the host holds that key (GLFW code) down; the window is not looked at. */
    public static boolean m_84830_(long window, int key) {
        return HELD.contains(key);
    }

    /** For the host: marks a key (GLFW code) held or released, for isKeyDown. */
    public static void hold(int key, boolean down) {
        if (down) HELD.add(key);
        else HELD.remove(key);
    }

    /** getKey(keysym, scancode): the keyboard key, or the scan code when the key has no GLFW code. */
    public static Key m_84827_(int keysym, int scancode) {
        return keysym == -1 ? Type.SCANCODE.m_84895_(scancode) : Type.KEYSYM.m_84895_(keysym);
    }

    /** getKey(name): the key named e.g. "key.keyboard.v" or "scancode.12"; else UNKNOWN. */
    public static Key m_84851_(String name) {
        try {
            if (name.startsWith("key.keyboard."))
                for (Map.Entry<Integer, String> e : NAMES.entrySet())
                    if (e.getValue().equals(name.substring(13))) return Type.KEYSYM.m_84895_(e.getKey());
            if (name.startsWith("scancode.")) return Type.SCANCODE.m_84895_(Integer.parseInt(name.substring(9)));
        } catch (NumberFormatException e) {
            // a malformed number names no key
        }
        return Type.KEYSYM.m_84895_(-1);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        /** getOrCreate. */
        public Key m_84895_(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v, switch (this) {
                case KEYSYM -> "key.keyboard." + NAMES.getOrDefault(v, "unknown");
                case SCANCODE -> "scancode." + v;
                case MOUSE -> "key.mouse." + (v == 0 ? "left" : v == 1 ? "right" : v == 2 ? "middle" : String.valueOf(v + 1));
            }));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        /** getType. */
        public Type m_84868_() {
            return type;
        }

        /** getValue: the GLFW key code, scan code or mouse button. */
        public int m_84873_() {
            return value;
        }

        /** getName, e.g. "key.keyboard.right.shift". */
        public String m_84874_() {
            return name;
        }

        /** getDisplayName, e.g. "V", "Right Shift", "Not Bound". */
        public Component m_84875_() {
            if (name.equals("key.keyboard.unknown")) return Component.m_237113_("Not Bound");
            StringBuilder text = new StringBuilder();
            for (String word : name.substring(name.indexOf('.', 4) + 1).split("\\.")) {
                if (text.length() > 0) text.append(' ');
                text.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return Component.m_237113_(text.toString());
        }
    }
}
