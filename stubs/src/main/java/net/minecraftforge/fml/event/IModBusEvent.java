// Stand-in for FML's IModBusEvent: marker of the events a mod bus carries (it refuses listeners for others).
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
