/*
 * Implements a held rifle whose shot, reload and zoom state live in each holder's persistent data
 * under the keys reloadTimestamp, loaded, perfectReload and isZooming. attack spends a reload and
 * starts a cooldown for players. If the holder is zooming and has the HERACLES skill, it also
 * fires a configured bullet and ends the zoom. Using the item turns zooming on, and a use inside
 * the reload window arms perfectReload for the next shot. The per-tick method loads a rifle whose
 * window was missed and adds a penalty cooldown, and it pins the holder to a recorded position. A
 * client-only handler eases the camera FOV through one static factor.
 */
package io.github.Talvovo.trmysticism.item.weapon;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.github.Talvovo.trmysticism.api.ICanAttack;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntiMaterialBulletProjectile;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.materials.MysticismMaterials;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class AntiMaterialSniperRifleItem extends TieredItem implements Vanishable, ICanAttack {
    private static final int RELOAD_TIME = 60;  // 3 sec
    private static final int PENALTY_COOLDOWN = 200;  // 200 = 10 sec
    private static final int MARGIN_OF_ERROR = 10;  // time allowed for a perfect reload
    /**
     * Built once in the constructor and returned only for the main hand slot. Because it is a
     * Guava ImmutableMultimap, callers of getAttributeModifiers can't alter this shared set.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public AntiMaterialSniperRifleItem() {
        super(MysticismMaterials.ANTI_MATERIAL, (new Properties()).m_41491_(TensuraCreativeTab.GEAR).m_41497_(Rarity.EPIC));
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Both amounts come from the ANTI_MATERIAL material and use ADDITION, so they add to the
        // attribute instead of scaling it.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", (double) MysticismMaterials.ANTI_MATERIAL.m_6631_(), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", (double) MysticismMaterials.ANTI_MATERIAL.m_6624_(), AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    /*
     * Game time at which the current reload ends, stored per holder under "reloadTimestamp" in its
     * persistent data by attack as now + RELOAD_TIME. For example,
     * a shot at tick 1000 gives 1060, and any use up to tick 1070 then counts as a perfect reload.
     */
    private static final double ZOOM_SPEED = 0.025D;
    /**
     * Static, so the whole client shares one zoom factor rather than keeping one per player or per
     * stack. A value of 1 makes onFOVUpdate's multiply leave the FOV unchanged.
     */
    private static double zoomFOV = 1D;
    /**
     * Holds one anchor per pinned entity. The map is a field of the item object, not the stack, so
     * every stack backed by this object shares it. Weak keys keep the map from holding entities
     * reachable on its own.
     */
    private final Map<Entity, Vec3> heldPositions = Collections.synchronizedMap(new WeakHashMap<>());

    @Override
    public void m_6883_(ItemStack pStack, Level pLevel, Entity pEntity, int pSlotId, boolean pIsSelected) {
        super.m_6883_(pStack, pLevel, pEntity, pSlotId, pIsSelected);
        if (pEntity instanceof LivingEntity living) {
            // This handles a missed window. Once the level time passes reloadTimestamp +
            // MARGIN_OF_ERROR while "loaded" is still false, the rifle loads itself, and a player
            // also gets PENALTY_COOLDOWN. The m_128441_ check skips holders that never fired,
            // since only attack writes false. Example: a shot at 500 sets 560, and at tick 571
            // this branch runs.
            if(pLevel.m_46467_() > living.getPersistentData().m_128454_("reloadTimestamp") + MARGIN_OF_ERROR && living.getPersistentData().m_128441_("loaded") && !living.getPersistentData().m_128471_("loaded")) {
                living.getPersistentData().m_128379_("loaded", true);
                if (living instanceof Player player) {
                    player.m_36335_().m_41524_(MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get(), PENALTY_COOLDOWN);
                }
            }
            // When isZooming is set but m_21055_(this) is false, this clears the zoom flag and
            // skips pinning for the tick.
            if (living.getPersistentData().m_128471_("isZooming") && !living.m_21055_(this)) {
                m_5551_(pStack, pLevel, living, 0);
                return;
            }
            // Pinning stops and the anchor is dropped in two cases: when this rifle is not in use,
            // or when the velocity's f_82480_ is below the negated gravity attribute. The next
            // pinned tick then records a new anchor.
            if (living.m_20184_().f_82480_ < -living.m_21133_(ForgeMod.ENTITY_GRAVITY.get()) || !(living.m_6117_() && living.m_21211_().m_150930_(this))) {
                heldPositions.remove(living);
                return;
            }
            // The first pinned tick stores the current position, and later ticks reuse it, so the
            // holder keeps being put back at that spot.
            Vec3 heldPos = heldPositions.computeIfAbsent(living, Entity::m_20182_);
            if (pEntity instanceof ServerPlayer player) {
                // Server players are moved with m_9780_ on their connection, with Y_ROT and X_ROT
                // in the relative set. Any other entity gets m_6027_ with the same coordinates.
                Set<ClientboundPlayerPositionPacket.RelativeArgument> flags = new HashSet<>(Set.of(ClientboundPlayerPositionPacket.RelativeArgument.Y_ROT, ClientboundPlayerPositionPacket.RelativeArgument.X_ROT));
                player.f_8906_.m_9780_(heldPos.f_82479_, heldPos.f_82480_, heldPos.f_82481_, player.m_146908_(), player.m_146909_(), flags);
            } else pEntity.m_6027_(heldPos.f_82479_, heldPos.f_82480_, heldPos.f_82481_);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // A use no later than MARGIN_OF_ERROR ticks after reloadTimestamp loads the rifle and arms
        // perfectReload. Example: a shot at 500 sets 560. A use at 568 qualifies, but one at 575
        // does not, and m_6883_ then loads the rifle with the penalty.
        if(pLevel.m_46467_() <= pPlayer.getPersistentData().m_128454_("reloadTimestamp") + MARGIN_OF_ERROR) {
            pPlayer.getPersistentData().m_128379_("loaded", true);
            pPlayer.getPersistentData().m_128379_("perfectReload", true);
        }
        // isZooming is set on every use, inside the window or not, because attack fires a bullet
        // only while it is true.
        pPlayer.getPersistentData().m_128379_("isZooming", true);
        return ItemUtils.m_150959_(pLevel, pPlayer, pUsedHand);
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pLivingEntity, int pTimeCharged) {
        // Only clears isZooming and leaves loaded and perfectReload untouched. Both attack and
        // m_6883_ call it to end a zoom.
        pLivingEntity.getPersistentData().m_128379_("isZooming", false);
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // Returns Integer.MAX_VALUE, so the use length has no practical limit.
        return Integer.MAX_VALUE;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.getAttributeModifiers(slot, stack);
    }


    @Override
    public void attack(ItemStack pStack, LivingEntity pLivingEntity) {
        if (pLivingEntity instanceof Player player) {
            // A player still on this item's cooldown can neither fire nor restart the reload.
            // Non-players skip the reload bookkeeping and go straight to the zoom check.
            if (player.m_36335_().m_41519_(this)) return;
            pLivingEntity.getPersistentData().m_128356_("reloadTimestamp", pLivingEntity.f_19853_.m_46467_() + RELOAD_TIME);
            pLivingEntity.getPersistentData().m_128379_("loaded", false);
            // The cooldown lasts RELOAD_TIME, so it ends at reloadTimestamp. That opens the
            // MARGIN_OF_ERROR window checked by m_7203_ and m_6883_.
            player.m_36335_().m_41524_(MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get(), RELOAD_TIME);
        }
        // When the holder isn't zooming, the reload is still spent but no bullet is made. Without
        // HERACLES nothing fires either, and zooming stays on.
        if (!pLivingEntity.getPersistentData().m_128471_("isZooming")) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(pLivingEntity);
        Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.HERACLES.get());
        if (instance.isPresent()) {
            ManasSkillInstance skill = instance.get();
            AntiMaterialBulletProjectile bullet = new AntiMaterialBulletProjectile(pLivingEntity);
            // The multipliers stack. A perfect reload gives ×1.5, and an independent 25% roll
            // gives ×3, so both together give ×4.5 of the bullet's base damage.
            if (pLivingEntity.getPersistentData().m_128471_("perfectReload")) bullet.setDamage(bullet.getDamage() * 1.5F);
            if (pLivingEntity.f_19853_.m_213780_().m_188500_() < 0.25) bullet.setDamage(bullet.getDamage() * 3.0F);
            bullet.setSpeed(50);
            bullet.setExplosionRadius(4);
            bullet.setSkill(skill);
            bullet.setPosAndShoot(pLivingEntity);
            pLivingEntity.f_19853_.m_7967_(bullet);
            pLivingEntity.m_21011_(InteractionHand.MAIN_HAND, true);
            // This shot spends perfectReload and the zoom ends, so the next bonus needs a new
            // timed use.
            pLivingEntity.getPersistentData().m_128379_("perfectReload", false);
            m_5551_(pStack, pLivingEntity.f_19853_, pLivingEntity, 0);
        }
    }

    /**
     * Gradually narrows the field of view toward the Heracles "range" value while zooming,
     * and widens it back to normal once the player stops zooming.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onFOVUpdate(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // 0.5 is the target when HERACLES is absent. When the skill is present, its tag's "range"
        // value is used as is, with no clamping.
        double targetZoom = 0.5D;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.HERACLES.get());
        if (instance.isPresent()) {
            targetZoom = instance.get().getOrCreateTag().m_128459_("range");
        }
        if(player.getPersistentData().m_128471_("isZooming")) {
            // zoomFOV moves by ZOOM_SPEED per event toward the target, for example from 1.0 down
            // to 0.5 in 20 events. Outside zoom it climbs back toward 1, and the clamp catches a
            // climb that steps past 1.
            if (zoomFOV > targetZoom) zoomFOV -= ZOOM_SPEED;
            else if (zoomFOV < targetZoom) zoomFOV += ZOOM_SPEED;
        } else
            if (zoomFOV < 1) zoomFOV += ZOOM_SPEED;
            else if(zoomFOV > 1) zoomFOV = 1;
        // Scales whatever FOV the event holds at this point rather than setting an absolute value.
        event.setFOV(event.getFOV() * zoomFOV);
    }
}
