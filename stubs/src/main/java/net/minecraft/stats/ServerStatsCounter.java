// Stand-in for Minecraft's ServerStatsCounter: the statistic values a server keeps for a player.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}
