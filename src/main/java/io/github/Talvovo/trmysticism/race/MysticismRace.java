/*
 * Abstract base for the mod's races, adding spirit and ant flags that default to false for
 * subclasses to override.
 */
package io.github.Talvovo.trmysticism.race;

import com.github.manasmods.tensura.race.Race;

public abstract class MysticismRace extends Race {

    public MysticismRace(Difficulty difficulty) {
        super(difficulty);
}
    public boolean isSpirit() {
        return false;
    }
    // Indicates ant-like races
    public boolean isAnt() { return false; }

}
