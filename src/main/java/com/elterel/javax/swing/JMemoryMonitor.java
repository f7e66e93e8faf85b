/*
 * Shows heap usage in a small panel: a button that asks the given GarbageCollector for a
 * collection, a progress bar with the used-to-total percentage, and a label with the total heap.
 * While the panel is displayable, a timer started in addNotify and cancelled in removeNotify runs
 * a StatusTask every updateRate milliseconds. The task reads the Runtime figures on the timer
 * thread and hands a StatusRunnable holding only computed values to the Swing event thread. The
 * collector's started and completed callbacks disable and re-enable the button.
 */
package com.elterel.javax.swing;

import com.elterel.java.util.gc.GarbageCollectionCallback;
import com.elterel.java.util.gc.GarbageCollector;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class JMemoryMonitor extends JPanel implements ActionListener, GarbageCollectionCallback
{
    /**
     * Values are divided by 1,000,000 before formatting, so 120,000,000 bytes prints as "120.0MB".
     */
    private static final DecimalFormat MB_FORMAT = new DecimalFormat("0.0MB");
    
    private final GarbageCollector gc;
    private final JButton gcButton;
    private final JLabel totalLabel;
    /**
     * Milliseconds used as both the first delay and the period of the refresh timer;
     * Timer.scheduleAtFixedRate throws for values of zero or below.
     */
    private final long updateRate;
    private final JProgressBar usageBar;

    private Timer updateTimer;
    
    public JMemoryMonitor()
    {
        this(GarbageCollector.getDefaultGarbageCollector());
    }

    public JMemoryMonitor(GarbageCollector gc)
    {
        this(gc, 1000);
    }
    
    public JMemoryMonitor(GarbageCollector gc, long updateRate)
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        
        this.updateRate = updateRate;
        this.gc = gc;
        
        // The icon path is resolved relative to this class's package.
        gcButton = new JButton(new ImageIcon(getClass().getResource("icons/Delete16.gif")));
        gcButton.setToolTipText("Execute Collection Request");
        gcButton.setMargin(new Insets(0, 0, 0, 0));
        gcButton.addActionListener(this);
        
        usageBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
        usageBar.setStringPainted(true);
        // Keeps the bar's default height but fixes its preferred width at 50 pixels so the panel
        // stays compact.
        Dimension prefSize = usageBar.getPreferredSize();
        prefSize.width = 50;
        usageBar.setPreferredSize(prefSize);
        
        totalLabel = new JLabel(MB_FORMAT.format(0));
        totalLabel.setFont(Font.decode("dialog-plain-12"));
        
        add(gcButton);
        add(usageBar);
        add(totalLabel);
    }
    
    public JMemoryMonitor(long updateRate)
    {
        this(GarbageCollector.getDefaultGarbageCollector(), updateRate);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Passing this panel as the callback lets the collector's started and completed
        // notifications toggle the button.
        gc.requestGarbageCollection(this);
    }

    public void addNotify()
    {
        super.addNotify();
        
        // A daemon timer does not keep the JVM alive; a fresh one is created on each addNotify
        // because a cancelled Timer cannot be scheduled again.
        updateTimer = new Timer(true);
        updateTimer.scheduleAtFixedRate(new StatusTask(), updateRate, updateRate);
    }

    public void garbageCollectionCompleted()
    {
        gcButton.setEnabled(true);
    }

    public void garbageCollectionStarted()
    {
        gcButton.setEnabled(false);
    }
    
    public void removeNotify()
    {
        super.removeNotify();
        
        updateTimer.cancel();
        updateTimer = null;
    }

    private class StatusRunnable implements Runnable
    {
        private final int percent;
        private final String toolTip;
        private final String totalText;

        public StatusRunnable(double usedMem, double totalMem, double maxMem)
        {
            // Truncated percentage of the current heap in use: 30,000,000 used of 120,000,000
            // total gives 25.
            percent = (int)(100.0 * usedMem / totalMem);
    
            StringBuffer buffer = new StringBuffer();
            buffer.append("<html>Used: ");
            buffer.append(MB_FORMAT.format(usedMem / 1000000));
            buffer.append("<br>Total: ");
            buffer.append(MB_FORMAT.format(totalMem / 1000000));
            buffer.append("<br>Max: ");
            buffer.append(MB_FORMAT.format(maxMem / 1000000));
            buffer.append("</html>");
            toolTip = buffer.toString();
            
            totalText = MB_FORMAT.format(totalMem / 1000000);
        }

        public void run()
        {
            // Runs on the event thread through invokeLater, where Swing components may be changed.
            usageBar.setValue(percent);
            usageBar.setToolTipText(toolTip);
            totalLabel.setText(totalText);
        }
    }
    
    private class StatusTask extends TimerTask
    {
        public void run()
        {
            // Runs on the timer thread, so it only reads numbers and leaves all component updates
            // to StatusRunnable.
            Runtime rt = Runtime.getRuntime();
            long total = rt.totalMemory();
            long free = rt.freeMemory();
            long max = rt.maxMemory();
            long usage = total - free;
            
            SwingUtilities.invokeLater(new StatusRunnable(usage, total, max));
        }
    }
}
