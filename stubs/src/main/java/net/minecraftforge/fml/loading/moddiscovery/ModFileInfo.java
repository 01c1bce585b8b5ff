// Stand-in for FML's ModFileInfo: what a mod's META-INF/mods.toml says about the mod (id, version).
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {
    private final String modId;
    private final String version;

    public ModFileInfo(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public String versionString() {
        return version;
    }
}
