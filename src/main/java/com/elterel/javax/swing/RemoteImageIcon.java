/*
 * An Icon of fixed size that starts downloading its image from a URL on a shared thread pool as
 * soon as it is constructed. Until the image arrives, it paints a placeholder box and remembers
 * each component it painted on. setImage then moves to the event dispatch thread, stores the
 * image, and revalidates and repaints those components. If the image still cannot be read after up
 * to five attempts, or an IOException occurs, a red crossed error image of the declared size is
 * used instead. ScaledRemoteImageIcon stretches the image to the declared size.
 */
package com.elterel.javax.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class RemoteImageIcon implements Icon {

  /**
   * One cached pool serves every icon; it creates threads on demand and reuses idle ones.
   */
  private static final ExecutorService executorService = Executors.newCachedThreadPool();

  /**
   * Draws a red outline and both diagonals. Like any BufferedImage, a width or height of zero or
   * less makes the constructor throw IllegalArgumentException.
   */
  private static BufferedImage createErrorImage(int width, int height) {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.red);
    g.drawRect(0, 0, width - 1, height - 1);
    g.drawLine(0, 0, width - 1, height - 1);
    g.drawLine(width - 1, 0, 0, height - 1);
    g.dispose();
    return image;
  }

  protected Image image;

  protected int imageWidth;

  protected int imageHeight;

  /**
   * Weak references keep the icon from holding components alive. The list is touched only on the
   * event dispatch thread and is dropped once the image is set.
   */
  private List<WeakReference<Component>> drawnComponents;

  public RemoteImageIcon(URL url, int imageWidth, int imageHeight) {
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    drawnComponents = new LinkedList();
    this.image = null;
    downloadImage(url);
  }

  @Override
  public int getIconWidth() {
    return imageWidth;
  }

  @Override
  public int getIconHeight() {
    return imageHeight;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (image == null) {
      paintPlaceholderImage(c, g, x, y);
    } else {
      paintRealImage(c, g, x, y);
    }
  }

  protected void paintRealImage(Component c, Graphics g, int x, int y) {
    g.drawImage(image, x, y, c);
  }

  protected void paintPlaceholderImage(Component c, Graphics g, int x, int y) {
    // Each placeholder paint adds an entry, even for the same component, so the list grows with
    // every repaint until the image arrives.
    drawnComponents.add(new WeakReference(c));
    Color prevColor = g.getColor();
    g.setColor(c.getBackground());
    g.fillRect(x, y, imageWidth, imageHeight);
    g.setColor(c.getForeground());
    g.drawRect(x, y, imageWidth - 1, imageHeight - 1);
    // The previous color is restored so the caller's Graphics state is unchanged.
    g.setColor(prevColor);
  }

  protected void setImage(final Image image) {
    if (image == null) {
      throw new IllegalStateException("null image");
    } else if (SwingUtilities.isEventDispatchThread()) {
      this.image = image;
      for (Iterator<WeakReference<Component>> iter = drawnComponents.iterator();
          iter.hasNext(); ) {
        Component c = iter.next().get();
        // References to components that have been garbage-collected are removed and skipped.
        if (c == null) {
          iter.remove();
          continue;
        } else if (c instanceof JComponent) {
          ((JComponent) c).revalidate();
        }
        c.repaint();
      }

      // From here on paintIcon takes the real-image path, which never touches the list.
      drawnComponents = null;
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setImage(image);
        }
      });
    }
  }

  private void downloadImage(final URL url) {
    synchronized (executorService) {
      executorService.execute(new Runnable() {
        public void run() {
          BufferedImage image = null;
          try {
            int count = 0;
            // ImageIO.read returns null when no reader can decode the data, which triggers a
            // retry; an IOException leaves the loop at once.
            while (image == null && count < 5) {
              image = ImageIO.read(url);
              count++;
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
          if (image == null) {
            image = createErrorImage(imageWidth, imageHeight);
          }
          setImage(image);
        }
      });
    }
  }

  public static class ScaledRemoteImageIcon extends RemoteImageIcon {

    public ScaledRemoteImageIcon(URL url, int imageWidth, int imageHeight) {
      super(url, imageWidth, imageHeight);
    }

    @Override
    protected void paintRealImage(Component c, Graphics g, int x, int y) {
      // Draws the image at the declared icon size rather than at the image's own size.
      g.drawImage(image, x, y, imageWidth, imageHeight, c);
    }

  }

}
