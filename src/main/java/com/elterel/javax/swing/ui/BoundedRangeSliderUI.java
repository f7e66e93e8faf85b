/*
 * Abstract base type for range slider UI delegates; it adds nothing to ComponentUI.
 */
package com.elterel.javax.swing.ui;

import javax.swing.plaf.ComponentUI;

public abstract class BoundedRangeSliderUI extends ComponentUI{
}
