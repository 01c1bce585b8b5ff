// Stand-in for Minecraft's HoverEvent: an action and its value, kept for reading.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> getAction() {
        return this.action;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "HoverEvent{" + action + ", " + value + "}";
    }

    /**
     * Only show_text is defined; Minecraft also has show_item and show_entity.
     */
    public static final class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>("show_text");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
