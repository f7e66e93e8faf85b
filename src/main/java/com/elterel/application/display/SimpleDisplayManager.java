package com.elterel.application.display;

import com.elterel.application.ApplicationObserver;
import com.elterel.commons.patterns.factory.Factory;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * SimpleDisplayManager shows a single frame created by a factory when the
 * display manager is started, and hides and disposes it when stopped.
 */
public class SimpleDisplayManager implements DisplayManager
{
    private final Factory<JFrame> frameFactory;
    private JFrame frame;

    public SimpleDisplayManager(Factory<JFrame> frameFactory)
    {
        this.frameFactory = frameFactory;
    }

    /**
     * Starts the display manager and subsequent display components, as required.
     *
     * @param observer application observer for tracking this operation
     */
    public void startDisplayManager(ApplicationObserver observer) throws Exception
    {
        // The status messages are sent on the calling thread, before and after the work done on
        // the event dispatch thread.
        observer.applicationStatusChanged("Display opening.");

        // Blocks until the frame is shown, so "Display opened." is reported only after that
        // happens; failures come back through invokeAndWait's exceptions.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = frameFactory.create();
                frame.setVisible(true);
            }
        });

        observer.applicationStatusChanged("Display opened.");
    }

    public void stopDisplayManager(ApplicationObserver observer) throws Exception
    {
        observer.applicationStatusChanged("Display closing.");

        // Depends on an earlier start; the frame is null otherwise.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setVisible(false);
                frame.dispose();
                frame = null;
            }
        });

        observer.applicationStatusChanged("Display closed.");
    }
}
