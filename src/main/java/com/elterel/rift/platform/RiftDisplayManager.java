/*
 * Supplies the application's main window and shows the setup instructions on a first run. The
 * nested factory picks a screen, sizes and centers the frame, guards closing with a confirmation
 * dialog, and records the frame as the parent for later dialogs. The manager hands this factory to
 * SimpleDisplayManager and, after the base start, checks whether a config file exists.
 */
package com.elterel.rift.platform;

import com.elterel.application.Application;
import com.elterel.application.ApplicationObserver;
import com.elterel.application.display.SimpleDisplayManager;
import com.elterel.commons.patterns.factory.Factory;
import com.elterel.java.util.Equality;
import com.elterel.javax.swing.SwingUtilitiesEx;
import com.elterel.rift.ui.RiftFrame;
import com.elterel.rift.util.RiftUtilities;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class RiftDisplayManager extends SimpleDisplayManager {

    static class RiftFrameFactory implements Factory<JFrame> {

        @Override
        public JFrame create() {
            final String title = RiftConstants.title;
            final GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
            final GraphicsDevice defaultDevice = gEnv.getDefaultScreenDevice();

            // Prefers the first screen that is not the default one, so with several monitors the
            // window opens on a secondary display; with a single screen the loop finds nothing and
            // the default screen is used.
            GraphicsConfiguration gc = null;
            for (final GraphicsDevice device : gEnv.getScreenDevices()) {
                if (device != null && !Equality.equals(device, defaultDevice)) {
                    gc = device.getDefaultConfiguration();
                    break;
                }
            }

            if (gc == null) {
                gc = defaultDevice.getDefaultConfiguration();
            }

            // Three quarters of the chosen screen's width, with height at 0.608 of that width; a
            // 1920-pixel-wide screen gives 1440 wide and round(875.52) = 876 high.
            final int width = gc.getBounds().width * 3 / 4;
            final int height = Math.round(width * 0.608f);

            final RiftFrame riftFrame = new RiftFrame(title, gc);
            riftFrame.setSize(new Dimension(width, height));
            // Closing does nothing by itself; the listener below asks for confirmation, and only a
            // Yes answer calls Application.exit, so No or dismissing the dialog keeps the window
            // open.
            riftFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            riftFrame.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(final WindowEvent e) {
                    final String message = "Are you sure you want to exit the application?";
                    final String title = "Confirmation";
                    final int option = JOptionPane.showConfirmDialog(e.getWindow(), message, title, JOptionPane.YES_NO_OPTION);
                    if (option == JOptionPane.YES_OPTION) {
                        Application.exit();
                    }
                }
            });

            RiftConstants.setDialogParent(riftFrame);

            // The JOptionPane root frame is set afterwards on the event dispatch thread, so
            // dialogs shown without an explicit parent attach to this frame.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    JOptionPane.setRootFrame(riftFrame);
                }
            });

            SwingUtilitiesEx.centerWindow(riftFrame);

            return riftFrame;
        }
    }

    RiftDisplayManager() {
        super(new RiftFrameFactory());
    }

    @Override
    public void startDisplayManager(final ApplicationObserver observer) throws Exception {
        super.startDisplayManager(observer);
        // A missing config file is treated as a first run; the file is written by
        // RiftConfig.storeConfig, which RiftPlatform calls on termination.
        if (!RiftConfig.configExists()) {
            RiftUtilities.showSetupInstructionsPanel(true);
        }
    }
}
