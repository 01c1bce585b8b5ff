// Stand-in for Forge's Capability: the identity of one capability type, got from CapabilityManager.get.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) {
        this.name = name;
    }

    /** The capability type's class name. */
    public String getName() {
        return name;
    }

    /** True once a RegisterCapabilitiesEvent listener registered the type. */
    public boolean isRegistered() {
        return registered;
    }

    void markRegistered() {
        registered = true;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
