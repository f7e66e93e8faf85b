package com.elterel.jplot.plaf;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

/**
 * The look-and-feel delegate of a JPlot. The plot paints itself; this delegate installs the
 * look and feel's panel colours and font as its defaults.
 */
public class PlotUI extends ComponentUI {

    public PlotUI() {
    }

    @Override
    public void installUI(JComponent c) {
        // Only colours and font left unset or set as UIResources are replaced, so explicit choices
        // survive a look-and-feel switch.
        LookAndFeel.installColorsAndFont(c, "Panel.background", "Panel.foreground", "Panel.font");
    }
}
