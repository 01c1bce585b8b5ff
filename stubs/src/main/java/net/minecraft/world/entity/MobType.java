// Stand-in for Minecraft's MobType: only what trmysticism calls.
package net.minecraft.world.entity;

public class MobType {
    /** What a living entity is when it says nothing else. */
    static final MobType UNDEFINED = new MobType();
    public static final MobType f_21640_ = new MobType();
    public static final MobType f_21641_ = new MobType();
}
