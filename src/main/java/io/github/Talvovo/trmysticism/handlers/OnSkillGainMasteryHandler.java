/*
 * Detects mastery gained between a skill's activation and its release, and announces it through
 * OnSkillGainMasteryEvent. Activation records the instance's mastery in preFiredMasteries, keyed
 * by entity and then by skill. Release removes that record and compares it with the current
 * mastery. If mastery rose and the Pre event is not canceled, the new value is the old value plus
 * the gain from Pre, which listeners may change. The main event is then posted, and its
 * getNewMastery is written back to the instance. MysticismSkill skills are left out.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.SkillActivationEvent;
import com.github.manasmods.manascore.api.skills.event.SkillReleaseEvent;

import io.github.Talvovo.trmysticism.ability.MysticismSkill;
import io.github.Talvovo.trmysticism.event.OnSkillGainMasteryEvent;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OnSkillGainMasteryHandler {
    /**
     * Mastery captured on activation is kept per entity and skill; these fields hold the values
     * for the release being handled.
     */
    private static final Map<Object, Map<Object, Integer>> preFiredMasteries = new WeakHashMap<>();

    private static int preFiredMastery;

    private static int postFiredMastery;
    @SubscribeEvent
    public static void onSkillActivate(SkillActivationEvent event) {
        ManasSkillInstance instance = event.getSkillInstance();
        // A second activation before release overwrites the stored value, so the comparison starts
        // from the most recent activation.
        preFiredMasteries.computeIfAbsent(event.getEntity(), k -> new HashMap<>()).put(instance.getSkill(), instance.getMastery());
    }

    @SubscribeEvent
    public static void onSkillRelease(SkillReleaseEvent event) {
        ManasSkillInstance instance = event.getSkillInstance();
        Map<Object, Integer> entityMasteries = preFiredMasteries.get(event.getEntity());
        // The record is removed before the MysticismSkill check, so entries for those skills are
        // cleared too and do not pile up.
        Integer storedMastery = entityMasteries == null ? null : entityMasteries.remove(instance.getSkill());
        if (instance.getSkill() instanceof MysticismSkill) return;
        postFiredMastery = instance.getMastery();
        // With no stored record, pre equals post, the gain is 0, and no event is posted.
        preFiredMastery = storedMastery != null ? storedMastery : postFiredMastery;
        int gainedMastery = postFiredMastery - preFiredMastery;
        // Example: pre 10 and post 13 give a gain of 3. If a Pre listener adds 5, post becomes 18
        // for the main event.
        if (preFiredMastery < postFiredMastery) {
            OnSkillGainMasteryEvent.Pre preEvent = new OnSkillGainMasteryEvent.Pre(instance, postFiredMastery, preFiredMastery, gainedMastery, event.getEntity());
            // Forge's post returns true when the event was canceled, so a canceled Pre skips the
            // main event and leaves mastery untouched.
            if (!MinecraftForge.EVENT_BUS.post(preEvent)) {
                postFiredMastery = preFiredMastery + preEvent.getGainedMastery();
                OnSkillGainMasteryEvent skillGainMasteryEvent = new OnSkillGainMasteryEvent(instance, postFiredMastery, preFiredMastery, event.getEntity());
                MinecraftForge.EVENT_BUS.post(skillGainMasteryEvent);
                instance.setMastery(skillGainMasteryEvent.getNewMastery());
            }
        }
    }
}
