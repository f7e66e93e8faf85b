/*
 * Checks that a listener list enumerates its listeners in the order they were added, including
 * after removing one from the middle. It also checks that registering the same listener a second
 * time throws IllegalStateException.
 */
package com.elterel.java.util.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;

import org.junit.Test;

public class BasicListenerListTest {

    /**
     * A bare listener type whose instances are told apart only by identity.
     */
    private static class Listener implements EventListener {
    }

    @Test
    public void enumeratesListenersInOrder() {
        BasicListenerList<Listener> list = new BasicListenerList<Listener>();
        Listener a = new Listener(), b = new Listener(), c = new Listener();
        list.add(a);
        list.add(b);
        list.add(c);
        list.remove(b);

        List<Listener> seen = Collections.list(list.enumerate());
        assertEquals(java.util.Arrays.asList(a, c), seen);

        try {
            list.add(a);
            fail("a listener is registered only once");
        } catch (IllegalStateException expected) {
        }
        // The rejected add left the size at 2.
        assertEquals(2, list.size());
    }
}
