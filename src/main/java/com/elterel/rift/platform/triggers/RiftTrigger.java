/*
 * A trigger identified only by its name, which is fixed at construction.
 */
package com.elterel.rift.platform.triggers;

public class RiftTrigger {
	private final String name;
	
	public RiftTrigger(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
