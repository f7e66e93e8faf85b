/*
 * Layout manager that also reports the insets around its content viewport.
 */
package com.elterel.jplot.layout;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;

public interface InsettableLayoutManager extends LayoutManager
{
    Insets getViewportInsets(Container parent, Insets insets);
}
