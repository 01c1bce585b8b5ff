// Stand-in for Tensura's RequestNamingGUIPacket: only its NamingType, which trmysticism names.
package com.github.manasmods.tensura.network.play2server;

public class RequestNamingGUIPacket {
    public enum NamingType {
        HIGH
    }
}
