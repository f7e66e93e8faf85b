/*
 * Keeps the spell value of every action the filter accepts and works out their median on request.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

import java.util.Collections;
import java.util.Vector;

public class MedianQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    private Vector<Integer> valueList;

    public MedianQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.valueList = new Vector<>();
    }

    public int getMedian() {
        // Sorting in place on each call means values added since the last call are put in order
        // too.
        Collections.sort(valueList);
        int size = valueList.size();
        if (size == 0) {
            return 0;
        }
        // For an even count this picks the upper middle: for 10, 20, 30, 40 the size is 4, the
        // index is 2 and the result is 30.
        int index = size / 2;
        return valueList.get(index);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (filter.acceptsAction(action)) {
            valueList.add(action.getSpellValue());
        }
    }
}
