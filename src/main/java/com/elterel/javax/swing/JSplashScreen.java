/*
 * An undecorated window that shows an image through a JImage subclass, with an optional message
 * painted near its bottom-left corner. The message's color and font are the inner component's
 * foreground and font, so the getters and setters here pass straight through to that component.
 * open sizes the window to its preferred size and centers it on the default screen, and close
 * disposes the window only while it is showing.
 */
package com.elterel.javax.swing;

import com.elterel.java.util.Equality;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

public class JSplashScreen extends JWindow {

  private final SplashComponent splashComponent;

  /**
   * Construct a JSplashScreen.
   */
  public JSplashScreen(BufferedImage splashImage) {
    this.splashComponent = new SplashComponent(splashImage);
    getContentPane().add(splashComponent, BorderLayout.CENTER);
  }

  /**
   * Close the SplashScreen.
   */
  public void close() {
    // Calling close on a window that was never shown, or is already hidden, does nothing.
    if (isShowing()) {
      dispose();
    }
  }

  // Attribute Methods

  public String getMessage() {
    return splashComponent.getMessageText();
  }

  public Color getMessageColor() {
    return splashComponent.getForeground();
  }

  public Font getMessageFont() {
    return splashComponent.getFont();
  }

  /**
   * Open the SplashScreen centered on the screen.
   */
  public void open() {
    Dimension windowSize = getPreferredSize();
    setSize(windowSize);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For a 1920x1080 screen and a 400x300 window, the location is (760, 390).
    setLocation(
        screenSize.width / 2 - windowSize.width / 2,
        screenSize.height / 2 - windowSize.height / 2);

    setVisible(true);
  }

  public void setMessage(String text) {
    splashComponent.setMessageText(text);
  }

  public void setMessageColor(Color messageColor) {
    splashComponent.setForeground(messageColor);
  }

  public void setMessageFont(Font messageFont) {
    splashComponent.setFont(messageFont);
  }

  private static class SplashComponent extends JImage {

    private String messageText;

    /**
     * Construct a SplashComponent.
     */
    public SplashComponent(BufferedImage image) {
      super(image);
    }

    public String getMessageText() {
      return messageText;
    }

    @Override
    public void paint(Graphics g) {
      super.paint(g);

      // A null message draws nothing over the image.
      if (messageText != null) {
        g.setColor(getForeground());
        // The text is drawn with its baseline 5 pixels above the bottom edge and starting 5 pixels
        // from the left.
        g.drawString(messageText, 5, getHeight() - 5);
      }
    }

    public void setMessageText(String messageText) {
      // A repaint happens only when Equality.equals reports that the new message differs from the
      // old one.
      if (!Equality.equals(this.messageText, messageText)) {
        this.messageText = messageText;
        repaint();
      }
    }

  }

}
