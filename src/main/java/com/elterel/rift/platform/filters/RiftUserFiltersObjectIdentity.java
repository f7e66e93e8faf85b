/*
 * Supplies the identity for the user filters object and a proxy that stands in for it. Each call
 * goes to the current delegate when one is set, and the proxy re-broadcasts the delegate's filter
 * events to its own listeners. installListeners and uninstallListeners register the proxy as a
 * listener on the delegate and drop it again. Because subscribers are held by the proxy rather
 * than by the delegate, they stay attached when the delegate changes.
 */
package com.elterel.rift.platform.filters;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectProxy;
import com.elterel.java.util.IterableListProxy;

import java.util.Collection;
import java.util.Collections;

public class RiftUserFiltersObjectIdentity extends BusinessObjectIdentity
{

	private static class Proxy extends BusinessObjectProxy<RiftUserFiltersObject> implements RiftUserFiltersObject, RiftUserFiltersObjectListener
	{

		/**
		 * Listeners registered with the proxy itself; calling a listener method on this object
		 * fans the call out to all of them.
		 */
		private final RiftUserFiltersObjectListener listenerList = IterableListProxy.createProxy(RiftUserFiltersObjectListener.class,
				new IterableListProxy(true));

		public Proxy()
		{
			super();
		}

		@Override
		protected void installListeners(RiftUserFiltersObject delegate)
		{
			super.installListeners(delegate);
			// Subscribes the proxy so that spellFiltersUpdated below receives the delegate's
			// events and relays them.
			delegate.addUserFiltersObjectListener(this);
		}

		@Override
		protected void uninstallListeners(RiftUserFiltersObject delegate)
		{
			super.uninstallListeners(delegate);
			delegate.removeUserFiltersObjectListener(this);
		}

		@Override
		public void spellFiltersUpdated(boolean filterListUpdated, boolean activeFilterListUpdated)
		{
			listenerList.spellFiltersUpdated(filterListUpdated, activeFilterListUpdated);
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
			// With no delegate the getters return an empty list rather than null, so callers can
			// iterate without a check.
			if (delegate == null)
				return Collections.EMPTY_LIST;

			return delegate.getSpellFilters();
		}

		@Override
		public Collection<String> getActiveSpellFilters()
		{
			if (delegate == null)
				return Collections.EMPTY_LIST;

			return delegate.getActiveSpellFilters();
		}

		@Override
		public void updateSpellFilter(String filterName, boolean active)
		{
			// A mutation with no delegate is routed to handleNullDelegateInvocation rather than
			// falling back to a default.
			if (delegate == null)
				handleNullDelegateInvocation();
			else
				delegate.updateSpellFilter(filterName, active);
		}

		@Override
		public void removeSpellFilter(String filterName)
		{
			if (delegate == null)
				handleNullDelegateInvocation();
			else
				delegate.removeSpellFilter(filterName);
		}

	}

	public RiftUserFiltersObjectIdentity()
	{
		super("RiftUserFiltersObject", RiftUserFiltersObject.class);
	}

	@Override
	protected BusinessObjectProxy createProxy()
	{
		return new Proxy();
	}
}
