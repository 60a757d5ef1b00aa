// Stand-in for Minecraft 1.20.1's HoverEvent: what hovering a piece of chat text shows.
package net.minecraft.network.chat;

public record HoverEvent(Action<?> action, Object value) {
    public static final class Action<T> {
        /** SHOW_TEXT: a component shown as a tooltip. */
        public static final Action<Component> f_130831_ = new Action<>("show_text");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
