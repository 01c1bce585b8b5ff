/*
 * Declares an empty mixin on the client level class, with priority 10000.
 */
package io.github.Talvovo.trmysticism.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = ClientLevel.class, priority = 10000)
public abstract class ClientLevelMixin {
}
