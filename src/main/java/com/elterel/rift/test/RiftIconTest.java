/*
 * Reads one icon image from the system class path on the main thread. It then builds and shows a
 * small centered window for it on the Swing event thread. Any IOException from reading is printed,
 * and no window is created.
 */
package com.elterel.rift.test;

import com.elterel.javax.swing.SwingUtilitiesEx;
import com.elterel.javax.swing.layout.BoxLayout;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A test to verify that icons can be loaded
 * 
 */
public class RiftIconTest
{	
	/**
	 * Main method
	 * @param args command arguments
	 */
	public static void main(String[] args)
	{
		String path = "com/elterel/rift/resources/icons/abilities/alchemy1a.png";
		
		try {
			// The path is resolved against the system class loader, and the image is fully decoded
			// here, so the event thread only receives a ready image.
			BufferedImage image = ImageIO.read(ClassLoader.getSystemResource(path));
			// The single image is wrapped in a collection held in a final local so the anonymous
			// Runnable can capture it.
			final Collection<BufferedImage> imageList = Collections.singleton(image);
			
			
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					createAndShowGui(imageList);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static void createAndShowGui(Collection<BufferedImage> imageList)
	{
		// A horizontal box layout places one label per image side by side.
		JPanel content = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL));
		
		for (BufferedImage bufferedImage : imageList)
		{
			content.add(new JLabel(new ImageIcon(bufferedImage)));
		}
		
		JFrame frame = new JFrame("Rift Icon Test");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().add(content);
		// The preferred size is set before pack, so pack sizes the frame to 200 by 200 rather than
		// to the label; centering after pack uses that final size.
		frame.setPreferredSize(new Dimension(200, 200));
		frame.pack();
		SwingUtilitiesEx.centerWindow(frame);
		frame.setVisible(true);
	}
}
