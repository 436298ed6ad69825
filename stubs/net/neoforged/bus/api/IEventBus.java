// Stand-in for NeoForge's event bus: a posted event reaches the listeners that take its type.
package net.neoforged.bus.api;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
	// Serializable, so the event type of a method reference can be read back.
	public interface Listener<T> extends Consumer<T>, Serializable {
	}

	private record Registered(Class<?> type, Consumer<Object> listener) {
	}

	private final List<Registered> listeners = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public <T> void addListener(Listener<T> listener) {
		try {
			Method replace = listener.getClass().getDeclaredMethod("writeReplace");
			replace.setAccessible(true);
			String signature = ((SerializedLambda) replace.invoke(listener)).getInstantiatedMethodType();
			String type = signature.substring(2, signature.indexOf(';')).replace('/', '.');
			listeners.add(new Registered(Class.forName(type, false, listener.getClass().getClassLoader()), (Consumer<Object>) listener));
		} catch (ReflectiveOperationException failure) {
			throw new IllegalArgumentException("Cannot tell the event type of " + listener, failure);
		}
	}

	public <T> T post(T event) {
		for (Registered registered : List.copyOf(listeners)) {
			if (registered.type().isInstance(event)) {
				registered.listener().accept(event);
			}
		}
		return event;
	}
}
