// Stand-in for Minecraft's Material: only what trmysticism calls.
package net.minecraft.world.level.material;

/** What a block is made of: whether it is solid, blocks motion, can be replaced by placing. */
public class Material {
    /** The materials the stand-in's vanilla blocks use (not named by the mod). */
    public static final Material AIR = new Material(MaterialColor.f_76398_, false, false, true, false);
    public static final Material LIQUID = new Material(MaterialColor.f_76398_, false, false, true, true);
    public static final Material SOLID = new Material(MaterialColor.f_76398_, true, true, false, false);

    private final MaterialColor color;
    private final boolean solid;
    private final boolean blocksMotion;
    private final boolean replaceable;
    private final boolean liquid;

    private Material(MaterialColor color, boolean solid, boolean blocksMotion, boolean replaceable, boolean liquid) {
        this.color = color;
        this.solid = solid;
        this.blocksMotion = blocksMotion;
        this.replaceable = replaceable;
        this.liquid = liquid;
    }

    /** isSolid */
    public boolean m_76333_() {
        return solid;
    }

    /** isReplaceable */
    public boolean m_76336_() {
        return replaceable;
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    public static class Builder {
        private final MaterialColor color;
        private boolean solid = true;
        private boolean blocksMotion = true;
        private boolean replaceable;
        private boolean liquid;

        public Builder(MaterialColor color) {
            this.color = color;
        }

        /** noCollider: entities pass through. */
        public Material.Builder m_76353_() {
            this.blocksMotion = false;
            return this;
        }

        /** nonSolid */
        public Material.Builder m_76354_() {
            this.solid = false;
            return this;
        }

        /** build */
        public Material m_76359_() {
            return new Material(color, solid, blocksMotion, replaceable, liquid);
        }
    }
}
