package com.elterel.java.awt;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * A {@code SystemPointers} implementation manages a set of system pointers.
 */
public class SystemPointers {

    // Static Members

    private static SystemPointers systemPointers;

    private static final String PROPERTY_URL = "icons/pointers.properties";

    private static final String ICONS_HOME = "icons/";

    private static final String FILE_PROPERTY = ".file";

    private static final String NAME_PROPERTY = ".name";

    private static final String HOTSPOT_X_PROPERTY = ".hotspot.x";

    private static final String HOTSPOT_Y_PROPERTY = ".hotspot.y";

    // Utility Methods

    /**
     * Get an instance of {@link SystemPointers}. Defaults to an internal
     * instance if none has been set.
     * 
     * @return An instance of {@link SystemPointers}.
     */
    public static SystemPointers getSystemPointers() {
        // The lock is the class object, which is the same one setSystemPointers uses, so creating
        // and setting cannot interleave.
        synchronized (SystemPointers.class) {
            if (systemPointers == null) {
                systemPointers = new SystemPointers();
            }
            return systemPointers;
        }
    }

    /**
     * Set an instance of {@link SystemPointers} if one has not yet been
     * created.
     * 
     * @param pointers
     *            An instance of {@link SystemPointers}.
     */
    public static void setSystemPointers(SystemPointers pointers) {
        // This only works before the first call to getSystemPointers. After that, an instance
        // exists and the call is silently ignored.
        synchronized (SystemPointers.class) {
            if (systemPointers == null) {
                systemPointers = pointers;
            }
        }
    }

    // Members

    private final Properties iconProperties;

    /**
     * Custom cursors live in this map, separate from the lazily created system cursors held in the
     * fields below.
     */
    private final Map customCursors = new HashMap();

    /*
     * System Pointers
     */

    private Cursor defaultCursor;

    private Cursor eastCursor;

    private Cursor eastWestCursor;

    private Cursor nullCursor;

    private Cursor grabCursor;

    private Cursor handCursor;

    private Cursor invalidCursor;

    private Cursor moveCursor;

    private Cursor northCursor;

    private Cursor northeastCursor;

    private Cursor northeastSouthwestCursor;

    private Cursor northSouthCursor;

    private Cursor northwestCursor;

    private Cursor northwestSoutheastCursor;

    private Cursor southCursor;

    private Cursor southeastCursor;

    private Cursor southwestCursor;

    private Cursor textCursor;

    private Cursor waitCursor;

    private Cursor westCursor;

    // Constructors

