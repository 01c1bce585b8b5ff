// Stand-in for Forge's event bus implementation behind IEventBus: priorities, cancel, generic filters.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final String name;
    private final Class<?> markerType;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * @param markerType every listened event type must be a subtype of it (the mod bus only
     *                   takes mod-bus events); null means any Event
     */
    public EventBus(String name, Class<?> markerType) {
        this.name = name;
        this.markerType = markerType;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method m : clazz.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            if (Modifier.isStatic(m.getModifiers()) != isClass) {
                // a Class only contributes static handlers, an instance only non-static ones
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                        + m.getParameterCount() + " arguments.  Event handler methods must require a single argument"
                        + " of an Event subtype.");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Event> eventType = (Class<? extends Event>) m.getParameterTypes()[0];
            checkMarker(eventType, m.toString());
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(eventType)) {
                Type p = m.getGenericParameterTypes()[0];
                if (p instanceof ParameterizedType pt) {
                    Type arg = pt.getActualTypeArguments()[0];
                    generic = arg instanceof ParameterizedType apt ? apt.getRawType() : arg;
                }
            }
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            Object owner = isClass ? null : target;
            m.setAccessible(true);
            listeners.add(new Listener(target, ann.priority(), ann.receiveCanceled(), eventType, generic, false,
                    event -> invoke(m, owner, event)));
            found = true;
        }
        if (!found && !isClass) {
            // Forge is silent here too; kept for symmetry
            return;
        }
        sort();
    }

    private static void invoke(Method m, Object owner, Event event) {
        try {
            m.invoke(owner, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void checkMarker(Class<?> eventType, String where) {
        if (markerType != null && !markerType.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Listener for event " + eventType.getName() + " (" + where
                    + ") takes an argument that is not a subtype of the base type " + markerType.getName()
                    + " of bus " + name);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    /**
     * Forge works out the lambda's event type when the listener is added and fails then if it
     * can't; this stub files the listener under Event, skips the marker check and finds the type
     * at dispatch.
     */
    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // the event type of a bare lambda is found at dispatch: its cast fails for other events
        add(new Listener(consumer, priority, false, Event.class, null, true, erase(consumer)));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        checkMarker(eventType, consumer.toString());
        add(new Listener(consumer, priority, receiveCancelled, eventType, null, false, erase(consumer)));
    }

    /**
     * Also unlike Forge, the event type is neither resolved nor marker-checked when added here,
     * but found at dispatch.
     */
    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter,
            Consumer<T> consumer) {
        add(new Listener(consumer, EventPriority.NORMAL, false, GenericEvent.class, genericClassFilter, true,
                erase(consumer)));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter,
            EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        checkMarker(eventType, consumer.toString());
        add(new Listener(consumer, priority, receiveCancelled, eventType, genericClassFilter, false, erase(consumer)));
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> erase(Consumer<?> consumer) {
        return (Consumer<Event>) consumer;
    }

    private void add(Listener l) {
        listeners.add(l);
        sort();
    }

    private void sort() {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.sort((a, b) -> a.priority.compareTo(b.priority)); // stable: keeps registration order
        listeners.clear();
        listeners.addAll(copy);
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType.isInstance(event)) {
                continue;
            }
            if (l.genericFilter != null) {
                if (!(event instanceof GenericEvent<?> ge) || ge.getGenericType() != l.genericFilter) {
                    continue;
                }
            }
            if (event.isCancelable() && event.isCanceled() && !l.receiveCancelled) {
                continue;
            }
            if (l.typeUnknown) {
                dispatchUntyped(l, event);
            } else {
                l.handler.accept(event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /**
     * A lambda registered without its event class: its cast to the parameter type throws at the
     * lambda's own frame (hidden, so the first visible frame is this method) when the event is of
     * another type. That answer is remembered per event class.
     */
    private void dispatchUntyped(Listener l, Event event) {
        Boolean known = l.accepts.get(event.getClass());
        if (Boolean.FALSE.equals(known)) {
            return;
        }
        try {
            l.handler.accept(event);
            if (known == null) {
                l.accepts.put(event.getClass(), Boolean.TRUE);
            }
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            if (known == null && st.length > 0 && st[0].getClassName().equals(EventBus.class.getName())
                    && st[0].getMethodName().equals("dispatchUntyped")) {
                l.accepts.put(event.getClass(), Boolean.FALSE);
                return;
            }
            throw e;
        }
    }

    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCancelled;
        final Class<?> eventType;
        final Type genericFilter;
        final boolean typeUnknown;
        final Consumer<Event> handler;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCancelled, Class<?> eventType, Type genericFilter,
                boolean typeUnknown, Consumer<Event> handler) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCancelled = receiveCancelled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.typeUnknown = typeUnknown;
            this.handler = handler;
        }
    }
}
