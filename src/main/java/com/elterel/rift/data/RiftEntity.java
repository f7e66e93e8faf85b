/*
 * Immutable encounter participant. ownerId links a pet to its owner for RiftEncounter.getPetIds,
 * which skips entities with a null owner; relationship says whether the entity counts as a party
 * member.
 */
package com.elterel.rift.data;

public class RiftEntity
{
	public RiftEntity(String id, String ownerId, String name, boolean player, RiftRelationship relationship)
	{
		this.id = id;
		this.ownerId = ownerId;
		this.name = name;
		this.player = player;
		this.relationship = relationship;
	}
	
	public String getId()
	{
		return this.id;
	}
	
	public String getOwnerId()
	{
		return ownerId;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public boolean isPlayer()
	{
		return this.player;
	}
	
	public RiftRelationship getRelationship()
	{
		return this.relationship;
	}
	
	private final String id;
	private final String ownerId;
	private final String name;
	private final boolean player;
	private final RiftRelationship relationship;
}
