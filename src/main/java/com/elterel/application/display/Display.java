package com.elterel.application.display;

import com.elterel.java.awt.GraphicsUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A {@code Display} provides lifecycle management for objects that can be
 * visually displayed as well as a standard mechanism for interacting with the
 * objects visually on a screen. Subclasses define the content of the display
 * and optionally specify the title of the display as well as overridable hooks
 * for listening to stages in the display's lifecycle.
 * <p>
 * Subclasses provide the visual content of the {@code Display} via the
 * {@code #getContent()} method, which is invoked while the display is being
 * opened.
 * <p>
 * A display <em>opens</em> via the {@code #open()} method. This method creates
 * the graphical resources needed to display its content (a {@code JFrame} and
 * the content below it) and makes the frame visible. The display can then be
 * hidden and shown again using {@code #setVisible(boolean)} and is destroyed
 * using {@code #close()}.
 * <p>
 * A {@code Display} also provides methods to directly manipulate the location
 * and size of the {@code Display} and its bounding frame. The absolute
 * location on the screen is dependent on the location of the screen origin of
 * its {@code GraphicsConfiguration}. A {@code Display} treats its graphics
 * origin as (0,0), so that a {@code Display}'s location never has to be
 * translated by the caller. The {@code Display} is not validated to ensure
 * that it is on screen (i.e. a {@code Display} can be set to a location that
 * is actually not visible on screen).
 * <p>
 * If the display is opened without bounds and no size has been set, the frame
 * is packed after the content has been added; otherwise the frame is set to
 * the stored size.
 * @see DisplayManager
 */
public abstract class Display
   {
   /**
    * Constant indicating the display is in the initial state.
    */
   public static final int STATE_CLOSED = 0x01;
   /**
    * Constant indicating the display is only presently hidden.
    */
   public static final int STATE_HIDDEN = 0x02;
   /**
    * Constant indicating the display is fully active and visible.
    */
   public static final int STATE_SHOWING = 0x03;

   /**
    * Null whenever the display is closed; every method that touches the frame checks state or null
    * first.
    */
   protected DisplayFrame displayFrame;
   private String frameTitle;
   /**
    * Origin of the screen chosen at open; device location is the display location plus this. For
    * example, a display at (10,20) on a screen whose origin is (1920,0) is placed at (1930,20).
    */
   private Point graphicsOrigin;
   /**
    * Kept relative to the graphics origin, never in device coordinates.
    */
   private Point location;
   private Dimension size;
   /**
    * One of the STATE_ constants; written only through setState and, after construction, only on
    * the event dispatch thread.
    */
   private int state;

   /**
    * Returns the {@code Display} to which the specified component belongs.
    * <p>
    * It is sometimes useful to directly determine the {@code Display} to which
    * a component belongs in order the access display-specific methods such as
    * {@code Display.getDialogParent()}. This method can be used to get the {@code
    * Display} to which a {@code Component} belongs. Components inside a popup
    * menu are resolved through the popup's invoker.
    *
    * @param c any {@code Component} in the hierarchy of a {@code Display}
    * @return the {@code Display} to which the specified component belongs, or
    * {@code null} if the specified component does not belong to a
    * {@code Display}
    * @throws NullPointerException if the specified component is {@code null}
    */
   public static final Display getDisplayForComponent(Component c)
      {
      // Start at the component itself if it is a container, so a DisplayFrame passed directly
      // resolves to its own display.
      Container container; // May be root container.

      container = c instanceof Container ? (Container)c : c.getParent();

      while(container != null)
         {
         // A popup menu is a separate window, so its parent chain never reaches the frame; follow
         // the invoker instead. An invoker of null will throw a NullPointerException in the
         // recursive call.
         if(container instanceof JPopupMenu)
            return(getDisplayForComponent(((JPopupMenu)container).
               getInvoker()));
         // This check comes after the popup check, so a popup nested inside a frame is still
         // resolved through its invoker.
         if(container instanceof DisplayFrame)
            return(((DisplayFrame)container).getDisplay());
         container = container.getParent();
         }

      return(null);
      }

   /**
    * Creates a new {@code Display} with an empty title. The new display is
    * initially closed.
    */
   protected Display()
      {
      this(""); // Convenience.
      }

   /**
    * Creates a new {@code Display} with the specified title. The new display
    * is initially closed.
    *
    * @param title the title of the {@code Display}
    */
   protected Display(String title)
      {
      frameTitle = title;

      // The constructor runs before the object is published to other threads, so no lock is
      // needed.
      setState(STATE_CLOSED); // Note: do not need to lock.
      }

   /**
    * Destroys the associated {@code DisplayFrame} (therefore freeing the
    * associated graphical resources).
    * <p>
    * A {@code Display} may be closed when it is currently active (showing or
    * hidden). Closing a closed {@code Display} is a no-op. A closed display
    * may be opened again.
    * <p>
    * Before the frame is disposed, {@code #processClosing()},
    * {@code #processClosed()} and {@code #processDestroy()} are called. None of
    * these methods can prevent closing.
    * <p>
    * The operation is performed on the event dispatch thread; if called from
    * another thread, it is scheduled there and this method returns
    * immediately.
    */
   public final void close()
      {
      // Use event dispatch thread to serialize close operation. Avoids scheduler
      // dependence.
      if(SwingUtilities.isEventDispatchThread())
         threadSafeCloseDisplay();
      else
         {
             // Scheduling only queues the close; a later open scheduled from the same thread runs
             // after it, in call order.
             try
             {
                 SwingUtilities.invokeLater(new Runnable()
                 {
                     public void run()
                     {
                         threadSafeCloseDisplay();
                     }
                 });
             }
             catch(Exception ex)
             {
                 throw(new RuntimeException("Failed to close display",ex));
             }
         }
      }

   /**
    * Returns the {@code Component} to be used as the parent component for
    * dialogs displayed from this {@code Display}.
    *
    * @return the {@code Component} to be used as the parent component for
    * dialogs displayed from this {@code Display}, or {@code null} if the
    * display is not open
    */
   public final Component getDialogParent()
      {
      // Null when the display is closed, because close clears the frame reference.
      return(displayFrame);
      }

   /**
    * Queries the presentation state of the display.
    *
    * @return presentation state of the display
    */
   public final int getState()
      {
      return(state);
      }

   /**
    * Opens the display. The {@code Display} is located and sized according to
    * its presently set location and size, if any.
    * <p>
    * This convenience method delegates to {@code #open(GraphicsConfiguration
    * gc)} with a {@code null} graphics configuration.
    *
    * @see GraphicsConfiguration
    */
   public final void open()
      {
      open(null); // Invoke to do the actual work.
      }

   /**
    * Opens the display on the supplied graphical screen. The {@code Display}
    * is located and sized according to its presently set location and size, if
    * any.
    * <p>
    * This convenience method delegates to {@code #open(GraphicsConfiguration
    * gc, Rectangle displayBounds)} with a {@code null} display bounds.
    *
    * @param gc specification of the screen on which the display should
    *           appear, may be <code>null</code>
    * @see GraphicsConfiguration
    */
   public final void open(GraphicsConfiguration gc)
      {
      open(gc, null); // Invoke to do the actual work.
      }

   /**
    * Opens the display on the supplied graphical screen and sets the location
    * and size to the specified bounds. If the bounds are <code>null</code>,
    * the presently set location and size are used; if no size is set either,
    * the frame is packed. The location and size properties of the
    * {@code Display} are updated with the bounds that are used.
    * <p>
    * This method only has an effect on a closed {@code Display}; otherwise
    * it is ignored. The operation is performed on the event dispatch thread.
    *
    * @param gc            specification of the screen on which the display should
    *                      appear, may be <code>null</code> (defaults to the
    *                      default graphics configuration)
    * @param displayBounds  optional bounds for the display, may be <code>null</code>
    * @see GraphicsConfiguration
    */
   public final void open(GraphicsConfiguration gc,
      Rectangle displayBounds)
      {
      final Rectangle boundsCopy; // Readonly for encapsulation.

      // Copied before it crosses to the event dispatch thread, so the caller may change its
      // rectangle afterwards without effect.
      boundsCopy = displayBounds == null ? null :
         new Rectangle(displayBounds); // Defensive copy.

      // Use event dispatch thread to serialize open operation. Avoids scheduling
      // dependence.
      if(SwingUtilities.isEventDispatchThread())
         threadSafeOpenDisplay(gc, boundsCopy);
      else
         {
             SwingUtilities.invokeLater(new Runnable()
             {
                public void run()
                {
                   threadSafeOpenDisplay(gc, boundsCopy);
                 }
              });
             }
      }

   /**
    * Sets the location of the display, relative to the origin of the graphics
    * device used for the display. If the given location is <code>null</code>,
    * the display is moved to the top-left position of that graphics device.
    * If the new location puts the display off the screen, the outside part
    * won't be visible to the user.
    * <p>
    * If the {@code DisplayFrame} for this display doesn't exist at the time this
    * method is called, the location is stored and used when the
    * {@code Display} is next opened without bounds.
    *
    * @param location the new location for the frame, may be <code>null</code>
    *                 (defaults to (0,0))
    */
   public final void setLocation(Point location)
      {
      final Point actualLocation; // Readonly for encapsulation.

      if(location == null)
         location = new Point(0, 0); // Defined as default.

      // The stored point is updated in place once it exists, so the caller's point is never kept.
      if(this.location == null)
         this.location = new Point(location);
      else
         {
         this.location.x = location.x;
         this.location.y = location.y;
         }

      // With an open frame the move takes effect at once; otherwise only the stored location
      // changes and is applied at the next open without bounds.
      if(displayFrame != null)
         {
         /* Translate the specified origin by the graphics origin of the
          * GraphicsConfiguration instance. This is only necessary for setting the
          * actual physical location. The specified location remains the display
          * location.
         */
         actualLocation = new Point((location.x + graphicsOrigin.x),
            (location.y + graphicsOrigin.y));

         displayFrame.setLocation(actualLocation);
         }
      }

   /**
    * Sets the size of the display. If the size is <code>null</code>
    * the size of the display is set to 0 by 0.
    * Resizing a {@code Display} may invalidate the layout of the display
    * content.
    * <p>
    * If the {@code DisplayFrame} for this display doesn't exist at the time this
    * method is called, the size is stored and used when the {@code Display}
    * is next opened without bounds.
    *
    * @param size the new size for the frame
    */
   public final void setSize(Dimension size)
      {
      if(size == null)
         size = new Dimension(0, 0); // Defined as default.

      // Like the location, the size is copied, and a null size becomes 0 by 0, which then blocks
      // packing at the next open.
      if(this.size == null)
         this.size = new Dimension(size);
      else
         {
         this.size.width = size.width;
         this.size.height = size.height;
         }

      // Unlike setLocation, no origin translation is needed, because a size is independent of the
      // screen.
      if(displayFrame != null)
         displayFrame.setSize(this.size);
      }

   /**
    * Shows (<code>true</code>) or hides (<code>false</code>) the display.
    * Hiding only has an effect on a showing display, and showing only has an
    * effect on a hidden display; a closed display is not affected.
    * <p>
    * The operation is performed on the event dispatch thread; if called from
    * another thread, it is scheduled there and this method returns
    * immediately.
    *
    * @param visible the visibility flag for the display
    */
   public final void setVisible(final boolean visible)
      {
      // Runs here on the event dispatch thread, or is queued there so it stays in order with
      // queued open and close calls.
      if(SwingUtilities.isEventDispatchThread())
         threadSafeSetVisible(visible);
      else
         SwingUtilities.invokeLater(new Runnable()
         {
         public void run()
            {
            threadSafeSetVisible(visible);
            }
         });
      }

   /**
    * Returns a non-{@code null} {@code Component} representing the content
    * area of the {@code Display}.
    * <p>
    * This method is invoked during opening, before the {@code Display} is made
    * visible.
    *
    * @return a non-{@code null} {@code Component} representing the content
    * area of the {@code Display}
    */
   protected abstract Component getContent();

   /**
    * Returns the title of the display.
    *
    * @return the title of the display
    */
   protected String getTitle()
      {
      return(frameTitle); // Default behavior.
      }

   /**
    * Returns <code>true</code> if the frame should be created undecorated.
    * This is queried during creation of the frame.
    * <p>
    * The default implementation returns <code>true</code>; overriding the
    * method to return <code>false</code> will cause the {@code Display} to be
    * created with a decorated frame.
    *
    * @return <code>true</code> if the undecorated property is to be set to
    * <code>true</code>, <code>false</code> otherwise
    */
   protected boolean isFrameUndecorated()
      {
      return(true); // Default behavior.
      }

   /**
    * Notification that the display has closed. For every close operation,
    * this method is called after the frame has been hidden.
    */
   protected void processClosed()
      {
      // Default implementation is a no-op.
      }

   /**
    * Notification that the display is in the process of closing. For every
    * close operation, this method is called before the frame is hidden.
    */
   protected void processClosing()
      {
      // Default implementation is a no-op.
      }

   /**
    * Notification that the display is about to be destroyed. For every close
    * operation, this method is called after {@code #processClosed()} and
    * before the frame is disposed.
    */
   protected void processDestroy()
      {
      // Default implementation is a no-op.
      }

   /**
    * Notification that the display is being initialized. For every open
    * operation, this method is called before {@code #processOpening()}.
    */
   protected void processInitialize()
      {
      // Default implementation is a no-op.
      }

   /**
    * Notification that the display has opened (i.e. its frame has been made
    * visible). For every open operation, this method is called after
    * {@code #processOpening()}.
    */
   protected void processOpened()
      {
      // Default implementation is a no-op.
      }

   /**
    * Notification that the display is about to be opened. For every open
    * operation, this method is called before {@code #processOpened()}.
    */
   protected void processOpening()
      {
      // Default implementation is a no-op.
      }

   /**
    * Notification that the user requested to close the frame of the
    * {@code Display} (e.g. through the operating system). The frame does not
    * close by itself; subclasses may call {@code #close()} here.
    */
   protected void processWindowClosing()
      {
      // Default implementation is a no-op.
      }

   /**
    * Sets the title of the display.
    *
    * @param title the title of the display
    * @see #getTitle()
    */
   protected void setTitle(String title)
      {
      frameTitle = title;

      if(displayFrame != null)
         displayFrame.setTitle(title);
      }

   private DisplayFrame createFrame(GraphicsConfiguration gc)
      {
      DisplayFrame frame; // To be created and returned.

      frame = new DisplayFrame(this, frameTitle, gc);

      frame.setUndecorated(isFrameUndecorated());
      // With look-and-feel decorations the root pane draws its own title bar, so it must be turned
      // off as well as the native one.
      if(isFrameUndecorated() &&
         JFrame.isDefaultLookAndFeelDecorated())
         frame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);

      // Closing through the window system only notifies the subclass; the frame stays until
      // close() runs.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      // Close operation handled explicitly.

      frame.addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent e)
         {
         // Deferred so that a close() called from the hook runs after the window event has been
         // handled.
         SwingUtilities.invokeLater(new Runnable()
         {
         public void run()
            {
            processWindowClosing(); // Notify implementation.
            }
         });
         }
      });

      return(frame); // Frame is ready now.
      }

   private void setState(int state)
      {
      this.state = state;
      }

   // Should be invoked by the EDT.
   private void threadSafeCloseDisplay()
      {
      // A closed display is skipped, which makes a repeated close a no-op and avoids touching a
      // null frame.
      if(state == STATE_SHOWING || state == STATE_HIDDEN)
         {
         processClosing(); // Notify implementation.

         // The hooks order is fixed: processClosing, hide, processClosed, state CLOSED,
         // processDestroy, dispose.
         displayFrame.setVisible(false); // Remove this display only.

         processClosed(); // Notify implementation.

         setState(STATE_CLOSED);

         processDestroy(); // Notify implementation.

         displayFrame.dispose(); // Destroy the window and display of this frame.
         // Cleared last, so processDestroy still sees the frame, and getDialogParent returns null
         // from now on.
         displayFrame = null; // Remove the window (all resources freed).
         }
      }

   // Should be invoked by the EDT.
   private void threadSafeOpenDisplay(GraphicsConfiguration gc,
      Rectangle displayBounds)
      {
      Dimension d;
      Point deviceLocation;
      Point p;
      boolean shouldPack;

      // Opening is ignored unless the display is closed, so a second open never creates a second
      // frame.
      if(state == STATE_CLOSED)
         {
         processInitialize(); // Notify implementation.

         processOpening(); // Notify implementation.

         // From here on gc is not null, so the later null branch that sets the origin to (0,0) is
         // never taken here.
         if(gc == null)
            // Assume the device specified by the default configuration.
            gc = GraphicsUtilities.getDefaultGraphicsConfiguration();

         // Decided before the defaults below fill in the size, because after that the size is
         // never null.
         shouldPack = displayBounds == null && this.size == null;
         // If no display bounds and no defined size, need to pack display.

         // Construct the display bounds, if necessary.
         if(displayBounds == null)
            {
            p = location == null ? new Point(0, 0) : location;
            // With no stored size the frame would cover the whole screen, but packing then
            // replaces that size.
            d = size == null ? gc.getBounds().getSize() : size;

            displayBounds = new Rectangle(p, d);
            }

         // The display bounds is guaranteed to be set and non-null.
         location = displayBounds.getLocation();
         // These are stored even when packing; after a pack the stored size is replaced by the
         // packed one.
         size = displayBounds.getSize();

         if(gc == null)
            graphicsOrigin = new Point(0, 0);
         else
            graphicsOrigin = gc.getBounds().getLocation();

            /* Translate the specified origin by the graphics origin of the
             * GraphicsConfiguration instance. This is only necessary for setting the
             * actual physical location. The specified location remains the display
             * location.
             */
            deviceLocation = new Point((location.x + graphicsOrigin.x),
               (location.y + graphicsOrigin.y));

            // The frame is built only after the init and opening hooks, so those hooks cannot
            // reach displayFrame.
            displayFrame = createFrame(gc);
            displayFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            // Handled explicitly.

            displayFrame.getContentPane().add(getContent());

            // Placed before packing and showing, so the frame appears at its final spot.
            displayFrame.setLocation(deviceLocation);
            if(shouldPack)
               {
               displayFrame.pack(); // Validate content and resize, if necessary.
               size = displayFrame.getSize();
               }
            else
               displayFrame.setSize(size);
            displayFrame.setVisible(true);

            processOpened(); // Notify implementation.

            // Set after processOpened, so setVisible and close from inside the hooks see the
            // display as still closed and do nothing.
            setState(STATE_SHOWING); // Do this late for active operation.
            }
         }

      // Should be invoked by the EDT.
      private void threadSafeSetVisible(boolean visible)
         {
         // Only showing to hidden and back are valid changes; any other pair, including calls on a
         // closed display, is ignored.
         if(!visible && state == STATE_SHOWING)
            {
            displayFrame.setVisible(false);

            setState(STATE_HIDDEN);
            }
         else if(visible && state == STATE_HIDDEN)
            {
            displayFrame.setVisible(true);

            setState(STATE_SHOWING);
            }
         }

      private static class DisplayFrame extends JFrame
         // Provide a subclass to link to the Display from the Swing hierarchy.
         {
         private Display display;

         public DisplayFrame(Display display, String frameTitle,
            GraphicsConfiguration gc)
            {
            super(frameTitle, gc);

            this.display = display;
            }

         public Display getDisplay()
            {
            return(display);
            }
         }


         }
