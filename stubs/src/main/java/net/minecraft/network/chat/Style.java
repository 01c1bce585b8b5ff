// Stand-in for Minecraft's chat Style: an immutable colour/flags/click/hover record, only what trmysticism calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null);

    private final Integer color;
    private final Boolean italic;
    private final Boolean underlined;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, Boolean italic, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.italic = italic;
        this.underlined = underlined;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting format) {
        return new Style(format == null ? null : format.m_126665_(), italic, underlined, clickEvent, hoverEvent);
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) {
        return new Style(rgb, italic, underlined, clickEvent, hoverEvent);
    }

    /** withItalic */
    public Style m_131155_(Boolean value) {
        return new Style(color, value, underlined, clickEvent, hoverEvent);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean value) {
        return new Style(color, italic, value, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        return new Style(color, italic, underlined, event, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent event) {
        return new Style(color, italic, underlined, clickEvent, event);
    }

    /** Combines: this style's set values win over the given parent's. */
    Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    public Integer getColorValue() {
        return this.color;
    }

    public Boolean getItalic() {
        return this.italic;
    }

    public Boolean getUnderlined() {
        return this.underlined;
    }

    public ClickEvent getClickEvent() {
        return this.clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return this.hoverEvent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && java.util.Objects.equals(s.italic, italic)
                && java.util.Objects.equals(s.underlined, underlined) && java.util.Objects.equals(s.clickEvent, clickEvent)
                && java.util.Objects.equals(s.hoverEvent, hoverEvent);
    }

    @Override
    public int hashCode() {
        // Only colour and the two flags are hashed here, while Minecraft's Style also hashes its
        // click and hover events.
        return java.util.Objects.hash(color, italic, underlined);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : String.format("#%06X", color)) + ", italic=" + italic
                + ", underlined=" + underlined + ", click=" + clickEvent + ", hover=" + hoverEvent + "}";
    }
}
