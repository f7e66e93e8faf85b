package com.elterel.javax.swing;

import com.elterel.java.awt.BufferedImageUtilities;
import com.elterel.java.awt.InsetsUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Component that displays an image. The image is anchored to the 
 * top, bottom, or center (vertical alignment), and to the left, right or center (horizontal alignment). If
 * horizontal and/or vertical scaling is enabled, the image is scaled to fill the component in that direction.<br>
 * <br>
 * If the component is not opaque and the image has transparency, no background is painted,
 * so transparent images (be they transparent PNGs or GIFs) show the container underneath.
 * 
 */
public class JImage extends JComponent
{
    /**
     * Alignment constant for center alignment
     */
    public static final int CENTER = 0;
    
    /**
     * Alignment constant for top alignment
     */
    public static final int TOP = 1;
    
    /**
     * Alignment constant for left alignment
     */
    public static final int LEFT = 2;
    
    /**
     * Alignment constant for bottom alignment
     */
    public static final int BOTTOM = 3;
    
    /**
     * Alignment constant for right alignment
     */
    public static final int RIGHT = 4;
    
    /**
     * Scale mode for bicubic scaling
     */
    public static final int SCALE_MODE_BICUBIC = 100;
    
    /**
     * Scale mode for bilinear scaling
     */
    public static final int SCALE_MODE_BILINEAR = 101;
    
    /**
     * Scale mode for nearest-neighbor scaling
     */
    public static final int SCALE_MODE_NEAREST_NEIGHBOR = 102;
    
    private static final int DEFAULT_HORIZONTAL_ALIGNMENT = CENTER;
    
    private static final int DEFAULT_VERTICAL_ALIGNMENT = CENTER;
    
    /**
     * Used for performance purposes only 
     */
    private Insets insetsCache;
    
    private BufferedImage image; 
    
    private int horizontalAlignment;
    
    private int verticalAlignment;
    
    /**
     * Used to cache the scaled version of the image if horizontal and/or vertical scaling is enabled
     */
    private BufferedImage intermediateImage;
    
    private int scaleMode;

    private boolean horizontalScalingEnabled;

    private boolean verticalScalingEnabled;

    private boolean intermediateImageEnabled;    
    
    /**
     * Creates a JImage with no image, and DEFAULT_HORIZONTAL_ALIGNMENT and 
     * DEFAULT_VERTICAL_ALIGNMENT for the alignments
     *
     */
    public JImage()
    {
        this(null, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT);
    }
    
    /**
     * Creates a JImage with the given image, and DEFAULT_HORIZONTAL_ALIGNMENT and 
     * DEFAULT_VERTICAL_ALIGNMENT for the alignments
     *
     */
    public JImage(BufferedImage image)
    {
        this(image, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_VERTICAL_ALIGNMENT);
    }
    
    public JImage(BufferedImage image, int horizontalAlignment, int verticalAlignment)
    {
        ensureHorizontalAlignment(horizontalAlignment);
        ensureVerticalAlignment(verticalAlignment);

        this.image = image;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        scaleMode = SCALE_MODE_NEAREST_NEIGHBOR;
        horizontalScalingEnabled = false;
        verticalScalingEnabled = false;
        intermediateImageEnabled = true;
        insetsCache = InsetsUtilities.createZeroInsets();
    }
    
    /**
     * Creates a JImage with no image and the given alignments
     *
     */
    public JImage(int horizontalAlignment, int verticalAlignment)
    {
        this(null, horizontalAlignment, verticalAlignment);
    }

