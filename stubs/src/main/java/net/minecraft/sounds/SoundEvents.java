// Stand-in for Minecraft's SoundEvents: the vanilla sounds trmysticism names, each identified by the name the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11665_ = register("f_11665_");
    public static final SoundEvent f_11668_ = register("f_11668_");
    public static final SoundEvent f_11671_ = register("f_11671_");
    public static final SoundEvent f_11672_ = register("f_11672_");
    public static final SoundEvent f_11673_ = register("f_11673_");
    public static final SoundEvent f_11687_ = register("f_11687_");
    public static final SoundEvent f_11689_ = register("f_11689_");
    public static final SoundEvent f_11699_ = register("f_11699_");
    public static final SoundEvent f_11702_ = register("f_11702_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    public static final SoundEvent f_11733_ = register("f_11733_");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11738_ = register("f_11738_");
    public static final SoundEvent f_11757_ = register("f_11757_");
    public static final SoundEvent f_11767_ = register("f_11767_");
    public static final SoundEvent f_11774_ = register("f_11774_");
    public static final SoundEvent f_11776_ = register("f_11776_");
    public static final SoundEvent f_11794_ = register("f_11794_");
    public static final SoundEvent f_11824_ = register("f_11824_");
    public static final SoundEvent f_11837_ = register("f_11837_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11862_ = register("f_11862_");
    public static final SoundEvent f_11867_ = register("f_11867_");
    public static final SoundEvent f_11871_ = register("f_11871_");
    public static final SoundEvent f_11880_ = register("f_11880_");
    public static final SoundEvent f_11887_ = register("f_11887_");
    public static final SoundEvent f_11889_ = register("f_11889_");
    public static final SoundEvent f_11894_ = register("f_11894_");
    public static final SoundEvent f_11909_ = register("f_11909_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_12018_ = register("f_12018_");
    public static final SoundEvent f_12019_ = register("f_12019_");
    public static final SoundEvent f_12031_ = register("f_12031_");
    public static final SoundEvent f_12049_ = register("f_12049_");
    public static final SoundEvent f_12052_ = register("f_12052_");
    public static final SoundEvent f_12053_ = register("f_12053_");
    public static final SoundEvent f_12054_ = register("f_12054_");
    public static final SoundEvent f_12172_ = register("f_12172_");
    public static final SoundEvent f_12173_ = register("f_12173_");
    public static final SoundEvent f_12174_ = register("f_12174_");
    public static final SoundEvent f_12216_ = register("f_12216_");
    public static final SoundEvent f_12268_ = register("f_12268_");
    public static final SoundEvent f_12275_ = register("f_12275_");
    public static final SoundEvent f_12287_ = register("f_12287_");
    public static final SoundEvent f_12313_ = register("f_12313_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12318_ = register("f_12318_");
    public static final SoundEvent f_12321_ = register("f_12321_");
    public static final SoundEvent f_12346_ = register("f_12346_");
    public static final SoundEvent f_12347_ = register("f_12347_");
    public static final SoundEvent f_12362_ = register("f_12362_");
    public static final SoundEvent f_12363_ = register("f_12363_");
    public static final SoundEvent f_12442_ = register("f_12442_");
    public static final SoundEvent f_12471_ = register("f_12471_");
    public static final SoundEvent f_12490_ = register("f_12490_");
    public static final SoundEvent f_12496_ = register("f_12496_");
    public static final SoundEvent f_12513_ = register("f_12513_");
    public static final SoundEvent f_12520_ = register("f_12520_");
    public static final SoundEvent f_144135_ = register("f_144135_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final SoundEvent f_215675_ = register("f_215675_");
    public static final SoundEvent f_215763_ = register("f_215763_");
    public static final SoundEvent f_215769_ = register("f_215769_");
    public static final SoundEvent f_215771_ = register("f_215771_");
    public static final SoundEvent f_215776_ = register("f_215776_");
    public static final SoundEvent f_215777_ = register("f_215777_");
    public static final SoundEvent f_215778_ = register("f_215778_");
    public static final SoundEvent f_215779_ = register("f_215779_");

    // Vanilla sounds the mod looks up by id through ForgeRegistries.SOUND_EVENTS.
    private static final SoundEvent GENERIC_HURT = register("entity.generic.hurt");
    private static final SoundEvent GENERIC_DEATH = register("entity.generic.death");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        // Each sound is registered as minecraft:<name>, so the f_ fields are found in
        // ForgeRegistries.SOUND_EVENTS under their own field names, unlike the game, where ids are
        // sound paths such as entity.generic.hurt.
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent sound = new SoundEvent(id);
        // Registration runs only when this class initializes, so looking up
        // minecraft:entity.generic.hurt finds nothing until SoundEvents has been touched, unlike
        // the game, which registers its sounds during startup.
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
