/*
 * Immutable record of one encounter in an upload: its name, duration, outcome, and a start and
 * stop line. The constructor sets every field once, and each getter returns its field as stored.
 */
package com.elterel.rift.raidrifts;

import com.elterel.rift.data.RiftOutcome;

public class RaidRiftsEncounterDescriptor {
	
	private final String name;
	private final long duration;
	private final RiftOutcome outcome;
	/**
	 * Stored as given, with no check that the start comes before the stop.
	 */
	private final int startLine;
	private final int stopLine;
	
	public RaidRiftsEncounterDescriptor(String name, long duration, RiftOutcome outcome, int startLine, int stopLine) {
		this.name = name;
		this.duration = duration;
		this.outcome = outcome;
		this.startLine = startLine;
		this.stopLine = stopLine;
	}

	public String getName() {
		return name;
	}

	public long getDuration() {
		return duration;
	}

	public RiftOutcome getOutcome() {
		return outcome;
	}

	public int getStartLine() {
		return startLine;
	}

	public int getStopLine() {
		return stopLine;
	}

}
