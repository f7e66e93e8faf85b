/*
 * Keeps a list of weakly referenced elements, so an element that nothing else references can be
 * garbage-collected and then disappears from the list. Each pass in iterator and remove also
 * prunes references whose target is gone, logging each one when debug is on. iterator returns a
 * snapshot of the live elements, so later changes to the list don't affect it.
 */
package com.elterel.java.util;

import com.elterel.java.util.logging.DefaultLogger;
import com.elterel.java.util.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WeakIterableList<T>
		implements IterableList<T>, Iterable<T> {

	private final List<WeakReference<T>> internalList;
	private final boolean debug;

	public WeakIterableList() {
		this(false);
	}

	public WeakIterableList(boolean debug) {
		this.debug = debug;
		internalList = new LinkedList<WeakReference<T>>();
	}

	public void add(T object) {
		internalList.add(new WeakReference<T>(object));
	}

	public void remove(T object) {
		Iterator<WeakReference<T>> iterator = internalList.iterator();
		while (iterator.hasNext()) {
			WeakReference<T> reference = iterator.next();
			T storedListener = reference.get();
			if (storedListener == null) {
				iterator.remove();
				handleRemoved();
			} else {
				// Matches by identity, not equals, and keeps scanning so that every duplicate
				// entry of the object is removed.
				if (storedListener == object) {
					iterator.remove();
				}
			}
		}
	}

	public int getElementCount() {
		// The count comes from a fresh snapshot, so it excludes collected elements.
		return getElements().size();
	}

	public Collection<T> getElements() {
		Collection<T> elementList = new LinkedList<T>();

		for (T t : this) {
			elementList.add(t);
		}

		return elementList;
	}

	public Iterator<T> iterator() {
		List<T> copy = new LinkedList<T>();

		Iterator<WeakReference<T>> iterator = internalList.iterator();
		while (iterator.hasNext()) {
			WeakReference<T> reference = iterator.next();
			T storedListener = reference.get();
			if (storedListener == null) {
				iterator.remove();
				handleRemoved();
			} else {
				copy.add(storedListener);
			}
		}

		return copy.iterator();
	}

	private void handleRemoved() {
		if (debug) {
			getLogger().debug("Element was removed from a weak list.");
		}
	}

	protected Logger getLogger() {
		return DefaultLogger.getDefaultLogger();
	}
}
