// Stand-in for Forge EventBus net.minecraftforge.eventbus.EventBus (listeners kept in priority order, dispatch by type)
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = owner; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics)
                    throw new IllegalArgumentException(m + (statics ? " must be static" : " must not be static") + " to be registered with " + target);
                if (Modifier.isPrivate(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException(m + " is not a valid @SubscribeEvent method (non-private, one Event parameter)");
                Type p = m.getGenericParameterTypes()[0];
                Type generic = GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && p instanceof ParameterizedType pt
                        ? raw(pt.getActualTypeArguments()[0]) : null;
                m.setAccessible(true);
                Object self = statics ? null : target;
                add(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], generic, e -> invoke(m, self, e));
            }
        }
    }

    private static Type raw(Type t) { return t instanceof ParameterizedType pt ? pt.getRawType() : t; }

    private static void invoke(Method m, Object self, Event e) {
        try {
            m.invoke(self, e);
        } catch (InvocationTargetException x) {
            if (x.getCause() instanceof RuntimeException r) throw r;
            if (x.getCause() instanceof Error r) throw r;
            // Forge lets a checked exception from a listener come out unchanged; this stub wraps
            // it in IllegalStateException and passes only unchecked ones through as they are.
            throw new IllegalStateException(x.getCause());
        } catch (IllegalAccessException x) {
            throw new IllegalStateException(x);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        add(priority, false, eventType(consumer), null, cast(consumer));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCanceled, eventType, null, cast(consumer));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        add(EventPriority.NORMAL, false, eventType(consumer), genericClassFilter, cast(consumer));
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> cast(Consumer<?> c) { return (Consumer<Event>) c; }

    private void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {
        listeners.add(new Listener(priority, receiveCanceled, type, generic, call));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** The event type of a lambda or method reference, resolved from its class as Forge does. */
    private static Class<?> eventType(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("cannot tell the event type of " + consumer);
        return type;
    }

    @Override
    public boolean post(Event event) {
        // Forge also sets the event's phase to each priority as dispatch reaches it; this stub
        // sets no phase.
        for (Listener l : listeners) {
            if (!l.type().isInstance(event) || event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.generic() != null && !(event instanceof GenericEvent<?> g && l.generic().equals(g.getGenericType()))) continue;
            l.call().accept(event);
        }
        return event.isCanceled();
    }
}
