package com.elterel.javax.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

/**
 * Static helpers for window placement, component ancestry, EDT dispatch and look-and-feel
 * switching. The class is not instantiable.
 */
public class SwingUtilitiesEx
{
    /**************************************************************************
     * <PRE>
     * PUBLIC STATIC METHODS
     * </PRE>
    **************************************************************************/

    /**
     * Centers the passed-in window on the screen associated with the window's
     * graphics configuration.  This method assumes the window size has
     * already been set.
     * @param window the window to center on the screen
     */
    public static final void centerWindow(Window window)
    {
        centerWindow(
                window, window.getGraphicsConfiguration(), window.getSize());
    }
    
    /**
     * Centers the passed-in window with the given size on the screen associated
     * with the window's graphics configuration.
     * @param window the window to center on the screen
     * @param size the window size
     */
    public static final void centerWindow(Window window, Dimension size)
    {
        centerWindow(window, window.getGraphicsConfiguration(), size);
    }

    /**
     * Centers the passed-in window on the passed-in screen.  This method
     * assumes the window size has already been set.
     * @param window the window to center on the screen
     * @param gc the screen's graphics configuration
     */
    public static final void centerWindow(
            Window window, GraphicsConfiguration gc)
    {
        centerWindow(window, gc, window.getSize());
    }

    /**
     * Centers the passed-in window with the given size on the passed-in
     * screen.
     * @param window the window to center on the screen
     * @param gc the screen's graphics configuration
     * @param size the window size
     */
    public static final void centerWindow(
        Window window, GraphicsConfiguration gc, Dimension size)
    {
        Rectangle screenBounds = gc.getBounds();
        // Screen insets exclude areas such as taskbars, so the window is centered in the usable
        // area and not on the raw bounds.
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);

        int x = screenBounds.x + screenInsets.left;
        int y = screenBounds.y + screenInsets.top;
        int w = screenBounds.width - (screenInsets.left + screenInsets.right);
        int h = screenBounds.height - (screenInsets.top + screenInsets.bottom);

        // Example: usable width 1900 starting at x=20 and a window 500 wide gives x = 20 + 700 =
        // 720. A window larger than the area gets a negative offset and extends past the edge.
        x += (w - size.width) / 2;
        y += (h - size.height) / 2;

