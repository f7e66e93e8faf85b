/*
 * Starts the application: it registers extra look-and-feel choices with Swing, then passes a new
 * RiftPlatform and the command-line arguments to Application.run.
 */
package com.elterel.rift.platform;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.elterel.application.Application;

import javax.swing.UIManager;

import org.pushingpixels.substance.api.skin.SubstanceBusinessBlackSteelLookAndFeel;
import org.pushingpixels.substance.api.skin.SubstanceBusinessBlueSteelLookAndFeel;
import org.pushingpixels.substance.api.skin.SubstanceBusinessLookAndFeel;

public class RiftMain {

    public static void main(final String[] args) {
        // Installed before the platform starts, so the added look-and-feels appear in UIManager's
        // list of installed look-and-feels from the beginning.
        installAddonLafs();
        Application.run(new RiftPlatform(), args);
    }

    private static void installAddonLafs() {
        UIManager.installLookAndFeel("Plastic", PlasticLookAndFeel.class.getName());
        UIManager.installLookAndFeel("Business", SubstanceBusinessLookAndFeel.class.getName());
        UIManager.installLookAndFeel("Business Black Steel", SubstanceBusinessBlackSteelLookAndFeel.class.getName());
        UIManager.installLookAndFeel("Business Blue Steel", SubstanceBusinessBlueSteelLookAndFeel.class.getName());
    }
}
