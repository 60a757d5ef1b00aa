// Stand-in for Minecraft 1.20.1's KeyMapping: a named key binding that counts presses (clicks) and knows
// whether its key is held. The host routes key presses here through click and set, as vanilla's keyboard
// handler does.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final String name;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = InputConstants.Type.KEYSYM.m_84895_(keyCode);
        ALL.put(name, this);
        MAP.put(key, this);
    }

    /** click: one more press of the binding on that key, if any. */
    public static synchronized void m_90835_(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    /** set: the binding on that key, if any, is now held or released. */
    public static synchronized void m_90837_(InputConstants.Key key, boolean held) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.down = held;
    }

    /** releaseAll, when a screen opens. */
    static synchronized void releaseAll() {
        for (KeyMapping mapping : ALL.values()) {
            mapping.down = false;
            mapping.clickCount = 0;
        }
    }

    /** consumeClick: takes one counted press, if there is one. */
    public synchronized boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown. */
    public boolean m_90857_() {
        return down;
    }

    /** getTranslatedKeyMessage: the bound key's name as shown, e.g. "V". */
    public Component m_90863_() {
        return key.m_84875_();
    }

    /** saveString: the bound key's id, e.g. "key.keyboard.v". */
    public String m_90865_() {
        return key.m_84874_();
    }

    /** matches(keysym, scancode): whether this is the key pressed. */
    public boolean m_90832_(int keysym, int scancode) {
        return keysym == -1
                ? key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scancode
                : key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keysym;
    }

    /** getName: the translation key naming the binding, e.g. "key.jump". */
    public String m_90860_() {
        return name;
    }

    /** setKey: binds another key; the lookup by key is rebuilt. */
    public void m_90848_(InputConstants.Key key) {
        synchronized (KeyMapping.class) {
            this.key = key;
            MAP.clear();
            for (KeyMapping m : ALL.values()) MAP.put(m.key, m);
        }
    }
}
