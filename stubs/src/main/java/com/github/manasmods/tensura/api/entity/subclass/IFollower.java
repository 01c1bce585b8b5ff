// Stand-in for the host mod's IFollower: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.subclass;

public interface IFollower {

    boolean shouldFollow();
}
