// Stand-in for Minecraft's ClickEvent: an action and its value, kept for reading.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return this.action;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return "ClickEvent{" + action + ", " + value + "}";
    }

    public enum Action {
        OPEN_URL,
        RUN_COMMAND
    }
}
