/*
 * Defines the keys that plot model values are addressed by. Each predefined key is an anonymous
 * Key subclass whose getEventMask returns its own single bit and whose isCompatibleValue accepts
 * any non-null Number. Constructing a key registers a name built from its class, that class's
 * identity hash and a per-construction counter in a static map of weak references, throwing if a
 * live key of the same class already holds that name. Keys are equal and hash only by instance
 * identity.
 */
package com.elterel.jplot;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public interface PlotModel {

    /**
     * Interface fields are implicitly public static final. Each of the eleven keys uses a distinct
     * bit from 0 to 10, e.g. FREQUENCY 1, TIME 2, AMPLITUDE 4, BEARING 64, RANGE_RATE 1024, so
     * masks combine by OR without overlap.
     */
    public static Key AMPLITUDE = new Key() {

        public int getEventMask() {
            return(1 << 2);
        }

        public boolean isCompatibleValue(Object value) {
            // instanceof already fails for null, so this accepts exactly the non-null Number
            // instances such as Integer or Double.
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key BEARING = new Key() {

        public int getEventMask() {
            return(1 << 6);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key BEARING_RATE = new Key() {

        public int getEventMask() {
            return(1 << 9);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key FREQUENCY = new Key() {

        public int getEventMask() {
            return(1 << 0);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key LATITUDE = new Key() {

        public int getEventMask() {
            return(1 << 4);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key LONGITUDE = new Key() {

        public int getEventMask() {
            return(1 << 3);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key PORT_BEARING = new Key() {

        public int getEventMask() {
            return(1 << 7);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key RANGE = new Key() {

        public int getEventMask() {
            return(1 << 5);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key RANGE_RATE = new Key() {

        public int getEventMask() {
            return(1 << 10);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key STBD_BEARING = new Key() {

        public int getEventMask() {
            return(1 << 8);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public static Key TIME = new Key() {

        public int getEventMask() {
            return(1 << 1);
        }

        public boolean isCompatibleValue(Object value) {
            if(value != null && value instanceof Number) {
                return true;
            }
            
            return false;
        }
    };

    public abstract static class Key {

        /**
         * Maps each identity string to a WeakReference, so registration does not keep a key from
         * being garbage collected.
         */
        private static HashMap identitymap = new HashMap(10);
        private static int keyCounter = 0;

        /**
         * Static synchronized, so registrations from different threads run one at a time on the
         * Key class lock.
         */
        private static synchronized void recordIdentity(Key k) {
            Object identity = k.getIdentity();
            
            Object otherref = identitymap.get(identity);

            if(otherref != null) {
                Key otherkey = (Key)((WeakReference)otherref).get();
                // A cleared reference, or a live key of another class with the same identity, does
                // not block registration; the new key then replaces the entry.
                if(otherkey != null && otherkey.getClass() == k.getClass()) {
                    throw new IllegalArgumentException(identity + " already registered");
                }
            }
            
            identitymap.put(identity, new WeakReference(k));
        }

        /**
         * Field initializers run before the constructor body, so this number is already set when
         * recordIdentity builds the identity; the counter is shared by all key classes and starts
         * at 0.
         */
        private final int privatekey = keyCounter++;

        public Key() {
            recordIdentity(this);
        }

        /**
         * Keys are equal only when they are the same instance.
         */
        public final boolean equals(Object o) {
            // Final, so subclasses cannot loosen identity equality; two keys with identical event
            // masks are still unequal.
            if(this == o) {
                return true;
            }

            return false;
        }

        public abstract int getEventMask();

        /**
         * Identity based hashcode for keys.
         */
        public final int hashCode() {
            // Matches equals, which compares instances only.
            return System.identityHashCode(this);
        }

        public abstract boolean isCompatibleValue(Object value);
        
        protected final int intKey() {
            return privatekey;
        }
        
        private String getIdentity() {
            // The counter part is the key's construction order across all classes: the third key
            // ever built gets a name ending in ":2".
            return getClass().getName() + "@" +
            Integer.toHexString(System.identityHashCode(getClass())) + ":" +
            Integer.toHexString(privatekey);
        }
    }
}
