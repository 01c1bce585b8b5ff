// Stand-in for Minecraft's TicketType: only what trmysticism calls.
package net.minecraft.server.level;

/** A kind of chunk ticket (a reason to keep chunks loaded), with the type of its key. */
public class TicketType<T> {
    /** POST_TELEPORT: keeps the chunks around an entity that just teleported (key: its id). */
    public static final TicketType<Integer> f_9448_ = new TicketType<>("post_teleport", 5);

    private final String name;
    private final long timeout;

    public TicketType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return name;
    }
}
