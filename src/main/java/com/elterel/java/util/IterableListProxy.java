/*
 * Fans one interface call out to many objects: createProxy builds a dynamic proxy backed by an
 * instance of this class, and each call on that proxy is repeated on every object in the
 * instance's list. The static addObject and removeObject find the handler behind a proxy and edit
 * its list. Every list access locks on the internal list, and dispatch runs over a copy taken
 * under that lock, so objects can be added or removed while a call is being dispatched.
 */
package com.elterel.java.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.LinkedList;

public class IterableListProxy implements InvocationHandler {

	public static <ListenerType> ListenerType createProxy(Class<ListenerType> interfaceClass) {
		return createProxy(interfaceClass, new IterableListProxy());
	}

	@SuppressWarnings("unchecked")
	public static <ListenerType> ListenerType createProxy(Class<ListenerType> interfaceClass, IterableListProxy listenerList) {
		ClassLoader loader = interfaceClass.getClassLoader();
		Class<?>[] interfaces = new Class<?>[] { interfaceClass };
		return (ListenerType) Proxy.newProxyInstance(loader, interfaces, listenerList);
	}

	public static <Type, InstanceType extends Type> void addObject(Type proxy, InstanceType handler) {
		// The proxy must come from createProxy, or this cast fails with ClassCastException.
		IterableListProxy iterableList = (IterableListProxy) Proxy.getInvocationHandler(proxy);
		iterableList.addObject(handler);
	}

	public static <Type, InstanceType extends Type> void removeObject(Type proxy, InstanceType handler) {
		IterableListProxy iterableList = (IterableListProxy) Proxy.getInvocationHandler(proxy);
		iterableList.removeObject(handler);
	}

	private IterableList<Object> internalList;

	public IterableListProxy() {
		this(false);
	}

	public IterableListProxy(boolean weakReferences) {
		// True stores objects weakly, so one that nothing else references can be collected and
		// drop out of dispatch.
		if (weakReferences) {
			internalList = new WeakIterableList<Object>();
		} else {
			internalList = new DefaultPropertiesIterableList<Object>();
		}
	}

	/**
	 * Forwards the call to every stored object and returns null; methods of Object are answered by
	 * the proxy itself.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			String name = method.getName();
			if ("equals".equals(name)) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if ("hashCode".equals(name)) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			// Other Object methods, such as toString, run against this handler rather than the
			// stored objects.
			return method.invoke(this, args);
		}
		for (Object listener : getListCopy()) {
			if (listener != null) {
				// An exception thrown here arrives wrapped in InvocationTargetException and skips
				// the objects after it in the copy.
				method.invoke(listener, args);
			}
		}

		return null;
	}

	protected final Collection<Object> getListCopy() {
		Collection<Object> listCopy = new LinkedList<Object>();

		synchronized (internalList) {
			for (Object internalObject : internalList) {
				if (internalObject != null) {
					listCopy.add(internalObject);
				}
			}
		}
		return listCopy;
	}

	protected void addObject(Object handler) {

		synchronized (internalList) {
			internalList.add(handler);
		}
	}

	protected void removeObject(Object handler) {

		synchronized (internalList) {
			internalList.remove(handler);
		}
	}
}
