// Stand-in for Minecraft's CreativeModeTab: a named tab items are put in.
package net.minecraft.world.item;

public class CreativeModeTab {
    /** TAB_FOOD */
    public static final CreativeModeTab f_40750_ = new CreativeModeTab("food");

    private final String label;

    public CreativeModeTab(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "CreativeModeTab[" + this.label + "]";
    }
}
