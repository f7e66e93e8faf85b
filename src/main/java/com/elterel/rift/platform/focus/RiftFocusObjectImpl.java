/*
 * Decides which combat encounter is in focus by listening to the session object between activation
 * and deactivation. Session callbacks and explicit selections are handed to invokeOnDispatch. From
 * there, updateCurrentEncounter maps the last recorded encounter id onto the session's descriptor
 * list and notifies focus listeners. processNewEncounters gates automatic moves: it turns on at
 * reachedNewData and off when the parser reports NOT_PARSING, while setCurrentEncounterId forces
 * an update.
 */
package com.elterel.rift.platform.focus;

import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParserStatus;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.platform.session.RiftSessionObjectListener;

import java.util.Collection;

public class RiftFocusObjectImpl extends BusinessObject implements RiftFocusObject, RiftSessionObjectListener
{

	private static final boolean DEFAULT_PROCESS_NEW_ENCOUNTERS = false;

	private final RiftFocusObjectListener listenerList = IterableListProxy.createProxy(RiftFocusObjectListener.class);

	/**
	 * While false, non-forced updates leave the focus where it is.
	 */
	private boolean processNewEncounters = DEFAULT_PROCESS_NEW_ENCOUNTERS;
	private RiftEncounter currentEncounter;
	/**
	 * Holds the id most recently chosen or reported in progress. It stays null until the first
	 * such call, and updateCurrentEncounter does nothing while it is null.
	 */
	private Long lastUpdatedEncounterId = null;

	public RiftFocusObjectImpl()
	{
		currentEncounter = null;
	}

	@Override
	protected void activate()
	{
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.addSessionListener(this);
	}

	@Override
	protected void deactivate()
	{
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.removeSessionListener(this);
	}

	@Override
	public void addFocusObjectListener(RiftFocusObjectListener listener)
	{
		IterableListProxy.addObject(listenerList, listener);
	}

	@Override
	public void removeFocusObjectListener(RiftFocusObjectListener listener)
	{
		IterableListProxy.removeObject(listenerList, listener);
	}

	@Override
	public void setCurrentEncounterId(final long encounterId)
	{
		invokeOnDispatch(new Runnable()
		{

			@Override
			public void run()
			{
				// -1 stands for no focus, so any other id counts as a change when nothing is
				// focused.
				long currentEncounterId = currentEncounter == null ? -1 : currentEncounter.getId();
				if (currentEncounterId != encounterId)
				{
					lastUpdatedEncounterId = encounterId;
					// Forced so that a user choice applies even before reachedNewData or after
					// parsing stops.
					updateCurrentEncounter(true);
				}
			}

		});
	}

	@Override
	public RiftEncounter getCurrentEncounter()
	{
		// Read directly, not through invokeOnDispatch.
		return currentEncounter;
	}

	@Override
	public void combatStatusUpdated(RiftCombatStatus status)
	{
		/* Do nothing. */
	}

	@Override
	public void parserStatusUpdated(RiftParserStatus status)
	{
		if (RiftParserStatus.NOT_PARSING.equals(status))
			processNewEncounters = false;
	}

	@Override
	public void encounterListUpdated(boolean onlyBosses)
	{
		invokeOnDispatch(new Runnable()
		{

			@Override
			public void run()
			{
				// The bosses flag is ignored; the stored id is resolved again against the new
				// list.
				updateCurrentEncounter(false);
			}

		});
	}

	@Override
	public void encountersMerged(final Collection<Long> encounterList)
	{
		invokeOnDispatch(new Runnable()
		{

			@Override
			public void run()
			{
				if (currentEncounter != null && encounterList.contains(currentEncounter.getId()))
				{
					// The first id in the merged collection's iteration order becomes the focus.
					// lastUpdatedEncounterId is left unchanged.
					long newEncounterId = encounterList.iterator().next();
					RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
					currentEncounter = sessionObject.getEncounter(newEncounterId);
					listenerList.focusedEncounterUpdated();

				}
			}

		});
	}

	@Override
	public void inProgressEncounterUpdated(final long inProgressEncounterId)
	{
		invokeOnDispatch(new Runnable()
		{

			@Override
			public void run()
			{
				lastUpdatedEncounterId = inProgressEncounterId;
				// Records the id even while processNewEncounters is false, so a later
				// reachedNewData or list update can use it.
				updateCurrentEncounter(false);
			}

		});
	}

	@Override
	public void reachedNewData()
	{
		invokeOnDispatch(new Runnable()
		{

			@Override
			public void run()
			{
				processNewEncounters = true;
				updateCurrentEncounter(false);
			}

		});
	}

	private void updateCurrentEncounter(boolean force)
	{
		// Both guards return before notifying, so listeners hear nothing while updates are off or
		// no id has been recorded.
		if (!processNewEncounters && !force)
			return;

		if (lastUpdatedEncounterId == null)
			return;

		long encounterId = lastUpdatedEncounterId;
		boolean encounterFound = false;

		RiftEncounterDescriptor lastDescriptor = null;
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		final Collection<RiftEncounterDescriptor> descriptorList = sessionObject.getEncounters();
		// Scans descriptors in the order getEncounters returns them, remembering the previous one.
		// If the id is absent, the loop runs to the end and lastDescriptor is the final
		// descriptor.
		for (RiftEncounterDescriptor descriptor : descriptorList)
		{
			if (encounterId == descriptor.getId())
			{
				encounterFound = true;
				break;
			}
			lastDescriptor = descriptor;
		}

		// Example: with descriptor ids 3, 5, 8, a stored id of 5 focuses on 5, and a stored id of
		// 7 is absent so the focus falls to 8. An empty list clears the focus.
		if (encounterFound)
			currentEncounter = sessionObject.getEncounter(encounterId);
		else if (lastDescriptor == null)
			currentEncounter = null;
		else
			currentEncounter = sessionObject.getEncounter(lastDescriptor.getId());
		// Listeners are notified after every resolution that passes the guards, even if the same
		// encounter was picked again.
		listenerList.focusedEncounterUpdated();
	}

	@Override
	protected BusinessObjectIdentity getIdentity()
	{
		return OBJECT_IDENTITY;
	}

}
