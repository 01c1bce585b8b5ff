// Stand-in for Minecraft's InputConstants: keyboard keys by key code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** getKey(keyCode, scanCode) */
    public static Key m_84827_(int keyCode, int scanCode) {
        // Ignores scanCode; Minecraft uses it when keyCode is -1.
        return new Key(keyCode);
    }

    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.value == value;
        }

        @Override
        public int hashCode() {
            return value;
        }
    }
}
