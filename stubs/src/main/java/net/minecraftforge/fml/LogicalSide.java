// Stand-in for FML's LogicalSide: the logical client or server a tick runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
