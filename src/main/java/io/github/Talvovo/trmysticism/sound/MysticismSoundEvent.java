/*
 * A SoundEvent whose constructor puts the given path under the trmysticism namespace.
 */
package io.github.Talvovo.trmysticism.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class MysticismSoundEvent extends SoundEvent {
    public MysticismSoundEvent(String name) {
        super(new ResourceLocation("trmysticism", name));
    }
}
