/*
 * Runs named tick timers from the server tick. Two static maps, keyed by name, hold countdown
 * timers (RepeatingTimer) and interval timers (Timer); entries are created on first request and
 * nothing here removes them. On the START phase of each server tick, update is called on every
 * stored Timer and then on every RepeatingTimer. A timer does nothing until start is called, and
 * stop only pauses it, so asking for the same name later returns the same object.
 */
package io.github.Talvovo.trmysticism.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TimerUtils {
    /**
     * These maps are shared by every caller. Two callers using one name get the same timer, and a
     * second start replaces the first caller's duration and actions.
     */
    private static final java.util.Map<String, Timer> timers = new HashMap<>();
    private static final java.util.Map<String, RepeatingTimer> repeatingTimers = new HashMap<>();

    public static RepeatingTimer getOrCreateRepeatingTimer(String name) {
        // RepeatingTimer::new is the mapping function, so the map key also becomes the timer's
        // name.
        return repeatingTimers.computeIfAbsent(name, RepeatingTimer::new);
    }

    public static class RepeatingTimer {
        private final String name;
        private int ticksElapsed;
        private int maxTicks;
        private Runnable everyTickAction; // Runs every tick
        private Runnable onComplete;      // Runs once when done
        private boolean active;

        public RepeatingTimer(String name) {
            this.name = name;
            this.active = false;
        }

        /**
         * Calling start again restarts the count from zero and replaces both actions, even while
         * the timer is still active.
         */
        public void start(int durationTicks, Runnable everyTickAction, Runnable onComplete) {
            this.maxTicks = durationTicks;
            this.everyTickAction = everyTickAction;
            this.onComplete = onComplete;
            this.ticksElapsed = 0;
            this.active = true;
        }

        public void update() {
            if (!active) return;

            if (everyTickAction != null) {
                everyTickAction.run(); // Run logic every tick
                System.out.println("Recording frame for player.");
            }

            ticksElapsed++;

            // The check comes after the increment. With durationTicks 3, the action runs on
            // updates 1, 2 and 3; on the third update ticksElapsed reaches 3, so onComplete runs
            // and the timer stops. A duration of 0 or less still runs the action once.
            if (ticksElapsed >= maxTicks) {
                if (onComplete != null) onComplete.run();
                stop();
            }
        }

        public void stop() {
            this.active = false;
        }

        /**
         * Only the count is cleared; active is left unchanged, so reset does not resume a stopped
         * timer.
         */
        public void reset() {
            this.ticksElapsed = 0;
        }

        public boolean isActive() {
            return active;
        }
    }


    public static Timer getOrCreateTimer(String timerName) {
        // Until start is called, a new Timer is inactive and keeps an interval of 60 with no
        // action.
        return timers.computeIfAbsent(timerName, k -> new Timer(timerName));
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases. Acting only on START advances each
        // timer once per tick.
        if (event.phase == TickEvent.Phase.START) {
            for (Timer timer : timers.values()) {
                timer.update();
            }
            for (RepeatingTimer timer : repeatingTimers.values()) {
                timer.update();
            }
        }
    }

    public static class Timer {
        private final String name;
        private int ticksElapsed;
        private int intervalTicks;
        private boolean active;
        private Runnable action;

        public Timer(String name) {
            this.name = name;
            this.ticksElapsed = 0;
            this.intervalTicks = 60;
            this.active = false;
        }

        /**
         * Fires action once every intervalTicks updates and keeps repeating until stop. With
         * intervalTicks 20 it runs on the 20th, 40th, 60th update and so on.
         */
        public void start(int intervalTicks, Runnable action) {
            this.intervalTicks = intervalTicks;
            this.ticksElapsed = 0;
            this.active = true;
            this.action = action;
        }

        public void reset() {
            this.ticksElapsed = 0;
        }

        public void stop() {
            this.active = false;
        }

        public void update() {
            if (!active) return;

            ticksElapsed++;
            // After firing, reset zeroes the count but active stays true, which is what makes this
            // timer repeat. An interval of 1 or less fires on every update.
            if (ticksElapsed >= intervalTicks) {
                if (action != null) {
                    action.run();
                }
                reset();
            }
        }

        public boolean isActive() {
            return active;
        }
    }
}
