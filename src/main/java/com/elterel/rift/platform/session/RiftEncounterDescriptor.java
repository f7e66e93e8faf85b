package com.elterel.rift.platform.session;

import com.elterel.rift.data.RiftOutcome;

/**
 * Describes an encounter within a rift.
 */
public class RiftEncounterDescriptor {
	/**
	 * All fields are final and have no setters, so a descriptor never changes after it is built.
	 */
	private final long id;
	private final String name;
	private final long duration;
	private final boolean emphasized;
	private final boolean rrSupported;
	private final RiftOutcome outcome;

	/**
	 * Creates a new encounter description.
	 *
	 * @param id	The ID of the encounter.
	 * @param name	The name of the encounter.
	 * @param duration	The duration of the encounter.
	 * @param emphasized	Whether this is an emphasized encounter.
	 * @param rrSupported	Whether this encounter supports RR.
	 * @param outcome	The outcome of the rift encounter.
	 */
	public RiftEncounterDescriptor( final long id, final String name, final long duration, final boolean emphasized, final boolean rrSupported, final RiftOutcome outcome ) {
		this.id = id;
		this.name = name;
		this.duration = duration;
		this.emphasized = emphasized;
		this.rrSupported = rrSupported;
		// The outcome reference is stored as passed, with no null check.
		this.outcome = outcome;
	}

	/**
	 * Returns the ID of the encounter.
	 *
	 * @return The ID of the encounter.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Returns the name of the encounter.
	 *
	 * @return The name of the encounter.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the duration of the encounter.
	 *
	 * @return The duration of the encounter.
	 */
	public long getDuration() {
		// The duration is returned exactly as given; this class never converts or checks its unit
		// or range.
		return duration;
	}

	/**
	 * Returns whether this is an emphasized encounter.
	 *
	 * @return true if the encounter is emphasized, false otherwise.
	 */
	public boolean isEmphasized() {
		return emphasized;
	}

	/**
	 * Returns whether this encounter supports RR.
	 *
	 * @return true if RR is supported, false otherwise.
	 */
	public boolean isRrSupported() {
		return rrSupported;
	}

	/**
	 * Returns the outcome of the rift encounter.
	 *
	 * @return The outcome of the rift encounter.
	 */
	public RiftOutcome getOutcome() {
		return outcome;
	}
}
