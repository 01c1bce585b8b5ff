// Stand-in for Minecraft's GameEventListener: only what trmysticism calls.
package net.minecraft.world.level.gameevent;

/** Something that hears game events (sculk sensors, shriekers, wardens). */
public interface GameEventListener {
}
