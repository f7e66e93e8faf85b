/*
 * Shows one line of text in a component whose minimum and preferred sizes come from the width of a
 * prototype string and the font height, not from the current text, so changing the text repaints
 * without a relayout. Border insets, prototype size, font metrics and two aligned boxes are
 * cached. Setters and invalidate clear these caches, and paintComponent rebuilds each one lazily
 * through the validate methods before drawing. Both boxes are placed by justify from the
 * horizontal and vertical alignment, which every constructor and setter checks against the
 * constants.
 */
package com.elterel.javax.swing;

import com.elterel.java.util.Equality;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class JReadout extends JComponent {

  /**
   * These alignment constants share their values with javax.swing.SwingConstants. Horizontal
   * alignment accepts LEFT, CENTER and RIGHT; vertical alignment accepts TOP, CENTER and BOTTOM.
   */
  public static final int BOTTOM = 3;

  public static final int CENTER = 0;

  public static final int LEFT = 2;

  public static final int RIGHT = 4;

  public static final int TOP = 1;

  /**
   * The constructor and setText substitute this for null, so the text field always holds a
   * non-null string.
   */
  private static final String NULL = "";

  private boolean antiAliasingEnabled;

  private Insets borderInsets;

  /**
   * Each opaque paint reuses this as the target of getClipBounds, so the clip rectangle is not
   * allocated again every time.
   */
  private Rectangle clipCache;

  /**
   * Taken from the first painting Graphics and kept until setFont clears it.
   */
  private FontMetrics fontMetrics;

  private int horizontalAlignment;

  private Dimension prototypeSize;

  private String prototypeText;

  /**
   * A prototype-sized box aligned inside the insets; setText repaints only this area.
   */
  private final Rectangle readoutBounds;

  private boolean readoutBoundsValid;

  private String text;

  private String nullText;

  /**
   * The current text width by the font height, aligned the same way as readoutBounds; its x and
   * bottom edge fix where the string is drawn.
   */
  private final Rectangle textBounds;

  private boolean textBoundsValid;

  private int verticalAlignment;

  public JReadout() {
    this("", LEFT, CENTER);
  }

  public JReadout(int horizontalAlignment) {
    this("", horizontalAlignment, CENTER);
  }

  public JReadout(int horizontalAlignment, int verticalAlignment) {
    this("", horizontalAlignment, verticalAlignment);
  }

  public JReadout(String text) {
    this(text, LEFT, CENTER);
  }

  public JReadout(String text, int horizontalAlignment) {
    this(text, horizontalAlignment, CENTER);
  }

  public JReadout(String text, int horizontalAlignment, int verticalAlignment) {
    // Both alignments are checked before any field is set, so a bad value throws
    // IllegalArgumentException and no component is built.
    checkHorizontalAlignment(horizontalAlignment);
    checkVerticalAlignment(verticalAlignment);

    this.text = text == null ? NULL : text;
    this.horizontalAlignment = horizontalAlignment;
    this.verticalAlignment = verticalAlignment;
    this.readoutBounds = new Rectangle();
    this.textBounds = new Rectangle();
    this.clipCache = new Rectangle();

    setOpaque(true);
    // This calls the setFont override below, so the prototype size and metrics start empty and are
    // measured on first use.
    setFont(UIManager.getFont("Label.font"));
  }

  public int getHorizontalAlignment() {
    return horizontalAlignment;
  }

  @Override
  public Dimension getMinimumSize() {
    if (isMinimumSizeSet()) {
      return super.getMinimumSize();
    }

    validateBorderInsets();
    // getPrototypeSize returns a copy, so adding the insets here leaves the cached size unchanged.
    // For a 40x16 prototype with insets of 2 on every side, the result is 44x20.
    Dimension size = getPrototypeSize();
    size.width += borderInsets.left + borderInsets.right;
    size.height += borderInsets.top + borderInsets.bottom;
    return size;
  }

  @Override
  public Dimension getPreferredSize() {
    if (isPreferredSizeSet()) {
      return super.getPreferredSize();
    }

    // This is the same sum as in getMinimumSize, so both sizes match unless one of them was set
    // explicitly.
    validateBorderInsets();
    Dimension size = getPrototypeSize();
    size.width += borderInsets.left + borderInsets.right;
    size.height += borderInsets.top + borderInsets.bottom;
    return size;
  }

  public Dimension getPrototypeSize() {
    validatePrototypeSize();
    return new Dimension(prototypeSize);
  }

  public String getPrototypeText() {
    return prototypeText;
  }

  public String getNullText() {
    return nullText;
  }

  public String getText() {
    return text;
  }

  public int getVerticalAlignment() {
    return verticalAlignment;
  }

  @Override
  public void invalidate() {
    // Dropping the boxes and insets here makes the next paint re-justify them against the
    // component's current size and border.
    super.invalidate();
    invalidateReadoutBounds();
    invalidateTextBounds();
    invalidateBorderInsets();
  }

  public boolean isAntiAliasingEnabled() {
    return antiAliasingEnabled;
  }

  @Override
  public boolean isOptimizedDrawingEnabled() {
    return true;
  }

  public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
    if (this.antiAliasingEnabled != antiAliasingEnabled) {
      this.antiAliasingEnabled = antiAliasingEnabled;
      // revalidate reaches invalidate, which clears the text box so its width is measured again
      // with the other measuring method.
      revalidate();
      repaint();
    }
  }

  @Override
  public void setFont(Font font) {
    // The caches are cleared so that later size queries and paints measure with the new font.
    invalidateTextMetrics();
    invalidatePrototypeSize();
    super.setFont(font);
  }

  public void setHorizontalAlignment(int horizontalAlignment) {
    checkHorizontalAlignment(horizontalAlignment);

    if (this.horizontalAlignment != horizontalAlignment) {
      this.horizontalAlignment = horizontalAlignment;
      // A new alignment moves both boxes but leaves the preferred size alone, so a repaint is
      // enough and no revalidate is needed.
      invalidateReadoutBounds();
      invalidateTextBounds();
      repaint();
    }
  }

  public void setPrototypeText(String prototypeText) {
    if (!Equality.equals(this.prototypeText, prototypeText)) {
      this.prototypeText = prototypeText;
      invalidatePrototypeSize();
      // The prototype sets the preferred size, so the layout has to be redone.
      revalidate();
      repaint();
    }
  }

  public void setNullText(String nullText) {
    if (!Equality.equals(this.nullText, nullText)) {
      this.nullText = nullText;
      repaint();
    }
  }

  public void setText(String text) {
    // There is no equality check, so every call forces the text to be measured again on the next
    // paint.
    text = text == null ? NULL : text;
    this.text = text;
    invalidateTextBounds();
    // This uses the readout box from the last paint; before the first paint that box is empty.
    repaint(readoutBounds.x, readoutBounds.y, readoutBounds.width, readoutBounds.height);
  }

  public void setTextAlignment(int horizontalAlignment, int verticalAlignment) {
    checkHorizontalAlignment(horizontalAlignment);
    checkVerticalAlignment(verticalAlignment);

    if (this.horizontalAlignment != horizontalAlignment || this.verticalAlignment != verticalAlignment) {
      this.horizontalAlignment = horizontalAlignment;
      this.verticalAlignment = verticalAlignment;
      invalidateReadoutBounds();
      invalidateTextBounds();
      repaint();
    }
  }

  public void setVerticalAlignment(int verticalAlignment) {
    checkVerticalAlignment(verticalAlignment);

    if (this.verticalAlignment != verticalAlignment) {
      this.verticalAlignment = verticalAlignment;
      invalidateReadoutBounds();
      invalidateTextBounds();
      repaint();
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    int compWidth = getWidth();
    int compHeight = getHeight();
    String text = getText();
    if (text == null) {
      text = nullText;
    }
    Graphics2D g2 = (Graphics2D) g;
    Font f = g2.getFont();

    // The insets come first because both boxes are justified inside them. Validating the readout
    // bounds also loads the font metrics that the baseline calculation below needs.
    validateBorderInsets();
    validateReadoutBounds(text, f, g2, compWidth, compHeight, borderInsets);
    validateTextBounds(text, f, g2, compWidth, compHeight, borderInsets);

    if (isOpaque()) {
      // Only the clip area is filled, using the parent's background when the component has a
      // parent.
      clipCache = g2.getClipBounds(clipCache);
      g2.setColor(getOpaqueBackground());
      g2.fillRect(clipCache.x, clipCache.y, clipCache.width, clipCache.height);
    }

    if (antiAliasingEnabled) {
      g2.setRenderingHint(
        RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON
      );
    }

    int textX = textBounds.x;
    // The baseline is the bottom of the box minus the descent. For example, with y 4, height 16
    // and descent 3, the string is drawn at y 17.
    int textY = textBounds.y + textBounds.height
      - fontMetrics.getDescent();
    g2.setColor(getForeground());
    g2.drawString(text, textX, textY);

    if (antiAliasingEnabled) {
      // The hint is reset so the shared Graphics does not carry antialiasing into later painting.
      g2.setRenderingHint(
        RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
      );
    }
  }

  private void checkHorizontalAlignment(int horizontalAlignment) {
    switch (horizontalAlignment) {
      case CENTER:
      case LEFT:
      case RIGHT:
        break;

      default:
        throw new IllegalArgumentException("horizontalAlignment must be one of LEFT, RIGHT, or CENTER");
    }
  }

  private void checkVerticalAlignment(int verticalAlignment) {
    switch (verticalAlignment) {
      case BOTTOM:
      case CENTER:
      case TOP:
        break;

      default:
        throw new IllegalArgumentException("verticalAlignment must be one of TOP, BOTTOM, or CENTER");
    }
  }

  private Color getOpaqueBackground() {
    Component parent = getParent();
    if (parent == null) {
      return getBackground();
    }
    return parent.getBackground();
  }

  private void invalidateBorderInsets() {
    borderInsets = null;
  }

  private void invalidatePrototypeSize() {
    prototypeSize = null;
  }

  private void invalidateReadoutBounds() {
    readoutBoundsValid = false;
  }

  private void invalidateTextBounds() {
    textBoundsValid = false;
  }

  private void invalidateTextMetrics() {
    fontMetrics = null;
  }

  private void justify(Rectangle bounds, int compWidth, int compHeight, Insets compInsets) {
    switch (horizontalAlignment) {
      case CENTER:
        // The free space is halved with a shift. With width 100, a box of 40 and insets of 2 and
        // 2, x is 2 + (56 >> 1) = 30. If the box is wider than the space, the offset goes negative
        // and the box overflows on both sides.
        bounds.x = compInsets.left
          + ((compWidth - bounds.width - compInsets.left
            - compInsets.right) >> 1);
        break;

      case LEFT:
        bounds.x = compInsets.left;
        break;

      case RIGHT:
        // The box is placed against the right inset; with the numbers above, x is 100 - 40 - 2 =
        // 58.
        bounds.x = compWidth - bounds.width - compInsets.right;
        break;
    }

    switch (verticalAlignment) {
      case BOTTOM:
        bounds.y = compHeight - bounds.height - compInsets.bottom;
        break;

      case CENTER:
        bounds.y = compInsets.top
          + ((compHeight - bounds.height - compInsets.top
            - compInsets.bottom) >> 1);
        break;

      case TOP:
        bounds.y = compInsets.top;
        break;
    }
  }

  private void validateBorderInsets() {
    if (borderInsets == null) {
      borderInsets = getInsets();
    }
  }

  private void validatePrototypeSize() {
    if (prototypeSize == null) {
      Font f = getFont();
      // This measures with the component's own font metrics rather than the paint Graphics, so it
      // works before any painting has happened.
      FontMetrics fontMetrics = getFontMetrics(f);
      // Without a prototype, the content width is zero and only the font height counts.
      if (prototypeText == null) {
        prototypeSize = new Dimension(0, fontMetrics.getHeight());
      } else {
        prototypeSize = new Dimension(
          fontMetrics.stringWidth(prototypeText),
          fontMetrics.getHeight()
        );
      }
    }
  }

  private void validateReadoutBounds(String text, Font f, Graphics g, int compWidth, int compHeight, Insets compInsets) {
    if (!readoutBoundsValid) {
      validateTextMetrics(f, g);
      validatePrototypeSize();

      readoutBounds.setFrame(
        0.0,
        0.0,
        prototypeSize.width,
        prototypeSize.height
      );

      justify(readoutBounds, compWidth, compHeight, compInsets);
      readoutBoundsValid = true;
    }
  }

  private void validateTextBounds(String text, Font f, Graphics g, int compWidth, int compHeight, Insets compInsets) {
    if (!textBoundsValid) {
      validateTextMetrics(f, g);
      validatePrototypeSize();
      // The text box takes the prototype's height so that both boxes align vertically in the same
      // way.
      int fontHeight = prototypeSize.height;

      if (antiAliasingEnabled) {
        // With antialiasing on, the fractional bounds from the Graphics are rounded up; otherwise
        // the integer stringWidth is used.
        Rectangle2D bounds = fontMetrics.getStringBounds(text, g);
        textBounds.setFrame(
          0.0,
          0.0,
          com.elterel.java.lang.Math2.ceilDoubleToInt(bounds.getWidth()),
          fontHeight
        );
      } else {
        textBounds.setFrame(
          0.0,
          0.0,
          com.elterel.java.lang.Math2.ceilDoubleToInt(fontMetrics.stringWidth(text)),
          fontHeight
        );
      }

      justify(textBounds, compWidth, compHeight, compInsets);
      textBoundsValid = true;
    }
  }

  private void validateTextMetrics(Font f, Graphics g) {
    if (fontMetrics == null) {
      // These metrics follow the Graphics's current font.
      fontMetrics = g.getFontMetrics();
    }
  }

}
