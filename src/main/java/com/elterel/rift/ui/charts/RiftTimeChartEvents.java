/*
 * Holds four read-only event maps for a time chart. Buff and debuff ranges are keyed by name, and
 * death and resurrection times are keyed by entity. The constructor wraps each map with
 * Collections.unmodifiableMap, so a null map throws NullPointerException. The maps are not copied,
 * so later changes made by the caller still show through. The getters return these views, which
 * block put and remove but leave each inner collection as mutable as the caller supplied it.
 */
package com.elterel.rift.ui.charts;

import com.elterel.java.util.NumberRange;
import com.elterel.rift.data.RiftEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class RiftTimeChartEvents
{
	private final Map<String, Collection<NumberRange>> buffs;
	private final Map<String, Collection<NumberRange>> debuffs;
	
	private final Map<RiftEntity, Collection<Long>> deaths;
	private final Map<RiftEntity, Collection<Long>> resurrections;
	
	public RiftTimeChartEvents(Map<String, Collection<NumberRange>> buffs,
		Map<String, Collection<NumberRange>> debuffs, Map<RiftEntity, Collection<Long>> deaths,
		Map<RiftEntity, Collection<Long>> resurrections)
	{
		this.buffs = Collections.unmodifiableMap(buffs);
		this.debuffs = Collections.unmodifiableMap(debuffs);
		
		this.deaths = Collections.unmodifiableMap(deaths);
		this.resurrections = Collections.unmodifiableMap(resurrections);
	}
	
	public Map<String, Collection<NumberRange>> getBuffs()
	{
		return buffs;
	}
	
	public Map<String, Collection<NumberRange>> getDebuffs()
	{
		return debuffs;
	}
	
	public Map<RiftEntity, Collection<Long>> getDeaths()
	{
		return deaths;
	}
	
	public Map<RiftEntity, Collection<Long>> getResurrections()
	{
		return resurrections;
	}
}
