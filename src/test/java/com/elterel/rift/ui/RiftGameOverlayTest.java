/*
 * Saves an overlay position together with the screen bounds it was saved on. It then shows and
 * hides a RiftGameOverlay twice and reads the stored x position after each showing.
 */
package com.elterel.rift.ui;

import static org.junit.Assert.assertEquals;

import com.elterel.rift.platform.RiftConfig;
import com.elterel.rift.platform.RiftPlatform;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class RiftGameOverlayTest {

    @Test
    public void overlayStaysPutWhenShownAgainAfterTheScreenOriginMoved() throws Throwable {
        new RiftPlatform().initiate(message -> {});
        final Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getBounds();
        final int[] x = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            // Saved on a screen of the same size whose origin lay 50 pixels further right.
            RiftConfig.setProperty("overlay.gc.x", Integer.toString(bounds.x + 50));
            RiftConfig.setProperty("overlay.gc.y", Integer.toString(bounds.y));
            RiftConfig.setProperty("overlay.gc.w", Integer.toString(bounds.width));
            RiftConfig.setProperty("overlay.gc.h", Integer.toString(bounds.height));
            RiftConfig.setProperty("overlay.loc.x", Integer.toString(bounds.x + 150));
            RiftConfig.setProperty("overlay.loc.y", Integer.toString(bounds.y + 100));
            RiftGameOverlay overlay = new RiftGameOverlay();
            for (int i = 0; i < 2; i++) {
                // The stored loc.x is read after each showing, before the hide.
                overlay.showOverlay();
                x[i] = RiftConfig.getInt("overlay.loc.x", -1);
                overlay.hideOverlay();
            }
        });
        // The saved x of bounds.x + 150 lies 100 pixels right of the saved origin bounds.x + 50,
        // so on the current origin it becomes bounds.x + 100; the second showing must keep it
        // there, not shift it again.
        assertEquals(bounds.x + 100, x[0]);
        assertEquals(bounds.x + 100, x[1]);
    }
}
