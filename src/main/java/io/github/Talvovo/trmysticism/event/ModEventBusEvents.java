/*
 * Gives each of this mod's entity types its attribute set when Forge asks for them on the mod
 * event bus. registerAttributes puts thirteen pairs into the event, each pairing a registered type
 * from MysticismEntityTypes with the builder returned by that entity class's static setAttributes.
 */
package io.github.Talvovo.trmysticism.event;

import io.github.Talvovo.trmysticism.entity.AiHoshinoEntity;
import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;
import io.github.Talvovo.trmysticism.entity.ShadowImpEntity;
import io.github.Talvovo.trmysticism.entity.golems.AdamantiteGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.HighMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.OrichalcumGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.PureMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.skill.DispenserEntity;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.entity.skill.TerritoryEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the MOD bus rather than FORGE, because EntityAttributeCreationEvent is posted on
 * the mod bus and a FORGE-bus subscription would never receive it.
 */
@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The .get() calls resolve registered entity types, which works here because this event
        // fires after the registries are filled. Each type is put once; a new living entity type
        // needs its own line here, since Forge expects attributes for every living entity type.
        event.put(MysticismEntityTypes.SHADOW_SUBORDINATE.get(), ShadowSubordinateEntity.setAttributes());
        event.put(MysticismEntityTypes.OKAMI.get(), OkamiEntity.setAttributes());
        event.put(MysticismEntityTypes.LOW_MAGISTEEL_GOLEM.get(), LowMagisteelGolemEntity.setAttributes());
        event.put(MysticismEntityTypes.HIGH_MAGISTEEL_GOLEM.get(), HighMagisteelGolemEntity.setAttributes());
        event.put(MysticismEntityTypes.PURE_MAGISTEEL_GOLEM.get(), PureMagisteelGolemEntity.setAttributes());
        event.put(MysticismEntityTypes.ORICHALCUM_GOLEM.get(), OrichalcumGolemEntity.setAttributes());
        event.put(MysticismEntityTypes.ADAMANTITE_GOLEM.get(), AdamantiteGolemEntity.setAttributes());
        event.put(MysticismEntityTypes.AI_HOSHINO.get(), AiHoshinoEntity.setAttributes());

        event.put(MysticismEntityTypes.SENTRY.get(), SentryEntity.setAttributes());
        event.put(MysticismEntityTypes.DISPENSER.get(), DispenserEntity.setAttributes());
        event.put(MysticismEntityTypes.RADIANT_LION.get(), RadiantLionEntity.setAttributes());
        event.put(MysticismEntityTypes.SHADOW_IMP.get(), ShadowImpEntity.setAttributes());
        event.put(MysticismEntityTypes.TERRITORY.get(), TerritoryEntity.setAttributes());
    }
}
