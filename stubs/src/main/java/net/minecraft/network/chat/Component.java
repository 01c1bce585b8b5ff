// Stand-in for Minecraft's chat Component: literal or translatable text with a style and siblings, kept for reading.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

public interface Component {
    /** The literal text, or the translation key, of this component alone. */
    String contents();

    /** Translation arguments ({} for a literal). */
    Object[] args();

    /** getStyle */
    Style m_7383_();

    List<Component> siblings();

    /** copy: a mutable deep copy. */
    MutableComponent m_6881_();

    /** contains: this component is, or has as a (nested) sibling, a component equal to other. */
    default boolean m_240452_(Component other) {
        if (this.equals(other)) {
            return true;
        }
        // Looks only for an equal nested sibling; Minecraft flattens both components into styled
        // pieces and also accepts a matching run of them.
        for (Component sibling : siblings()) {
            if (sibling.m_240452_(other)) {
                return true;
            }
        }
        return false;
    }

    /** getString: the plain text, with translations shown as key[args]. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        // Appends the arguments in brackets after the key; Minecraft's getString looks the key up
        // in the current language and puts the arguments at its format slots.
        if (args().length > 0) {
            sb.append('[');
            for (int i = 0; i < args().length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                Object a = args()[i];
                sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            }
            sb.append(']');
        }
        for (Component s : siblings()) {
            sb.append(s.getString());
        }
        return sb.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, true, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    class Serializer {
        private Serializer() {
        }

        /** toJson: the component tree as chat JSON. */
        public static String m_130703_(Component component) {
            return toJsonTree(component).toString();
        }

        private static JsonObject toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            if (c instanceof MutableComponent m && m.isTranslatable()) {
                o.addProperty("translate", c.contents());
                if (c.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : c.args()) {
                        if (a instanceof Component ac) {
                            with.add(toJsonTree(ac));
                        } else {
                            with.add(String.valueOf(a));
                        }
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", c.contents());
            }
            Style s = c.m_7383_();
            if (s.getColorValue() != null) {
                // Always hex; Minecraft writes the color's name, such as red, when it is one of
                // the named chat colors.
                o.addProperty("color", String.format("#%06X", s.getColorValue()));
            }
            if (s.getItalic() != null) {
                o.addProperty("italic", s.getItalic());
            }
            if (s.getUnderlined() != null) {
                o.addProperty("underlined", s.getUnderlined());
            }
            if (s.getClickEvent() != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", s.getClickEvent().getAction().name().toLowerCase());
                click.addProperty("value", s.getClickEvent().getValue());
                o.add("clickEvent", click);
            }
            if (s.getHoverEvent() != null) {
                JsonObject hover = new JsonObject();
                hover.addProperty("action", s.getHoverEvent().getAction().toString());
                Object v = s.getHoverEvent().getValue();
                if (v instanceof Component hc) {
                    hover.add("contents", toJsonTree(hc));
                } else {
                    hover.addProperty("contents", String.valueOf(v));
                }
                o.add("hoverEvent", hover);
            }
            if (!c.siblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.siblings()) {
                    extra.add(toJsonTree(sib));
                }
                o.add("extra", extra);
            }
            return o;
        }
    }
}