        window.setLocation(x, y);
    }

    /** 
     * Returns a color from a UIDefaults object using a key String.  If the
     * UIDefaults color is a ColorUIResource, a new color object is created and
     * returned with the color values of the UIResource.
     * @param key the UIDefaults key
     * @return the color object from the UIDefaults
     */
    public static Color getColorFromUIResource(String key)
    {
        Color color = UIManager.getColor(key);
        // A ColorUIResource is replaced by a look-and-feel on update; copying it into a plain
        // Color keeps the value when the look and feel changes. This returns null if the key is
        // absent.
        if (color instanceof ColorUIResource)
        {
            ColorUIResource colorUI = (ColorUIResource) color;
            return new Color(colorUI.getRed(), colorUI.getGreen(), colorUI.getBlue());
        }
        else
        {
            return color;
        }
    }
    
    /**
     * Walks up from the component through popup invokers and window owners to the nearest Dialog,
     * or returns null. The Dialog check comes first because a Dialog is also a Window.
     */
    public static final Dialog getDialogForComponent(Component parent)
    {
        while (parent != null)
        {
            if (parent instanceof Dialog)
            {
                return (Dialog) parent;
            }
            // A popup is not inside its invoker's hierarchy, so the invoker is followed in place
            // of the parent.
            if (parent instanceof JPopupMenu)
            {
                parent = ((JPopupMenu) parent).getInvoker();
            }
            else if (parent instanceof Window)
            {
                parent = ((Window) parent).getOwner();
            }
            else
            {
                parent = parent.getParent();
            }
        }

        return null;
    }

    /**
     * Same walk as getDialogForComponent, stopping at the nearest Frame.
     */
    public static final Frame getFrameForComponent(Component parent)
    {
        while (parent != null)
        {
            if (parent instanceof Frame)
            {
                return (Frame) parent;
            }
            if (parent instanceof JPopupMenu)
            {
                parent = ((JPopupMenu) parent).getInvoker();
            }
            else if (parent instanceof Window)
            {
                parent = ((Window) parent).getOwner();
            }
            else
            {
                parent = parent.getParent();
            }
        }

        return null;
    }
    
    /**
     * Window owners are not followed, so the search stops at the top-level window and returns null
     * outside an internal frame.
     */
    public static final JInternalFrame getInternalFrameForComponent(Component parent)
    {
        while (parent != null)
        {
            if (parent instanceof JInternalFrame)
            {
                return (JInternalFrame) parent;
            }
            else if (parent instanceof JPopupMenu)
            {
                parent = ((JPopupMenu) parent).getInvoker();
            }
            else
            {
                parent = parent.getParent();
            }
        }
        
        return null;
    }

    /**
     * Retrieves the root popup menu invoker of the passed-in component.
     * @param c the component to get the root popup menu invoker from
     * @return the root popup menu invoker of the component
     */
    public static final Component getRootPopupInvoker(Component c)
    {
        // Menu items inside a popup are climbed to the popup and then to its invoker, until a
        // component is found that is neither. A null invoker yields null.
        while (c != null)
        {
            if (c instanceof JPopupMenu)
            {
                c = ((JPopupMenu) c).getInvoker();
            }
            else if (c instanceof MenuElement)
            {
                c = c.getParent();
            }
            else
            {
                break;
            }
        }
        
        return c;
    }
    
    /**
     * Returns the nearest enclosing Window, reaching through popup menus to their invokers.
     */
    public static final Window getWindowForComponent(Component parent)
    {
        while (parent != null)
        {
            if (parent instanceof Window)
            {
                return (Window) parent;
            }

            if (parent instanceof JPopupMenu)
            {
                parent = ((JPopupMenu) parent).getInvoker();
            }
            else
            {
                parent = parent.getParent();
            }
        }

        return null;
    }
    
    /**
     * Runs the Runnable on the EventDispatchThread at some point in the future
     * at least delayTime millis away from now.
     * @param r
     * @param delayTime
     */
    public static final void invokeLater(Runnable r, long delayTime)
    {
        // The shared dispatcher is created and started on first use and then kept running for the
        // life of the process.
        getSwingDispatcher().addTask(r, delayTime);
    }
    
    /**
     * Runs the Runnable on the EventDispatchThread and waits for it to finish
     * before returning if the calling thread is not the EventDispatchThread.
     * If the calling thread is the EventDispatchThread, then the Runnable
     * is run.
     * @param r the Runnable
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    public static final void maybeInvokeAndWait(Runnable r)
        throws InterruptedException, InvocationTargetException
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            // Running directly avoids the error invokeAndWait throws when called on the EDT.
            r.run();
        }
        else
        {
            SwingUtilities.invokeAndWait(r);
        }
    }
    
    /**
     * Runs the Runnable on the EventDispatchThread.  The Runnable is added
     * to the thread's queue and the method returns without waiting for the
     * thread.  If the calling thread is the EventDispatchThread, then the
     * Runnable is run.
     * @param r the Runnable
     */
    public static final void maybeInvokeLater(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            SwingUtilities.invokeLater(r);
        }
    }

    public static void setLookAndFeel(LookAndFeel newLookAndFeel)
    {
        LookAndFeel currentLookAndFeel = UIManager.getLookAndFeel();
        
        // Compares identity, so an equal but separate instance still triggers a full UI update.
        if (currentLookAndFeel == newLookAndFeel)
        {
            return;
        }
        
        try
        {
            UIManager.setLookAndFeel(newLookAndFeel);
            
            // Only Frames and their owned windows are updated; ownerless dialogs and windows keep
            // the old look.
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++)
            {
                SwingUtilities.updateComponentTreeUI(frames[i]);
            }
        }
        catch (UnsupportedLookAndFeelException ex)
        {
            ex.printStackTrace();
        }
    }
    
    public static void setLookAndFeel(String newLookAndFeelClassName)
    {
        LookAndFeel currentLookAndFeel = UIManager.getLookAndFeel();
        
        // This also skips when the name is the current class, avoiding a costly tree update.
        if (currentLookAndFeel.getClass().getName().equals(newLookAndFeelClassName))
        {
            return;
        }
        
        try
        {
            UIManager.setLookAndFeel(newLookAndFeelClassName);
            
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++)
            {
                SwingUtilities.updateComponentTreeUI(frames[i]);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the preferred sizes of the given components to be equal to the
     * preferred size of the component with the largest bounds.
     * @param components
     */
    public static void setPreferredSizesEqual(Component[] components)
    {
        setPreferredSizesEqual(components, false);
    }
    
    /**
     * Sets the preferred sizes of the given components to be equal to the
     * preferred size of the component with the largest bounds.  If override
     * is true any client size set by setPreferredSize will be ignored.
     * @param components
     * @param override
     */
    public static void setPreferredSizesEqual(Component[] components, boolean override)
    {
        int maxW = 0;
        int maxH = 0;
    
        // A null array is treated as empty, but a null element throws.
        for (int i = 0; components != null && i < components.length; i++)
        {
            if (override && components[i].isPreferredSizeSet())
            {
                // Clearing a client-set size first makes getPreferredSize report the computed
                // size, so earlier equalizing does not inflate the maximum.
                components[i].setPreferredSize(null);
            }
            Dimension prefSize = components[i].getPreferredSize();
            maxW = Math.max(maxW, prefSize.width);
            maxH = Math.max(maxH, prefSize.height);
        }
    
        // set the array of components to the same preferred size
        Dimension prefSize = new Dimension(maxW, maxH);
        for (int i = 0; components != null && i < components.length; i++)
        {
            components[i].setPreferredSize(prefSize);
        }
    }

    /**************************************************************************
     * <PRE>
     * PRIVATE STATIC FIELDS
     * </PRE>
    **************************************************************************/

    private static SwingDispatcher dispatcher;

    /**************************************************************************
     * <PRE>
     * PRIVATE METHODS
     * </PRE>
    **************************************************************************/
    
    /*
     * If necessary, creates a SwingDispatcher, calls "start" on it, and then
     * returns it.
     * @return SwingDispatcher
     */
    static SwingDispatcher getSwingDispatcher()
    {
        // Locked on the class so that concurrent first callers do not start two dispatcher
        // threads.
        synchronized (SwingUtilitiesEx.class)
        {
            if (dispatcher == null)
            {
                dispatcher = new SwingDispatcher();
                dispatcher.start();
            }
            return dispatcher;
        }
    }
    
    /*
     * Private constructor to prevent default public constructor from being
     * created.
     */
    private SwingUtilitiesEx() {}
}
