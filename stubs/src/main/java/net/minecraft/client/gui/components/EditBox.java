// Stand-in for Minecraft's EditBox: a one-line text field; typing edits the value and tells the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private boolean bordered = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setBordered */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    public void setValue(String value) {
        // Keeps the whole text, with no filter and no cursor, where the game's EditBox cuts it to
        // the maximum length (32 by default).
        this.value = value;
        if (responder != null) {
            responder.accept(value);
        }
    }

    /** canConsumeInput: visible and focused. */
    public boolean m_94213_() {
        // Ignores whether the box is editable, which the game's EditBox also requires.
        return visible && m_93696_();
    }


    /** keyPressed: backspace (259) deletes the last character while focused. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94213_()) {
            return false;
        }
        // Only backspace is handled, and it always drops the last character; the game deletes at
        // the cursor and handles more keys.
        if (keyCode == 259) {
            if (!value.isEmpty()) {
                setValue(value.substring(0, value.length() - 1));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return m_7933_(keyCode, scanCode, modifiers);
    }
}
