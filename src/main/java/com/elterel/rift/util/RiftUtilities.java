/*
 * Runs update checks and browser and mail launches on one background worker thread, and shows
 * Swing dialogs for them and for setup help. checkForUpdates reads a version file over the network
 * and compares its first line with the hard-coded 1.5.7. When the file names a newer version, it
 * posts an UpdateAvailablePrompt, which may call navigateToUrl. navigateToUrl and startEmail fall
 * back to the clipboard and report through showMessage, which moves each dialog onto the event
 * dispatch thread.
 */
package com.elterel.rift.util;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.platform.RiftConstants;
import com.elterel.rift.platform.settings.RiftSettingsObject;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RiftUtilities
{
	/**
	 * There is one worker thread, so queued tasks run one after another in submission order and
	 * never block the caller or the event dispatch thread.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * The versionUrl system property can replace this at launch; the literal is used only when
	 * that property is unset.
	 */
	private static final String versionUrl = System.getProperty("versionUrl", "http://parser.example/riftcombatparser/versions/newestversion.ver");
	private static final String websiteUrl = "http://parser.example/riftcombatparser/";
	
	/**
	 * It is built on the worker thread but run on the event dispatch thread, because it opens a
	 * modal confirm dialog.
	 */
	private static final class UpdateAvailablePrompt implements Runnable
	{
		private final String version;
		private final String downloadUrl;
		
		public UpdateAvailablePrompt(String version, String downloadUrl)
		{
			this.version = version;
			this.downloadUrl = downloadUrl;
		}
		
		@Override
		public void run()
		{
			String message = String.format("An update is available (v%s). Would you like to download the newest version?", version);
			int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), message, "Update Available", JOptionPane.YES_NO_OPTION);
			
			if(option == JOptionPane.YES_OPTION)
			{
				// A version file with no second line leaves downloadUrl null, so the project
				// website is opened instead.
				if(downloadUrl == null)
				{
					navigateToUrl(websiteUrl);
				}
				else
				{
					navigateToUrl(downloadUrl);
				}
			}
		}
	}
	
	public static void checkForUpdates()
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String version = null;
		        String downloadUrl = null;
				
		        URL url;
				try
				{
					url = new URL(versionUrl);
					URLConnection openConnection = url.openConnection();
			        BufferedReader reader = new BufferedReader(new InputStreamReader(openConnection.getInputStream(), "UTF8"));
			        
			        // readLine returns null at end of stream, so an empty file leaves version null
			        // and no prompt appears.
			        version = reader.readLine(); // first line is the version
			        downloadUrl = reader.readLine(); // second line is download url
			        
			        reader.close();
				}
				catch(Exception e)
				{
					// Any failure, such as a malformed URL or a network error, only prints the
					// trace, and version stays null unless the first line was already read.
					e.printStackTrace();
				}
				
				if(version != null)
				{
					// compare versions
					int answer = compareVersions(version, "1.5.7");
					if(answer > 0)
					{
						SwingUtilities.invokeLater(new UpdateAvailablePrompt(version, downloadUrl));
					}
				}
			}
		});
	}
	
	public static void navigateToUrl(final String urlPath)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// This stays true unless browse returns without throwing, so an unsupported
				// desktop, a malformed URI or a failed launch all reach the clipboard fallback.
				boolean copyToClipboard = true;
				// first try to show web page
				if(Desktop.isDesktopSupported())
				{
					Desktop desktop = Desktop.getDesktop();
					try
					{
						desktop.browse(new URI(urlPath));
						copyToClipboard = false;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// keep going
					}
				}
				
				if(copyToClipboard)
				{
					StringSelection ss = new StringSelection(urlPath);
					
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(ss,  null);
					
					StringBuilder sb = new StringBuilder();
					sb.append("<html><body>");
					sb.append("Sorry! This feature is not supported on your system!");
					sb.append("<br>");
					sb.append("The URL has been copied to your system clipboard, and can paste it into your browser.");
					sb.append("</body></html>");
					// This code runs on the worker thread, so showMessage reposts the dialog to
					// the event dispatch thread.
					RiftUtilities.showMessage("Error!", sb.toString(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	public static void startEmail(final String emailAddr)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				boolean copyToClipboard = true;
				// first try to open the mail client
				if(Desktop.isDesktopSupported())
				{
					Desktop desktop = Desktop.getDesktop();
					try
					{
						StringBuilder sb = new StringBuilder();
						sb.append("mailto:");
						sb.append(emailAddr);
						// The subject reads RCPT (v1.5.7 with the space percent-encoded. The
						// address is appended as given, so characters that are illegal in a URI
						// make new URI throw, and control falls through to the clipboard path.
						sb.append("?subject=RCPT%20(v");
						sb.append("1.5.7");
						desktop.mail(new URI(sb.toString()));
						copyToClipboard = false;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// keep going
					}
				}
				
				if(copyToClipboard)
				{
					// The fallback copies the bare address, not the mailto URI.
					StringSelection ss = new StringSelection(emailAddr);
					
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(ss,  null);
					
					StringBuilder sb = new StringBuilder();
					sb.append("<html><body>");
					sb.append("Sorry! This feature is not supported on your system!");
					sb.append("<br>");
					sb.append("The URL has been copied to your system clipboard, and can paste it into your browser.");
					sb.append("</body></html>");
					showMessage("Error!", sb.toString(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	public static void showSetupInstructionsPanel(boolean firstTime)
	{
		RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		// Reads the stored log file and falls back to guessLogFile when none has been set.
		File logFile = settingsObject.getLogFile();
		if(logFile == null)
		{
			logFile = settingsObject.guessLogFile();
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body>");
		
		if(firstTime)
		{
			sb.append("This appears to be your first time running this tool.<br>");
			sb.append("<br>");
		}
		
		// The short four-step list is used only on a first run with a known log file. Every other
		// case, including later runs where the file is already set, gets the six steps that walk
		// through choosing the file.
		if((logFile != null) && firstTime)
		{
			sb.append("To get started please follow these steps:<br>");
			sb.append("1) Start RIFT and type \"/combatlog\" (without quotes) into the chat window.<br>");
			sb.append("2) I was able to find your combat log, so no need to set it up.<br>");
			sb.append("3) In the \"Parser\" menu select the \"Start Parsing\" option.<br>");
			sb.append("4) Go attack something to make sure that the parser is running correctly.<br>");
		}
		else
		{
			sb.append("To get started please follow these steps:<br>");
			sb.append("1) Start RIFT and type \"/combatlog\" (without quotes) into the chat window.<br>");
			sb.append("2) Go attack something, this will ensure that the file is created.<br>");
			sb.append("3) In the \"Options\" menu select the \"Set Log File...\" option and navigate to the RIFT installation directory.<br>");
			sb.append("4) Select the CombatLog.txt<br>");
			sb.append("5) In the \"Parser\" menu select the \"Start Parsing\" option.<br>");
			sb.append("6) Go attack something to make sure that the parser is running correctly.<br>");
		}
		
		sb.append("</body></html>");
		
		String title = "Setup Instructions";
		
		showMessage(title, sb.toString(), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Callable from any thread: on the event dispatch thread it shows the modal dialog at once,
	 * and otherwise it queues a call to itself, which then takes the first branch.
	 */
	public static void showMessage(final String title, final Object content, final int type)
	{
		if(SwingUtilities.isEventDispatchThread())
		{
			JOptionPane.showMessageDialog(RiftConstants.getDialogParent(), content, title, type);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					showMessage(title, content, type);
				}
			});
		}
	}
	
	/**
	 * Returns positive number if a version is later than b version.
	 * Otherwise 0 is if a is equal to b version, and a negative number if b is greater than a version
	 */
	private static int compareVersions(String versionA, String versionB)
	{
		// versions will be in the format #.#.#
		String a = versionA;
		String b = versionB;
		
		// The dot is escaped because split takes a regular expression, where a bare dot matches
		// any character.
		String[] aSplit = a.split("\\.");
		String[] bSplit = b.split("\\.");
		
		int aLength = aSplit.length;
		int bLength = bSplit.length;
		// Parts missing from the shorter version count as 0, so 1.5 and 1.5.0 compare as equal.
		int maxLength = Math.max(aLength, bLength);
		
		int aValue;
		int bValue;
		int compare = 0;
		// The loop stops at the first part that differs, so later parts cannot override it.
		for(int i = 0;((compare == 0) && (i < maxLength));i++)
		{
			aValue = 0;
			bValue = 0;
			if(i < aLength)
			{
				aValue = Integer.parseInt(aSplit[i]);
			}
			if(i < bLength)
			{
				bValue = Integer.parseInt(bSplit[i]);
			}
			
			// Parts compare as integers, not as text: 1.10.0 against 1.5.7 gives 10 - 5 = 5, a
			// later version. A non-numeric part makes parseInt throw NumberFormatException.
			compare = aValue - bValue;
		}
		
		return compare;
	}
	
	private RiftUtilities()
	{
		
	}
}
