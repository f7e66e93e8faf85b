package com.elterel.java.awt;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Creates images in the format of the default screen, which draw faster than images in other
 * formats.
 */
public final class BufferedImageUtilities {

    /**
     * @return A compatible copy of the image, of the same size and transparency.
     */
    public static BufferedImage createCompatibleCopy(BufferedImage image) {
        return createCompatibleCopy(image, image.getWidth(), image.getHeight());
    }

    /**
     * @return A compatible copy of the image, scaled to the given size.
     */
    public static BufferedImage createCompatibleCopy(BufferedImage image, int width, int height) {
        // The blank image keeps the source's transparency but takes the given size.
        return drawInto(createCompatibleImage(image, width, height), image);
    }

    /**
     * @return A compatible translucent copy of the image, of the same size.
     */
    public static BufferedImage createCompatibleCopy(Image image) {
        // With a null observer, getWidth and getHeight give -1 while the size is not yet known, so
        // the image must be loaded before it is copied.
        return createCompatibleCopy(image, image.getWidth(null), image.getHeight(null));
    }

    /**
     * @return A compatible translucent copy of the image, scaled to the given size.
     */
    public static BufferedImage createCompatibleCopy(Image image, int width, int height) {
        // A plain Image gives no transparency to copy, so the copy is always translucent.
        return drawInto(createCompatibleTransparentImage(width, height), image);
    }

    /**
     * @return A blank compatible image of the given size, with the template's transparency.
     */
    public static BufferedImage createCompatibleImage(BufferedImage template, int width, int height) {
        return getConfiguration().createCompatibleImage(width, height, template.getTransparency());
    }

    /**
     * @return A blank, fully transparent compatible image of the given size.
     */
    public static BufferedImage createCompatibleTransparentImage(int width, int height) {
        return getConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    }

    /**
     * @return A compatible copy of the image in the file.
     * @throws IOException If the file can't be read as an image.
     */
    public static BufferedImage loadCompatibleImage(File file) throws IOException {
        // ImageIO.read answers null for an unknown format. read turns that into an IOException
        // before any copy is attempted.
        return createCompatibleCopy(read(ImageIO.read(file), file));
    }

    /**
     * @return A compatible copy of the image at the URL.
     * @throws IOException If the URL can't be read as an image.
     */
    public static BufferedImage loadCompatibleImage(URL url) throws IOException {
        return createCompatibleCopy(read(ImageIO.read(url), url));
    }

    private static BufferedImage read(BufferedImage image, Object source) throws IOException {
        // ImageIO answers null, not an exception, for a format it has no reader for.
        if (image == null) {
            throw new IOException("Not a readable image: " + source);
        }
        return image;
    }

    private static BufferedImage drawInto(BufferedImage target, Image source) {
        Graphics2D g = target.createGraphics();
        // Drawing into the target's full size scales the source to fit. With a null observer, only
        // what is already loaded is drawn.
        g.drawImage(source, 0, 0, target.getWidth(), target.getHeight(), null);
        // This frees the graphics context. The image keeps what was drawn.
        g.dispose();
        return target;
    }

    private static GraphicsConfiguration getConfiguration() {
        return GraphicsUtilities.getDefaultGraphicsConfiguration();
    }

    private BufferedImageUtilities() {
    }
}
