/*
 * A visiting query whose built-up result is read back as a single int.
 */
package com.elterel.rift.data.queries;

public interface RiftValueQuery extends RiftActionQuery {

    int getValue();

}
