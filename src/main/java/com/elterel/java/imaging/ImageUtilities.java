/*
 * Builds an image in which a source image fades into a background color toward its edges, inside a
 * rounded-rectangle outline. It draws the source at rising opacity through ever smaller rounded
 * clips.
 */
package com.elterel.java.imaging;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

public class ImageUtilities {

	public static Image createFadedRoundedBorderImage(Image sourceImage,
			int borderWidth, Color background) {
		int width = sourceImage.getWidth(null);
		int height = sourceImage.getHeight(null);

		BufferedImage fadedImage = createCompatibleImage(width, height);
		Graphics2D g = fadedImage.createGraphics();

		g.setColor(background);
		g.fillRect(0, 0, width, height);

		// Each pass repaints its clip with the background and then the source, so a pixel at inset
		// d ends with opacity (d+1)/borderWidth. With a borderWidth of 4, the rings get 0.25, 0.5
		// and 0.75, and the inside gets 1. A borderWidth of 0 skips the loop and leaves only the
		// background.
		float alphaStep = 1f / borderWidth;
		float alpha = alphaStep;
		for (int i = 0; i < borderWidth; i++) {
			int clipX = i;
			int clipY = i;
			int clipWidth = width - i * 2;
			int clipHeight = height - i * 2;

			g.setClip(new RoundRectangle2D.Float(clipX, clipY, clipWidth, clipHeight,
					clipWidth / 6, clipHeight / 6));
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			g.fillRect(clipX, clipY, clipWidth, clipHeight);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g.drawImage(sourceImage, 0, 0, null);

			alpha = Math.min(1, Math.max(0, alpha + alphaStep));
		}
		
		return fadedImage;
	}

	public static BufferedImage createCompatibleImage(int width, int height) {
		return GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration()
				.createCompatibleImage(width, height);
	}

	private ImageUtilities() {
	}

}
