/*
 * Runs the Fantasy World dimension tied to the MEPHISTO skill. A player whose persistent data
 * holds InsideFantasyWorld gets a 3600-tick timer on entering the dimension and is pulled back on
 * every tick it is found elsewhere. When the timer fires or the player logs out, handleExit
 * returns each recorded entity in the player's level to its stored place and clears the flags.
 * Separately, the skill instance's own InFantasyWorld tag shields its holder from harmful effects
 * and lets it break blocks there, while explosions in the dimension leave blocks intact.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.util.TimerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class MephistoHandler {

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        if (event.getTo() == MysticismDimensions.FANTASY_WORLD) {
            CompoundTag tag = player.getPersistentData();
            // The flag must already be set before the move, so only players sent in with
            // InsideFantasyWorld get the message and timer; other arrivals are ignored.
            if(tag.m_128471_("InsideFantasyWorld")) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.fantasy_world.entered_fantasy_world")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                // Send the player back out once the stay runs out
                TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("MephistoStartFantasy" + player.m_20148_());
                // Each player's stay has its own timer, named by its UUID. When it
                // fires, handleExit returns the player, then the timer is stopped and reset so it
                // can start again.
                timer.start(3600, () -> {
                    handleExit(player);
                    timer.stop();
                    timer.reset();
                });
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event){
        Player player = event.player;
        MinecraftServer minecraftServer = player.m_20194_();
        if (minecraftServer == null) return;

        // The lookup can be null, and that case sends an error message below instead of moving the
        // player.
        ServerLevel world = minecraftServer.m_129880_(MysticismDimensions.FANTASY_WORLD);
        CompoundTag tag = player.getPersistentData();

        // Keep players flagged as inside the Fantasy World from leaving it
        if(tag.m_128471_("InsideFantasyWorld")){
            // With no phase check this runs for both phases of every player tick, so a flagged
            // player is moved back to 53, -17, 25 in the Fantasy World on the same tick it shows
            // up anywhere else.
            if(player.m_9236_().m_46472_() != MysticismDimensions.FANTASY_WORLD){
                if(world != null)
                    SkillHelper.moveAcrossDimensionTo(player, 53, -17, 25, 1, 1, world);
                else
                    player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
            }
        }
    }

    /**
     * Any other level makes this throw IllegalArgumentException, and the level is then fetched
     * again from its server, so templates go into the server's own Fantasy World instance.
     */
    public static void loadFantasyWorldStructures(ServerLevel world) {
        if (world.m_46472_() != MysticismDimensions.FANTASY_WORLD) {
            throw new IllegalArgumentException("This method can only be used to load the Fantasy World dimension.");
        }

        MinecraftServer minecraftServer = world.m_7654_();
        if (minecraftServer == null) return;

        ServerLevel fantasyWorld = minecraftServer.m_129880_(MysticismDimensions.FANTASY_WORLD);
        if (fantasyWorld != null) {
            StructureTemplateManager templateManager = fantasyWorld.m_215082_();
            StructurePlaceSettings settings = new StructurePlaceSettings();

            // Placement origins by template index: entry 0 is for fantasy_world_1, entry 1 for
            // fantasy_world_2 and entry 2 for fantasy_world_3.
            int[][] positions = {
                    {26, -20, 9},
                    {26, -20, -4},
                    {73, -19, 3}
            };

            List<StructureTemplate> structures = loadTemplates(templateManager);
            for (StructureTemplate template : structures) {
                int index = structures.indexOf(template);
                BlockPos pos = new BlockPos(0, 0, 0);

                // Any index above 2 matches no case and keeps the origin 0, 0, 0.
                switch (index) {
                    case 0 -> pos = new BlockPos(positions[0][0], positions[0][1], positions[0][2]);
                    case 1 -> pos = new BlockPos(positions[1][0], positions[1][1], positions[1][2]);
                    case 2 -> pos = new BlockPos(positions[2][0], positions[2][1], positions[2][2]);
                }

                template.m_230328_(fantasyWorld, pos, pos, settings, fantasyWorld.f_46441_, 3);
            }
        }
    }

    private static List<StructureTemplate> loadTemplates(StructureTemplateManager templateManager) {
        List<StructureTemplate> structures = new ArrayList<>();
        // Always yields 18 entries in loop order: indices 0 to 2 name the three fantasy_world
        // templates, and every other index takes the default name.
        for (int i = 0; i < 18; i++) {
            String fileName = switch (i) {
                case 0 -> "fantasy_world/fantasy_world_1";
                case 1 -> "fantasy_world/fantasy_world_2";
                case 2 -> "fantasy_world/fantasy_world_3";
                default -> "";
            };

            ResourceLocation location = new ResourceLocation("trmysticism", fileName);
            // Each lookup result is added as returned, so list position equals i.
            structures.add(templateManager.m_230359_(location));
        }
        return structures;
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event){
        CompoundTag tag = event.getEntity().getPersistentData();
        // A flagged player who logs out mid-stay is returned the same way as when the timer fires.
        if(event.getEntity() instanceof ServerPlayer player){
            if(tag.m_128471_("InsideFantasyWorld"))
                handleExit(player);
        }
    }

    // Returns every recorded entity to its stored position and dimension, then clears the Fantasy World flags
    private static void handleExit(Player player) {
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();

        CompoundTag tag = player.getPersistentData();
        CompoundTag originalPositionsTag = tag.m_128469_("OriginalPositions");
        // A carried player's own origin is written beside its flag in its persistent data.
        if (tag.m_128441_("dimension")) originalPositionsTag.m_128365_(player.m_20148_().toString(), tag);
        // Keys are entity UUID strings; UUID.fromString throws IllegalArgumentException on a key
        // that is not one, which ends the loop. Only entities found by that UUID in the player's
        // current level are moved, and others are skipped.
        for (String key : originalPositionsTag.m_128431_()) {
            UUID entityId = UUID.fromString(key);
            Entity entity = currentLevel.m_8791_(entityId);
            if (entity != null) {
                CompoundTag entityTag = originalPositionsTag.m_128469_(key);
                // The stored coordinates become a BlockPos, so fractional positions are rounded
                // down to block coordinates; for example, x 10.7 becomes 10.
                BlockPos originalPos = new BlockPos(
                        entityTag.m_128459_("x"),
                        entityTag.m_128459_("y"),
                        entityTag.m_128459_("z")
                );
                ResourceKey<Level> originalDimension = ResourceKey.m_135785_(Registry.f_122819_,
                        new ResourceLocation(entityTag.m_128461_("dimension")));

                // A different stored dimension moves the entity through SkillHelper only when that
                // level resolves; if it is null the entity stays put. A matching dimension just
                // sets the position.
                if (!entity.f_19853_.m_46472_().equals(originalDimension)) {
                    ServerLevel originalLevel = player.m_20194_().m_129880_(originalDimension);
                    if (originalLevel != null) {
                        SkillHelper.moveAcrossDimensionTo(entity,
                                originalPos.m_123341_(), originalPos.m_123342_(), originalPos.m_123343_(),
                                1, 1, originalLevel);
                    }
                } else {
                    entity.m_6034_(originalPos.m_123341_(), originalPos.m_123342_(), originalPos.m_123343_());
                }
            }
        }
        // Clearing happens after the loop however many entities were found, so entries that
        // matched no entity are dropped, not retried.
        tag.m_128473_("OriginalPositions");
        tag.m_128379_("InsideFantasyWorld", false);
        // Setting the flag to false and then removing it leaves the key absent, so later reads of
        // it see it as unset.
        tag.m_128473_("InsideFantasyWorld");
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Only the IsMarkedByMephisto mark is removed on death, and no other handler in this class
        // reads it.
        if (entity.getPersistentData().m_128441_("IsMarkedByMephisto")) {
            CompoundTag tag = entity.getPersistentData();
            tag.m_128473_("IsMarkedByMephisto");
        }
    }

    @SubscribeEvent
    public static void potionApplicableEvent(MobEffectEvent.Applicable event){
        // hasSkill screens out entities without MEPHISTO before the storage lookup; the Optional
        // check below still guards against a missing instance.
        if(!SkillUtils.hasSkill(event.getEntity(), UltimateSkills.MEPHISTO.get()))
            return;

        SkillStorage storage = SkillAPI.getSkillsFrom(event.getEntity());
        Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.MEPHISTO.get());

        if (instance.isPresent()) {
            CompoundTag tag = instance.get().getOrCreateTag();
            // This is the skill instance's InFantasyWorld tag, kept apart from the player's
            // InsideFantasyWorld persistent flag that the teleport handlers use.
            if (tag.m_128471_("InFantasyWorld")) {
                MobEffect mobEffect = event.getEffectInstance().m_19544_();
                // DENY rejects any harmful-category effect, plus INFINITE_IMPRISONMENT whatever
                // its category, while the tag is set.
                if (mobEffect.m_19483_() == MobEffectCategory.HARMFUL || event.getEffectInstance().m_19544_() == TensuraMobEffects.INFINITE_IMPRISONMENT.get())
                    event.setResult(Event.Result.DENY);
            }
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.m_46472_() == MysticismDimensions.FANTASY_WORLD) {
            // Emptying the affected-block list lets the explosion go on but stops it from breaking
            // blocks; the entities it hits are left as they are.
            event.getAffectedBlocks().clear();
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = event.getPlayer().m_9236_();
        SkillStorage storage = SkillAPI.getSkillsFrom(event.getPlayer());
        Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.MEPHISTO.get());

        // A breaker in the Fantasy World keeps the break only if its MEPHISTO instance has
        // InFantasyWorld set; any other break there is cancelled, including one by a player
        // without the skill.
        if (level.m_46472_() == MysticismDimensions.FANTASY_WORLD) {
            if(instance.isPresent()){
                CompoundTag tag = instance.get().getOrCreateTag();
                if(tag.m_128471_("InFantasyWorld"))
                    return;
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDestroyBlock(LivingDestroyBlockEvent event) {
        Level level = event.getEntity().m_9236_();
        if (level.m_46472_() == MysticismDimensions.FANTASY_WORLD) {
            // Unlike block breaking, an entity whose MEPHISTO instance lacks the InFantasyWorld
            // tag is not cancelled here; only entities with no instance at all are.
            SkillStorage storage = SkillAPI.getSkillsFrom(event.getEntity());
            Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.MEPHISTO.get());

            if (instance.isPresent()) {
                CompoundTag tag = instance.get().getOrCreateTag();
                if (tag.m_128471_("InFantasyWorld")) {
                    event.setCanceled(false);
                }
            } else {
                event.setCanceled(true);
            }
        }
    }
}
