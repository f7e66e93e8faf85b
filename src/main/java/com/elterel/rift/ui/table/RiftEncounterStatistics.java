/*
 * Keeps one integer statistic per string key for a single encounter, computed on demand. Callers
 * register queries with addQuery or store values directly with setValue. On first request,
 * getValue runs the key's query over the encounter's actions and keeps the result, so each key's
 * query runs at most once.
 */
package com.elterel.rift.ui.table;

import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.queries.RiftActionQuery;
import com.elterel.rift.data.queries.RiftValueQuery;

import java.util.Map;
import java.util.TreeMap;

public class RiftEncounterStatistics
{
  private final RiftActionList encounter;
  private final Map<String, Integer> actionValueMap;
  private final Map<String, RiftActionQuery> actionQueryMap;

  public RiftEncounterStatistics(final RiftActionList encounter)
  {
    this.encounter = encounter;

    this.actionValueMap = new TreeMap<String, Integer>();
    this.actionQueryMap = new TreeMap<String, RiftActionQuery>();
  }

  public void addQuery(final String key, final RiftActionQuery query)
  {
    this.actionQueryMap.put(key, query);
  }

  public void setValue(final String key, final int value)
  {
    this.actionValueMap.put(key, value);
  }

  /**
   * A stored value always wins, so a key given to setValue never runs its query. A missing query,
   * or one that is not a RiftValueQuery, yields 0 and logs to standard error. That 0 is cached, so
   * the message appears once per key and a query added later for the key is ignored.
   */
  public int getValue(final String key)
  {
    Integer value = this.actionValueMap.get(key);

    if (value == null)
    {
      final RiftActionQuery query = this.actionQueryMap.get(key);

      if (query == null)
      {
        System.err.println(new StringBuilder("No query for key: ").append(key).toString());
        value = 0;
      }
      else
      {
        this.encounter.queryActions(query);

        if (query instanceof RiftValueQuery)
        {
          final RiftValueQuery valueQuery = (RiftValueQuery)query;
          value = valueQuery.getValue();
        }
        else
        {
          System.err.println(new StringBuilder("Unhandled query type: ").append(query.getClass()).toString());
          value = 0;
        }
      }

      this.actionValueMap.put(key, value);
    }

    return value;
  }
}
