// Stand-in for Minecraft 1.20.1's OptionInstance: one game option, its options.txt key and its value.
package net.minecraft.client;

public final class OptionInstance<T> {
    final String key;
    private T value;

    OptionInstance(String key, T initial) {
        this.key = key;
        this.value = initial;
    }

    /** get. */
    public T m_231551_() {
        return value;
    }

    /** set. */
    public void m_231514_(T value) {
        this.value = value;
    }
}
