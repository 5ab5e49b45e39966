// Stand-in for the mod loader: listeners of one event, called in the order they registered.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Public constructor here; Fabric's Event is abstract and made through EventFactory.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Class<T> type) {
        invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            try {
                for (T listener : listeners) {
                    method.invoke(listener, args);
                }
                return null;
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }
        }));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
