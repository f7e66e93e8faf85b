/*
 * Holds spell filter names and their active flags in memory. activate loads them from a
 * spell.filters file in the store directory, and deactivate writes them back. Both sets are sorted
 * TreeSets guarded by filterLock, and the getters hand out copies. Each change is reported through
 * spellFiltersUpdated, with flags telling which set actually changed.
 */
package com.elterel.rift.platform.filters;

import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.platform.RiftConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public class RiftUserFiltersObjectImpl extends BusinessObject implements RiftUserFiltersObject
{

	private final RiftUserFiltersObjectListener listenerList = IterableListProxy.createProxy(RiftUserFiltersObjectListener.class);
	private final Object filterLock = new Object();
	/**
	 * Every name in activeSpellFilterList is also in spellFilterList, because updates add to both
	 * and removals remove from both.
	 */
	private final Collection<String> spellFilterList = new TreeSet<String>();
	private final Collection<String> activeSpellFilterList = new TreeSet<String>();
	private final File filtersFile;

	public RiftUserFiltersObjectImpl()
	{
		filtersFile = new File(RiftConstants.storeDir, "spell.filters");
	}

	@Override
	protected BusinessObjectIdentity getIdentity()
	{
		return OBJECT_IDENTITY;
	}

	@Override
	protected void activate()
	{
		// Activation always reports the full list as changed. The active flag is set only if the
		// file holds at least one active entry.
		boolean filterListUpdated = true;
		boolean activeFilterListUpdated = false;
		if (filtersFile.exists())
			try
			{
				BufferedReader in = new BufferedReader(new FileReader(filtersFile));
				// File layout is a count line, then a name line and a true/false line for each
				// filter. An empty file makes parseInt throw, which lands in the catch below.
				int filterCount = Integer.parseInt(in.readLine());
				synchronized (filterLock)
				{
					for (int i = 0; i < filterCount; i++)
					{
						String spellName = in.readLine();
						// Any text other than "true", ignoring case, reads as inactive.
						boolean active = Boolean.parseBoolean(in.readLine());
						spellFilterList.add(spellName);
						if (active)
						{
							activeFilterListUpdated = true;
							activeSpellFilterList.add(spellName);
						}
					}
				}
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		// Seeds two default filters when the full list is still empty after loading, e.g. when
		// there is no file or the read failed before the first entry.
		if (spellFilterList.isEmpty())
		{
			spellFilterList.add("Sacrifice Life: Mana");
			spellFilterList.add("Sacrifice Life: Damage");
		}

		listenerList.spellFiltersUpdated(filterListUpdated, activeFilterListUpdated);
	}

	@Override
	protected void deactivate()
	{
		try
		{
			filtersFile.getParentFile().mkdirs();
			PrintWriter out = new PrintWriter(filtersFile);
			// Writes the same layout that activate reads, in the TreeSet's sorted order, so a
			// saved file reloads to the same two sets.
			out.println(Integer.toString(spellFilterList.size()));
			for (String spellName : spellFilterList)
			{
				boolean active = activeSpellFilterList.contains(spellName);
				out.println(spellName);
				out.println(Boolean.toString(active));
			}
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void addUserFiltersObjectListener(RiftUserFiltersObjectListener listener)
	{
		IterableListProxy.addObject(listenerList, listener);
	}

	@Override
	public void removeUserFiltersObjectListener(RiftUserFiltersObjectListener listener)
	{
		IterableListProxy.removeObject(listenerList, listener);
	}

	@Override
	public Collection<String> getSpellFilters()
	{
		synchronized (filterLock)
		{
			// The copy is taken under the lock, so callers can keep or iterate the result while
			// other threads change the sets.
			return new ArrayList<String>(spellFilterList);
		}
	}

	@Override
	public Collection<String> getActiveSpellFilters()
	{
		synchronized (filterLock)
		{
			return new ArrayList<String>(activeSpellFilterList);
		}
	}

	@Override
	public void updateSpellFilter(String filterName, boolean active)
	{
		boolean filterListUpdated = false;
		boolean activeFilterListUpdated = false;
		synchronized (filterLock)
		{
			// TreeSet add and remove return whether the set changed. For example, activating a
			// name that is already active yields false for both flags.
			filterListUpdated = spellFilterList.add(filterName);
			if (active)
				activeFilterListUpdated = activeSpellFilterList.add(filterName);
			else
				activeFilterListUpdated = activeSpellFilterList.remove(filterName);
		}
		// Listeners are called after the lock is released, and even when neither flag is true.
		listenerList.spellFiltersUpdated(filterListUpdated, activeFilterListUpdated);
	}

	@Override
	public void removeSpellFilter(String filterName)
	{
		boolean filterListUpdated = false;
		boolean activeFilterListUpdated = false;
		synchronized (filterLock)
		{
			filterListUpdated = spellFilterList.remove(filterName);
			activeFilterListUpdated = activeSpellFilterList.remove(filterName);
		}
		listenerList.spellFiltersUpdated(filterListUpdated, activeFilterListUpdated);
	}
}
