/*
 * Static factory overloads that build Swing ImageIcons from a BufferedImage, any Image, a File or
 * a URL. Each overload routes the pixels through BufferedImageUtilities first: images go to
 * createCompatibleCopy and files and URLs to loadCompatibleImage. The sized variants also pass
 * width and height to createCompatibleCopy.
 */
package com.elterel.javax.swing.icons;

import com.elterel.java.awt.BufferedImageUtilities;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

@SuppressWarnings("javadoc")
public final class IconUtilities {
	
	public static final ImageIcon createImageIcon(BufferedImage image) {
		return new ImageIcon(BufferedImageUtilities.createCompatibleCopy(image));
	}
	
	public static Icon createImageIcon(BufferedImage image, int width, int height) {
		return new ImageIcon(BufferedImageUtilities.createCompatibleCopy(image, width, height));
	}
	
	public static final ImageIcon createImageIcon(File imageFile) throws IOException {
		return new ImageIcon(BufferedImageUtilities.loadCompatibleImage(imageFile));
	}
	
	/**
	 * Loading happens before resizing, and an IOException from loadCompatibleImage propagates, so
	 * no icon is built.
	 */
	public static Icon createImageIcon(File imageFile, int width, int height) throws IOException {
		return new ImageIcon(BufferedImageUtilities.createCompatibleCopy(
				BufferedImageUtilities.loadCompatibleImage(imageFile), width, height));
	}

	public static final ImageIcon createImageIcon(Image image) {
		return new ImageIcon(BufferedImageUtilities.createCompatibleCopy(image));
	}

	public static Icon createImageIcon(Image image, int width, int height) {
		return new ImageIcon(BufferedImageUtilities.createCompatibleCopy(image, width, height));
	}
	
	public static final ImageIcon createImageIcon(URL imageURL) throws IOException {
		return new ImageIcon(BufferedImageUtilities.loadCompatibleImage(imageURL));
	}
	
	public static Icon createImageIcon(URL imageURL, int width, int height) throws IOException {
		return new ImageIcon(BufferedImageUtilities.createCompatibleCopy(
				BufferedImageUtilities.loadCompatibleImage(imageURL), width, height));
	}
	
	/**
	 * The private constructor prevents instantiation, because the class only holds static helpers.
	 */
	private IconUtilities() {
	}

}
