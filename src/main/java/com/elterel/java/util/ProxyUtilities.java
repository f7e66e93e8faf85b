/*
 * Builds a proxy for one interface that hands each call to an Executor, so the wrapped instance
 * runs the method on whatever thread the executor picks while the caller gets null back at once.
 */
package com.elterel.java.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

public class ProxyUtilities {

	@SuppressWarnings("unchecked")
	public static final <Type> Type getThreadedWrapper(final Executor executor, Class<Type> interfaceClass, final Type instance) {
		ClassLoader loader = instance.getClass().getClassLoader();
		Class<?>[] interfaces = new Class<?>[] { interfaceClass };
		InvocationHandler handler = new InvocationHandler() {

			@Override
			public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
				// Methods of Object are answered by the proxy itself, not passed to the executor.
				if (method.getDeclaringClass() == Object.class) {
					if ("equals".equals(method.getName())) {
						return Boolean.valueOf(proxy == args[0]);
					}
					if ("hashCode".equals(method.getName())) {
						return Integer.valueOf(System.identityHashCode(proxy));
					}
					return method.invoke(this, args);
				}
				executor.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// Any exception, including one from the target wrapped in
							// InvocationTargetException, is printed and dropped, so the caller
							// never sees it.
							method.invoke(instance, args);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// Whatever the target returns is discarded, since the call has not run yet.
				return null;
			}
		};

		return (Type) Proxy.newProxyInstance(loader, interfaces, handler);
	}

	private ProxyUtilities() {
	}
}
