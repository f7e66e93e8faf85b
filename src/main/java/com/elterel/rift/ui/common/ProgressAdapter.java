/*
 * Routes text-only and value-only progress updates into update, passing -1 for missing numbers and
 * null for missing text.
 */
package com.elterel.rift.ui.common;

public abstract class ProgressAdapter
    implements ProgressListener {


  @Override
  public void updateText(String text) {
    update(text, -1, -1);
  }

  @Override
  public void updateValue(int value, int maxValue) {
    update(null, value, maxValue);
  }
}
