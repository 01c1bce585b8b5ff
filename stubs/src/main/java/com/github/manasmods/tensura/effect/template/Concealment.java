// Stand-in for the host mod's Concealment: only what trmysticism calls.
package com.github.manasmods.tensura.effect.template;

/**
 * Marks a skill or effect that conceals its holder.
 */
public interface Concealment {
}