    public int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }
    
    /**
     * @return the image for this component, or null.
     * @see #setImage(BufferedImage)
     */
    public BufferedImage getImage()
    {
        return image;
    }
    
    public Dimension getMinimumSize()
    {
        // The minimum equals the preferred size, so layouts will not shrink the component below
        // the full image.
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        if(isPreferredSizeSet())
        {
            return super.getPreferredSize();
        }

        // Preferred size is the image's natural size plus the insets. A 100x40 image with 2-pixel
        // insets on every side gives 104x44, and with no image it is the insets alone.
        Insets insets = getInsets();
        int prefWidth = insets.left + insets.right;
        int prefHeight = insets.top + insets.bottom;

        if(image != null)
        {
            prefWidth += image.getWidth();
            prefHeight += image.getHeight();
        }

        return new Dimension(prefWidth, prefHeight);
    }
    
    public int getScaleMode()
    {
        return scaleMode;
    }
    
    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }
    
    public boolean isHorizontalScalingEnabled()
    {
        return horizontalScalingEnabled;
    }
    
    public boolean isIntermediateImageEnabled()
    {
        return intermediateImageEnabled;
    }
    
    /**
     * If an image is set and the component is not opaque by itself, returns true only
     * when the image has no transparency. This makes sure the background of the container
     * is painted behind transparent images. Otherwise super's value is returned.
     */
    public boolean isOpaque()
    {
        // When this returns false, Swing paints the parent behind the component first, which lets
        // a translucent image show what lies beneath.
        boolean wantsToBeOpaque = super.isOpaque();

        // if image is null, just return what super says
        // if wantsToBeOpaque is is true, just return it
        if(image == null || wantsToBeOpaque)
        {
            return wantsToBeOpaque;
        }

        // image is only opaque when there is not alpha channel
        return wantsToBeOpaque || image.getColorModel().getTransparency() == Transparency.OPAQUE;        
    }

    /**
     * Returns true.
     */
    public boolean isOptimizedDrawingEnabled()
    {
        return true;
    }
    
    public boolean isVerticalScalingEnabled()
    {
        return verticalScalingEnabled;
    }
    
    public void setAlignment(int horizontalAlignment, int verticalAlignment)
    {
        ensureHorizontalAlignment(horizontalAlignment);
        ensureVerticalAlignment(verticalAlignment);
        
        if(this.horizontalAlignment != horizontalAlignment || this.verticalAlignment != verticalAlignment)
        {
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignment;
            
            repaint();
        }
    }
    
    public void setHorizontalAlignment(int horizontalAlignment)
    {
        setAlignment(horizontalAlignment, verticalAlignment);
    }
    
    public void setHorizontalScalingEnabled(boolean horizontalScalingEnabled)
    {
        setScalingEnabled(horizontalScalingEnabled, verticalScalingEnabled);
    }
    
    /**
     * Sets the image to display. Revalidates if the image size changes.
     * 
     * @param image the image or null.
     */
    public void setImage(BufferedImage image)
    {
        if(this.image != image)
        {
            int oldW = 0;
            int oldH = 0;
            int newW = 0;
            int newH = 0;
    
            if(this.image != null)
            {
                oldW = this.image.getWidth();
                oldH = this.image.getHeight();
            }
            
            this.image = image;
            intermediateImage = null;
            
            if(this.image != null)
            {
                newW = this.image.getWidth();
                newH = this.image.getHeight();
            }
            
            // A relayout is requested only when the pixel size actually changes. Swapping in an
            // image of the same size only repaints.
            if(oldW != newW || newH != oldH)
            {
                revalidate();
            }
            
            repaint();
        }
    }
    
    public void setIntermediateImageEnabed(boolean intermediateImageEnabled)
    {
        if(this.intermediateImageEnabled != intermediateImageEnabled)
        {
            this.intermediateImageEnabled = intermediateImageEnabled;   
            // Dropping the cache frees the scaled copy when caching is turned off, and forces a
            // fresh render when it is turned back on.
            intermediateImage = null;
        }
    }
    
    /**
     * Sets the scaling algorithm if scaling is enabled. Valid algorithms include
     * SCALE_MODE_BICUBIC, SCALE_MODE_BILINEAR, and SCALE_MODE_NEAREST_NEIGHBOR. If the
     * given scale mode is already set, nothing happens.
     * @param scaleMode the new scale mode. Must be one of SCALE_MODE_BICUBIC, SCALE_MODE_BILINEAR, or
     * SCALE_MODE_NEAREST_NEIGHBOR.
     */
    public void setScaleMode(int scaleMode)
    {
        if(this.scaleMode != scaleMode)
        {
            // Validation runs only when the value differs, so setting the current mode again never
            // throws.
            ensureScaleMode(scaleMode);
    
            this.scaleMode = scaleMode;
            
            // The cached scaled image was rendered with the old interpolation, so it is discarded
            // and rebuilt on the next paint.
            intermediateImage = null;
            repaint();
        }
    }
    
    /**
     * Enables or disables horizontal and vertical scaling of the image. Any cached
     * scaled image is discarded when the values change.
     *
     */
    public void setScalingEnabled(boolean horizontalScalingEnabled, boolean verticalScalingEnabled)
    {
        if(this.horizontalScalingEnabled != horizontalScalingEnabled || this.verticalScalingEnabled != verticalScalingEnabled)
        {
            this.horizontalScalingEnabled = horizontalScalingEnabled;
            this.verticalScalingEnabled = verticalScalingEnabled;
            
            intermediateImage = null;
            repaint();
        }
    }
    
    public void setVerticalAlignment(int verticalAlignment)
    {
        setAlignment(horizontalAlignment, verticalAlignment);
    }
    
    public void setVerticalScalingEnabled(boolean verticalScalingEnabled)
    {
        setScalingEnabled(horizontalScalingEnabled, verticalScalingEnabled);
    }

    /**
     * Overriden to take care of displaying the image. If the component is opaque,
     * the background is filled in. If scaling is enabled and the image is not null,
     * the image is scaled before being drawn with the current alignments.
     */
    protected void paintComponent(Graphics g)
    {
        if(isOpaque())
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        
        if(image != null)
        {
            // The same Insets object is reused on every paint to avoid an allocation per frame.
            // drawAnchoredImage reads these cached values.
            insetsCache = getInsets(insetsCache);
            
            if(isHorizontalScalingEnabled() || isVerticalScalingEnabled())
            {
                int availWidth = getWidth() - insetsCache.left - insetsCache.right;
                int availHeight = getHeight() - insetsCache.top - insetsCache.bottom;
                // An axis without scaling keeps the image's own extent. For a 100x40 image in a
                // 300x200 component with zero insets and only horizontal scaling, the result is
                // 300x40.
                int scaledWidth = isHorizontalScalingEnabled() ? availWidth : image.getWidth();
                int scaledHeight = isVerticalScalingEnabled() ? availHeight : image.getHeight();
                
                if(isIntermediateImageEnabled())
                {
                    // The cache is rebuilt only when the target size changes. Resizing triggers a
                    // new scaled render, while an ordinary repaint reuses the cached image.
                    if(intermediateImage == null || intermediateImage.getWidth() != scaledWidth || intermediateImage.getHeight() != scaledHeight)
                    {
                        intermediateImage = BufferedImageUtilities.createCompatibleImage(image, scaledWidth, scaledHeight);
                        
                        Graphics2D g2 = intermediateImage.createGraphics();
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, getInterpolationHint());   
                        // The scaled copy is drawn once at full target size, so later paints draw
                        // it unscaled.
                        g2.drawImage(image, 0, 0, scaledWidth, scaledHeight, null);
                        g2.dispose();
                    }
                    
                    drawAnchoredImage(g, intermediateImage);
                }
                else
                {
                    // A copy of the Graphics is used so the interpolation hint does not leak into
                    // later painting by other components.
                    Graphics2D g2 = (Graphics2D)g.create();
                    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, getInterpolationHint());
                    // Without the cache, the image is rescaled on every paint, which trades memory
                    // for CPU.
                    drawAnchoredImage(g2, image, scaledWidth, scaledHeight);
                    g2.dispose();
                }
            }
            else
            {
                drawAnchoredImage(g, image);
            }
        }
    }
    
    /**
     * Draws the image with the current alignments, using the image's current dimension
     * @param g
     * @param image
     */
    private void drawAnchoredImage(Graphics g, BufferedImage image)
    {
        drawAnchoredImage(g, image, image.getWidth(), image.getHeight());
    }
    
    /**
     * Draws the image with the current alignments, using the given width and
     * height. This is primarily used for scaling.
     * @param g
     * @param image
     * @param w the width to render. This might not be the actual image width.
     * @param h the height to render. This might not be the actual image height.
     */
    private void drawAnchoredImage(Graphics g, BufferedImage image, int w, int h)
    {
        int x = 0;
        int y = 0;
        
        switch(horizontalAlignment)
        {
            case LEFT: x = insetsCache.left; break;
            // Centering uses the full component size and ignores insets. A width of 200 with w =
            // 50 gives x = 75.
            case CENTER: x = (getWidth() - w) / 2; break;
            // Right alignment places the image's right edge at the inner edge of the right inset.
            case RIGHT: x = getWidth() - insetsCache.right - w;
        }
        
        switch(verticalAlignment)
        {
            case TOP: y = insetsCache.top; break;
            case CENTER: y = (getHeight() - h) / 2; break;
            case BOTTOM: y = getHeight() - insetsCache.bottom - h; break;
        }
        
        int imgW = image.getWidth();
        int imgH = image.getHeight();
        
        // When no scaling is needed, the plain drawImage overload is used so no resampling takes
        // place.
        if(w == imgW && h == imgH)
        {
            g.drawImage(image, x, y, null);
        }
        else
        {
            g.drawImage(image, x, y, w, h, null);
        }
    }

    private void ensureHorizontalAlignment(int horizontalAlignment)
    {
        switch(horizontalAlignment)
        {
            case LEFT:
            case CENTER:
            case RIGHT:
                break;
            default:
                throw new IllegalArgumentException("horizontalAlignment must be one of LEFT, RIGHT, or CENTER");
        }
    }

    private void ensureScaleMode(int scaleMode)
    {
        switch(scaleMode)
        {
            case SCALE_MODE_BICUBIC:
            case SCALE_MODE_BILINEAR:
            case SCALE_MODE_NEAREST_NEIGHBOR: break;
            default: throw new IllegalArgumentException("Illegal scale mode. Must be one of SCALE_MODE_BICUBIC, SCALE_MODE_BILINEAR, or SCALE_MODE_NEAREST_NEIGHBOR");
        }
    }

    private void ensureVerticalAlignment(int verticalAlignment)
    {
        switch(verticalAlignment)
        {
            case TOP:
            case CENTER:
            case BOTTOM:
                break;
            default:
                throw new IllegalArgumentException("verticalAlignment must be one of TOP, BOTTOM, or CENTER");
        }
    }

    private Object getInterpolationHint()
    {
        switch(scaleMode)
        {
            case SCALE_MODE_BICUBIC: return RenderingHints.VALUE_INTERPOLATION_BICUBIC;
            case SCALE_MODE_BILINEAR: return RenderingHints.VALUE_INTERPOLATION_BILINEAR;
            // Any mode other than bicubic or bilinear falls back to nearest neighbor, which
            // matches the constructor's default.
            default: return RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
        }
    }

}
