/*
 * Receives actions one at a time, each with its encounter's id, and builds up a result.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;

public interface RiftActionQuery {

    void visitAction(long encounterId, RiftAction action);

}
