package com.elterel.rift.test;

import com.elterel.java.util.concurrent.ThreadUtilities;
import com.elterel.javax.swing.SwingUtilitiesEx;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.parser.RiftParser;
import com.elterel.rift.parser.RiftParserDataConsumer;
import com.elterel.rift.platform.RiftConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A combat simulator frame that is used for testing purposes.
 * 
 */
public class RiftCombatSimulator extends JFrame
{
	/**
	 * Added once per day rollover so timestamps keep increasing past midnight.
	 */
	private static final long SECONDS_PER_DAY = 86400;
	
	// Instance variables
	private final JList fileList;
	private final JButton startButton;
	private final JButton stopButton;
	
	/**
	 * Shared with getTimestamp to spot a rollover; it is never reset, so a second run starts from
	 * the last run's value.
	 */
	private long lastTimestamp = 0;
	/**
	 * Counts the midnight rollovers seen so far; like lastTimestamp it carries over between runs.
	 */
	private int timestampFactor = 0;
	/**
	 * Set and read on different threads, so volatile, and the copy thread sees Stop at its next
	 * line.
	 */
	private volatile boolean alive = false;
	
	/**
	 * Frame Constructor
	 * @param files an array of files
	 */
	public RiftCombatSimulator(File[] files)
	{
		super("Rift Combat Simulator");
		
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
		fileList = new JList(files);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				File file = (File)value;
				value = file.getName();
				
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
		
		startButton = new JButton(new AbstractAction("Start")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				startCombat();
			}
		});
		
		stopButton = new JButton(new AbstractAction("Stop")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				stopCombat();
			}
		});
		
		// Create button panel
		JPanel controlPanel = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, 5));
		controlPanel.add(startButton);
		controlPanel.add(stopButton);
		
		// Create content panel
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(new JScrollPane(fileList), BorderLayout.CENTER);
		panel.add(controlPanel, BorderLayout.SOUTH);
		
		// Add content panel to the frame
		this.setContentPane(panel);
	}
	
	/**
	 * Kicks off the combat simulator
	 */
	private void startCombat()
	{
		// Null when nothing is selected, since the list allows only a single selection.
		final File srcFile = (File) fileList.getSelectedValue();
		
		// Check if file is null
		if (srcFile == null)
		{
			JOptionPane.showMessageDialog(this, "Select a log file to simulate.");
		}
		else
		{
			// Get path to the combat log file
			final String logFileString = RiftConfig.getProperty("RiftSettingsObject.logFile");
			
			if (logFileString == null)
			{
				JOptionPane.showMessageDialog(this, "The combat log has not been set.");
			}
			else
			{
				// Set before the thread starts so the copy loop runs at least its first check.
				alive = true;
				
				// Copies on its own thread so the sleeps between lines do not freeze the Swing
				// event thread.
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						File logFile = new File(logFileString);
						
						simulateCombat(srcFile, logFile);
					}
				});
				thread.start();
			}
		}
	}
	
	/**
	 * Terminates the combat simulator
	 */
	private void stopCombat()
	{
		alive = false;
	}
	
	/**
	 * Parses the given combat log to its end
	 * @param file the source combat log file
	 */
	private void cacheCombatTimes(File file)
	{
		// Stays true until the parser reports end of file, which releases the wait below.
		final AtomicBoolean parsing = new AtomicBoolean(true);
		
		RiftParser parser = new RiftParser(new RiftParserDataConsumer()
		{
			public boolean isReady()
			{
				return true;
			}

			public void parsedAction(RiftAction action)
			{
				
			}

			public void encounteredEntity(long timestamp, String entityId, RiftEntity entity)
			{
				
			}

			public void selfCombatStarted(long timestamp)
			{
				
			}

			public void selfCombatStopped(long timestamp)
			{
				
			}

			public void reachedEndOfFile()
			{
				synchronized (parsing)
				{
					parsing.set(false);
					// notify must be called while holding the lock that the waiting thread uses.
					parsing.notify();
				}
			}
		});
		
		parser.startParsing(file, false);
		
		synchronized (parsing)
		{
			// Loops on the flag so a spurious wakeup or an interrupt goes back to waiting.
			while (parsing.get())
			{
				try
				{
					parsing.wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		parser.stopParsing();
	}
	
	/**
	 * Copies the source combat log into the destination, line by line,
	 * pausing between lines according to their timestamps.
	 * @param src the source combat log file
	 * @param dst the destination combat log file
	 */
	private void simulateCombat(File src, File dst)
	{
		MessageFormat timestampFormat = new MessageFormat("{0,number,integer}:{1,number,integer}:{2,number,integer}");
		
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(src));
			PrintWriter out = new PrintWriter(dst);
			
			// Zero means no line has been copied yet, so the first line is written with no delay.
			long lastTimestamp = 0L;
			String line = in.readLine();
			
			while (alive && line != null)
			{
				// Each line must start with an 8-character "H:MM:SS"-style time; a shorter line
				// throws and ends the copy.
				String timestampString = line.substring(0, 8);
				Object[] parsedValues = timestampFormat.parse(timestampString);
				
				Number hour = (Number) parsedValues[0];
				Number minute = (Number) parsedValues[1];
				Number second = (Number) parsedValues[2];
				
				long timestamp = getTimestamp(hour.intValue(), minute.intValue(), second.intValue());
				
				// Lines with the same second are written back to back; only a change in second
				// causes a pause.
				if (lastTimestamp != 0L)
				{
					if (lastTimestamp != timestamp)
					{
						// Sleep for the time between the two log lines
						long delta = 1000L * (timestamp - lastTimestamp);
						ThreadUtilities.reliableSleep(delta, 50L);
					}
				}
				
				out.println(line);
				out.flush();
				
				lastTimestamp = timestamp;
				line = in.readLine();
			}
			
			// Flushed before close so the last copied lines reach the destination file even if
			// Stop ended the loop early.
			out.flush();
			in.close();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the timestamp in seconds, counting the days that have passed since parsing began.
	 * @param hour the hour of the timestamp
	 * @param minute the minute of the timestamp
	 * @param second the second of the timestamp
	 * @return the timestamp in seconds
	 */
	private long getTimestamp(int hour, int minute, int second)
	{
		// 2:31:44 -> 2 hours * 3600 seconds + 31 minutes * 60 + 44 seconds
		long timestamp = hour * 3600 + minute * 60 + second;
		
		// Check if timestamp is less than previous timestamp -- this means that the next day has passed
		if (timestamp < lastTimestamp)
		{
			timestampFactor++;
		}
		
		lastTimestamp = timestamp;
		
		// Increase timestamp based on number of parsed days
		if (timestampFactor > 0)
		{
			// After one rollover, 0:00:02 becomes 86400 + 2 = 86402, which keeps the delta to the
			// previous line positive.
			return (timestampFactor * SECONDS_PER_DAY) + timestamp;
		}
		else
		{
			return timestamp;
		}
	}
	
	/**
	 * Main method
	 * @param args command arguments
	 */
	public static void main(String[] args)
	{
		RiftConfig.loadConfig();
		
		// Files are read from a "test" directory relative to the working directory.
		File testDir = new File("test");
		// listFiles returns null if the directory is missing; createAndShowGui handles that case.
		final File[] fileList = testDir.listFiles();
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				createAndShowGui(fileList);
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// STATIC HELPER METHODS
	////////////////////////////////////////////////////////////////////////////////////////////
	
	private static void createAndShowGui(File[] fileList)
	{
		if (fileList == null || fileList.length == 0)
		{
			// With no files to choose from, the application exits instead of showing an empty
			// frame.
			System.exit(0);
		}
		else
		{
			RiftCombatSimulator combatSimulator = new RiftCombatSimulator(fileList);
			combatSimulator.pack();
			SwingUtilitiesEx.centerWindow(combatSimulator);
			combatSimulator.setVisible(true);
		}
	}
}