    /**
     * Constructor.
     */
    public SystemPointers() {

        iconProperties = new Properties();

        try {
            // The path is relative to this class's package. A missing resource gives a null
            // stream, and an IOException is only printed, leaving the properties empty.
            iconProperties.load(getClass().getResourceAsStream(PROPERTY_URL));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Getters/Setters

    /*
     * System Pointers
     */

    /**
     * Add a custom {@link Cursor} to this {@code SystemPointers} instance. The
     * {@link Cursor} will be added under the name it comes configured with.
     * 
     * @param cursor
     *            A custom {@link Cursor}.
     */
    public void addCursor(Cursor cursor) {
        // The cursor's own name becomes the key. A later add under the same name replaces the
        // earlier cursor.
        this.addCursor(cursor.getName(), cursor);
    }

    /**
     * Add a custom {@link Cursor} to this {@code SystemPointers} instance under
     * the name specified. This is to allow different names for the same
     * {@link Cursor} in case it is mapped to multiple identifiers.
     * 
     * @param name
     *            The name of the {@link Cursor}.
     * 
     * @param cursor
     *            A {@link Cursor}.
     */
    public void addCursor(String name, Cursor cursor) {
        customCursors.put(name, cursor);
    }

    /**
     * Get a {@link Cursor} previously added with
     * {@link #addCursor(String, Cursor)} mapped to the specified name.
     * 
     * @param name
     *            The name of the {@link Cursor}.
     * 
     * @return The mapped {@link Cursor}.
     */
    public Cursor getCursor(String name) {
        // Only cursors that were added can be found here. An unknown name gives null, not a system
        // cursor.
        return (Cursor) customCursors.get(name);
    }

    /**
     * @return Get the default system pointer.
     */
    public Cursor getDefaultCursor() {
        // Each cursor is created on first use and then cached. The getters are not synchronized,
        // so two threads may each create one.
        if (defaultCursor == null) {
            this.defaultCursor = this.createDefaultCursor();
        }
        return defaultCursor;
    }

    /**
     * @return Get the east system pointer.
     */
    public Cursor getEastCursor() {
        if (eastCursor == null) {
            this.eastCursor = this.createEastCursor();
        }
        return eastCursor;
    }

    /**
     * @return Get the east-west system pointer.
     */
    public Cursor getEastWestCursor() {
        if (eastWestCursor == null) {
            this.eastWestCursor = this.createEastWestCursor();
        }
        return eastWestCursor;
    }

    /**
     * @return Get the grab system pointer.
     */
    public Cursor getGrabCursor() {
        if (grabCursor == null) {
            this.grabCursor = this.createGrabCursor();
        }
        return grabCursor;
    }

    /**
     * @return The hand system pointer.
     */
    public Cursor getHandCursor() {
        if (handCursor == null) {
            this.handCursor = this.createHandCursor();
        }
        return handCursor;
    }

    /**
     * @return The invalid system pointer.
     */
    public Cursor getInvalidCursor() {
        if (invalidCursor == null) {
            this.invalidCursor = this.createInvalidCursor();
        }
        return invalidCursor;
    }

    /**
     * @return The move system pointer.
     */
    public Cursor getMoveCursor() {
        if (moveCursor == null) {
            this.moveCursor = this.createMoveCursor();
        }
        return moveCursor;
    }

    /**
     * @return The north system pointer.
     */
    public Cursor getNorthCursor() {
        if (northCursor == null) {
            this.northCursor = this.createNorthCursor();
        }
        return northCursor;
    }

    /**
     * @return The northeast system pointer.
     */
    public Cursor getNortheastCursor() {
        if (northeastCursor == null) {
            this.northeastCursor = this.createNortheastCursor();
        }
        return northeastCursor;
    }

    /**
     * @return The northeast-southwest system pointer.
     */
    public Cursor getNortheastSouthwestCursor() {
        if (northeastSouthwestCursor == null) {
            this.northeastSouthwestCursor = this.createNortheastSouthwestCursor();
        }
        return northeastSouthwestCursor;
    }

    /**
     * @return The north-south system pointer.
     */
    public Cursor getNorthSouthCursor() {
        if (northSouthCursor == null) {
            this.northSouthCursor = this.createNorthSouthCursor();
        }
        return northSouthCursor;
    }

    /**
     * @return The northwest system pointer.
     */
    public Cursor getNorthwestCursor() {
        if (northwestCursor == null) {
            this.northwestCursor = this.createNorthwestCursor();
        }
        return northwestCursor;
    }

    /**
     * @return The northwest-southeast system pointer.
     */
    public Cursor getNorthwestSoutheastCursor() {
        if (northwestSoutheastCursor == null) {
            this.northwestSoutheastCursor = this.createNorthwestSoutheastCursor();
        }
        return northwestSoutheastCursor;
    }

    /**
     * @return The empty system pointer.
     */
    public Cursor getNullCursor() {
        if (nullCursor == null) {
            this.nullCursor = this.createNullCursor();
        }
        return nullCursor;
    }

    /**
     * @return The south system pointer.
     */
    public Cursor getSouthCursor() {
        if (southCursor == null) {
            this.southCursor = this.createSouthCursor();
        }
        return southCursor;
    }

    /**
     * @return The southeast system pointer.
     */
    public Cursor getSoutheastCursor() {
        if (southeastCursor == null) {
            this.southeastCursor = this.createSoutheastCursor();
        }
        return southeastCursor;
    }

    /**
     * @return The southwest system pointer.
     */
    public Cursor getSouthwestCursor() {
        if (southwestCursor == null) {
            this.southwestCursor = this.createSouthwestCursor();
        }
        return southwestCursor;
    }

    /**
     * @return The text system pointer.
     */
    public Cursor getTextCursor() {
        if (textCursor == null) {
            this.textCursor = this.createTextCursor();
        }
        return textCursor;
    }

    /**
     * @return The wait system pointer.
     */
    public Cursor getWaitCursor() {
        if (waitCursor == null) {
            this.waitCursor = this.createWaitCursor();
        }
        return waitCursor;
    }

    /**
     * @return The west system pointer.
     */
    public Cursor getWestCursor() {
        if (westCursor == null) {
            this.westCursor = this.createWestCursor();
        }
        return westCursor;
    }

    /*
     * Utility Methods
     */

    protected Cursor createDefaultCursor() {
        return Cursor.getDefaultCursor();
    }

    /**
     * Each keyed cursor reads "<key>.file", "<key>.name", "<key>.hotspot.x" and "<key>.hotspot.y"
     * from the pointer properties.
     */
    protected Cursor createEastCursor() {
        return this.configureCursorFromProperties("east");
    }

    protected Cursor createEastWestCursor() {
        return this.configureCursorFromProperties("east-west");
    }

    /**
     * Grab and hand return the same predefined hand cursor. Subclasses can override either one.
     */
    protected Cursor createGrabCursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    protected Cursor createHandCursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    protected Cursor createInvalidCursor() {
        return this.configureCursorFromProperties("stop");
    }

    protected Cursor createMoveCursor() {
        return this.configureCursorFromProperties("move");
    }

    protected Cursor createNorthCursor() {
        return this.configureCursorFromProperties("north");
    }

    protected Cursor createNortheastCursor() {
        return this.configureCursorFromProperties("north-east");
    }

    protected Cursor createNortheastSouthwestCursor() {
        return this.configureCursorFromProperties("northeast-southwest");
    }

    protected Cursor createNorthSouthCursor() {
        return this.configureCursorFromProperties("north-south");
    }

    protected Cursor createNorthwestCursor() {
        return this.configureCursorFromProperties("northwest");
    }

    protected Cursor createNorthwestSoutheastCursor() {
        return this.configureCursorFromProperties("northwest-southeast");
    }

    protected Cursor createNullCursor() {
        // A 1x1 size is requested, and the toolkit returns the nearest size it supports.
        Dimension bestSize = Toolkit.getDefaultToolkit().getBestCursorSize(1,
                1);
        // The image is fully transparent, so the cursor shows nothing while still being a valid
        // custom cursor.
        Image image = BufferedImageUtilities.createCompatibleTransparentImage(
                bestSize.width, bestSize.height);
        return Toolkit.getDefaultToolkit().createCustomCursor(image,
                new Point(0, 0), "Empty");
    }

    protected Cursor createSouthCursor() {
        return this.configureCursorFromProperties("south");
    }

    protected Cursor createSoutheastCursor() {
        return this.configureCursorFromProperties("southeast");
    }

    protected Cursor createSouthwestCursor() {
        return this.configureCursorFromProperties("southwest");
    }

    protected Cursor createTextCursor() {
        return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
    }

    protected Cursor createWaitCursor() {
        return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }

    protected Cursor createWestCursor() {
        return this.configureCursorFromProperties("west");
    }

    // Helper Methods

    /*
     * Build a cursor from the icon properties for the given base key; falls
     * back to the default cursor if anything cannot be loaded.
     */
    private Cursor configureCursorFromProperties(String base) {
        try {

            String file = iconProperties
                    .getProperty(base + FILE_PROPERTY);
            String name = iconProperties.getProperty(base + NAME_PROPERTY);

            // The file name is resolved under the icons folder relative to this class. A missing
            // key gives the path "icons/null".
            Image image = ImageIO.read(getClass().getResource(
                    ICONS_HOME + file));
            // A hotspot key that is missing or not a number throws here, and the catch below
            // handles it.
            int x = Integer.parseInt(iconProperties.getProperty(base
                    + HOTSPOT_X_PROPERTY));
            int y = Integer.parseInt(iconProperties.getProperty(base
                    + HOTSPOT_Y_PROPERTY));

            return Toolkit.getDefaultToolkit().createCustomCursor(image,
                    new Point(x, y), name);

        } catch (Exception ex) {
            // Any failure falls back to the default cursor, and that fallback is cached by the
            // getter that asked for it.
            return Cursor.getDefaultCursor();
        }
    }
}
