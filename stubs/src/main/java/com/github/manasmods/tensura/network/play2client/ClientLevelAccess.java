// Stand-in helper of Tensura's client packets: the client level that received packets act on.
package com.github.manasmods.tensura.network.play2client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ClientLevelAccess {
    @Nullable
    public static Level level() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft == null ? null : minecraft.f_91073_;
    }
}
