/*
 * An abstract StatusWindow whose main component is an image supplied by the subclass. The image is
 * scaled so that its longer side lies between a quarter and a half of the matching screen
 * dimension, taken from the window's graphics configuration, while keeping its aspect ratio.
 */
package com.elterel.javax.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class SplashScreen extends StatusWindow {

  public SplashScreen() {
    super(null);
  }

  @Override
  protected Component createMainComponent() {
    Image image = convertImage(getImage());
    int imageWidth = image.getWidth(null);
    int imageHeight = image.getHeight(null);
    // The icon wraps the image after it has passed through convertImage a second time, while the
    // label's preferred size comes from the dimensions of the first result.
    JLabel label = new JLabel(new ImageIcon(convertImage(image)));
    label.setPreferredSize(new Dimension(imageWidth, imageHeight));
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(label);
    return mainPanel;
  }

  protected Image convertImage(Image image) {
    int width = 500;
    int height = 400;
    int imageWidth = image.getWidth(null);
    int imageHeight = image.getHeight(null);
    float aspect = (float) imageWidth / imageHeight;
    // Landscape images are clamped by width. A 1600x900 image on a 1920x1080 screen gives width
    // max(480, min(960, 1600)) = 960 and height round(960 / 1.778) = 540. Square and portrait
    // images are clamped by height: a 600x800 image gives height 540 and width round(540 * 0.75) =
    // 405.
    if (imageWidth > imageHeight) {
      width = Math.max(getMinWidth(), Math.min(getMaxWidth(), imageWidth));
      height = Math.round(width / aspect);
    } else {
      height = Math.max(getMinHeight(), Math.min(getMaxHeight(), imageHeight));
      width = Math.round(height * aspect);
    }
    return image.getScaledInstance(width, height, Image.SCALE_DEFAULT);
  }

  protected int getMinWidth() {
    // Subclasses can override these bounds; by default they are fractions of the current screen's
    // bounds.
    return getGraphicsConfiguration().getBounds().width / 4;
  }

  protected int getMinHeight() {
    return getGraphicsConfiguration().getBounds().height / 4;
  }

  protected int getMaxWidth() {
    return getGraphicsConfiguration().getBounds().width / 2;
  }

  protected int getMaxHeight() {
    return getGraphicsConfiguration().getBounds().height / 2;
  }

  protected abstract Image getImage();

}
