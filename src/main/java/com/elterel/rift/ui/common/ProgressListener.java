/*
 * Callbacks for progress reporting: start and stop messages, plus text and value-with-maximum
 * updates.
 */
package com.elterel.rift.ui.common;

public interface ProgressListener {


  void started(String text);

  void stopped(String text);

  void updateText(String text);

  void updateValue(int value, int maxValue);

  void update(String text, int value, int maxValue);
}
