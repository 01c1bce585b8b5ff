// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String contents, boolean translatable, Object[] args) {
        this.contents = contents;
        this.translatable = translatable;
        this.args = args == null ? new Object[0] : args;
    }

    boolean isTranslatable() {
        return this.translatable;
    }

    @Override
    public String contents() {
        return this.contents;
    }

    @Override
    public Object[] args() {
        return this.args;
    }

    @Override
    public Style m_7383_() {
        return this.style;
    }

    @Override
    public List<Component> siblings() {
        return this.siblings;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(Style): the given style's set values override this one's. */
    public MutableComponent m_130948_(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        // Only the colour is taken from the format here, so ITALIC or UNDERLINE set no flag;
        // Minecraft applies any format to the style, including those flags and RESET.
        this.style = this.style.m_131140_(format);
        return this;
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        this.style = op.apply(this.style);
        return this;
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    /** append(String) */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(this.contents, this.translatable, this.args.clone());
        copy.style = this.style;
        for (Component s : this.siblings) {
            copy.siblings.add(s.m_6881_());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.translatable == this.translatable && c.contents.equals(this.contents)
                && java.util.Arrays.equals(c.args, this.args) && c.style.equals(this.style) && c.siblings.equals(this.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.contents, this.translatable, this.siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
