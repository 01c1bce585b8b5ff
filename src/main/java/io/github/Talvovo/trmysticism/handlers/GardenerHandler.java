/*
 * Grants timed effects to an entity that eats an edible stack tagged GardenerBlessed, or to a
 * tameable animal fed one. Both event handlers filter on the f_46443_ flag and the edible check,
 * then pass the stack's tag to applyEffects. applyEffects picks one blessing by tag, checking
 * DaytimeBlessing, then NoonBlessing, then NightBlessing, and GardenerMastery raises the strength
 * and sometimes the duration.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public abstract class GardenerHandler {

	@SubscribeEvent
	public static void onConsumeFood(LivingEntityUseItemEvent.Finish event) {
		ItemStack item = event.getItem();
		LivingEntity entity = event.getEntity();

		if (!entity.m_9236_().f_46443_ && item.m_41614_()) {
			CompoundTag itemTag = item.m_41784_();
			if (itemTag.m_128471_("GardenerBlessed"))
				applyEffects(entity, itemTag);
		}
	}

	@SubscribeEvent
	public static void onFeedTameable(PlayerInteractEvent.EntityInteractSpecific event) {
		Entity target = event.getTarget();
		Player player = event.getEntity();
		ItemStack stack = event.getItemStack();

		if (player.m_9236_().f_46443_ || !(target instanceof TamableAnimal tamable) || !stack.m_41614_()) return;

		// Skips the animal when m_27593_() is true or m_146764_() is positive.
		if (tamable.m_27593_() || tamable.m_146764_() > 0) return;

		// This tag can be null, so it is checked before use.
		CompoundTag itemTag = stack.m_41783_();

		if (itemTag != null && itemTag.m_128471_("GardenerBlessed")) {
			// Effects apply only if m_6898_ accepts the stack or the animal's current health is
			// below its maximum. The event is not cancelled, so the normal interaction still goes
			// ahead.
			boolean isBreedingItem = tamable.m_6898_(stack);
			boolean isInjured = tamable.m_21223_() < tamable.m_21233_();

			if (isBreedingItem || isInjured) {
				applyEffects(tamable, itemTag);
			}
		}
	}

	/**
	 * Durations are in ticks, so 6000 is 5 minutes and 3600 is 3 minutes, and amplifier 4 is level
	 * V. Only the first blessing flag found applies, and a tag with none of them adds nothing.
	 */
	private static void applyEffects(LivingEntity entity, CompoundTag itemTag) {
		if (itemTag.m_128471_("DaytimeBlessing")) {
			if (itemTag.m_128471_("GardenerMastery"))
				entity.m_7292_(new MobEffectInstance(TensuraMobEffects.STRENGTHEN.get(), 6000, 4, false, true, true));
			else
				entity.m_7292_(new MobEffectInstance(TensuraMobEffects.STRENGTHEN.get(), 3600, 2, false, true, true));
		}
		else if (itemTag.m_128471_("NoonBlessing")) {
			// Mastery keeps the 3600-tick duration and only raises the amplifier from 0 to 1.
			if (itemTag.m_128471_("GardenerMastery"))
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 3600, 1, false, true, true));
			else
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 3600, 0, false, true, true));
		}
		else if (itemTag.m_128471_("NightBlessing")) {
			// Night gives two effects at once, and mastery lifts them to amplifiers 4 and 5 for
			// 6000 ticks, up from 2 and 3 for 3600.
			if (itemTag.m_128471_("GardenerMastery")) {
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 6000, 4, false, true, true));
				entity.m_7292_(new MobEffectInstance(MysticismMobEffects.STEP_AUGMENTATION.get(), 6000, 5, false, true, true));
			}
			else {
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 3600, 2, false, true, true));
				entity.m_7292_(new MobEffectInstance(MysticismMobEffects.STEP_AUGMENTATION.get(), 3600, 3, false, true, true));
			}
		}
	}
}
