/*
 * Passes progress updates from any thread to a label and a bar on the Swing event thread, queuing
 * at most one pending run at a time. update stores the latest text and percent while holding the
 * lock on queued and schedules run only when it flips the flag from false. run takes and clears
 * the pending values, resets the flag, then applies whatever was set.
 */
package com.elterel.rift.raidrifts;

import com.elterel.rift.ui.common.ProgressAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public abstract class UpdateValuesHelper extends ProgressAdapter implements
		Runnable {

	private final JLabel progressLabel;
	private final JProgressBar progressBar;

	private final AtomicBoolean queued;

	private String text;
	private int percent;

	public UpdateValuesHelper(final JLabel progressLabel,
			final JProgressBar progressBar) {
		this.progressLabel = progressLabel;
		this.progressBar = progressBar;

		queued = new AtomicBoolean(false);

		text = null;
		percent = -1;
	}

	@Override
	public void update(final String text, final int value, final int maxValue) {
		// Percent
		int percent = -1;
		// Validate
		if ((value >= 0) && (maxValue > 0)) {
			// Value 3 of 8 gives round(37.5) = 38; a negative value or a max of zero or less
			// leaves the percent unset.
			percent = Math.round(((value * 100.0f) / maxValue));
		}

		// Variable for queue
		boolean shouldQueue = false;
		synchronized (queued) {
			// Set text
			if (text != null) {
				this.text = text;
				shouldQueue = true;
			}
			// Set percent
			if (percent >= 0) {
				this.percent = percent;
				shouldQueue = true;
			}
			// Queue
			shouldQueue = queued.compareAndSet(false, true);
		}

		// Queue
		if (shouldQueue) SwingUtilities.invokeLater(this);
	}

	@Override
	public void run() {
		// Text and percent
		String text = null;
		int percent = -1;

		synchronized (queued) {
			// Retrieve text
			text = this.text;
			this.text = null;
			// Retrieve percent
			percent = this.percent;
			this.percent = -1;
			// Reset queue
			queued.set(false);
		}

		// Update text
		if (text != null) {
			progressLabel.setText(text);
		}
		// Update percent
		if (percent >= 0) {
			progressBar.setValue(percent);
		}

	}

}
