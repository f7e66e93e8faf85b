/*
 * Contract for the business object holding spell filter names and the subset marked active, with
 * listener registration for change events. OBJECT_IDENTITY is the identity passed to lookups such
 * as BusinessObjectSingleton.getObject.
 */
package com.elterel.rift.platform.filters;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.IBusinessObject;

import java.util.Collection;

public interface RiftUserFiltersObject extends IBusinessObject
{
	public static final BusinessObjectIdentity OBJECT_IDENTITY = new RiftUserFiltersObjectIdentity();

	public void addUserFiltersObjectListener(RiftUserFiltersObjectListener listener);

	public void removeUserFiltersObjectListener(RiftUserFiltersObjectListener listener);

	/**
	 * Retrieves the full list of spell filters.
	 * 
	 * @return All spell filters available in the application.
	 */
	public Collection<String> getSpellFilters();

	/**
	 * Active filters are a subset of the full list; both getters in the shown implementation
	 * return copies.
	 */
	public Collection<String> getActiveSpellFilters();

	public void updateSpellFilter(String filterName, boolean active);

	public void removeSpellFilter(String filterName);

}
