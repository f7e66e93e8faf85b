/*
 * Checks that a buff gained by four raid players and never removed before the encounter ends gives
 * a chart range that starts at the first gain and has no end.
 */
package com.elterel.rift.ui.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elterel.java.util.NumberRange;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.data.RiftRelationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RiftTimeChartModelFactoryTest {

	@Test
	public void groupAuraStillOnFourPlayersWhenTheLogEnds()
	{
		Map<String, RiftEntity> entities = new HashMap<String, RiftEntity>();
		List<RiftAction> actions = new ArrayList<RiftAction>();
		for (int i = 0; i < 4; i++)
		{
			// Each id is distinct, so the four players are separate raid entities.
			String id = "T=P#R=R#" + i;
			entities.put(id, new RiftEntity(id, null, "Player" + i, true, RiftRelationship.RAID));
			// Each player gains buff "77" on itself at times 1000 to 1003, and no action later
			// removes it.
			actions.add(new RiftAction(1000 + i, RiftActionType.GAINS, id, id, "77", 0, 0, 0, 0, 0, 0, null));
		}
		// The encounter spans 1000 to 5000 with an in-progress outcome.
		RiftEncounter encounter = new RiftEncounter(1, "Murdantix", 1000, 5000, RiftOutcome.IN_PROGRESS, actions, entities);

		RiftTimeChartEvents events = RiftTimeChartModelFactory.getEvents(null, encounter);
		// One range from the first gain, open at the end.
		NumberRange range = events.getBuffs().get("77").iterator().next();
		assertEquals(1000L, range.getFirst());
		// A null last marks the range as open: it is not closed at the encounter end of 5000.
		assertNull(range.getLast());
	}
}
