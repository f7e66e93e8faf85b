/*
 * Supplies the identity for the focus object and a proxy that forwards calls to its current
 * delegate. The proxy registers itself as a focus listener on each installed delegate and relays
 * focusedEncounterUpdated to the listeners it holds. Subscribers therefore attach to the proxy
 * rather than to a particular delegate.
 */
package com.elterel.rift.platform.focus;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectProxy;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftEncounter;

public class RiftFocusObjectIdentity extends BusinessObjectIdentity
{

	private static class Proxy extends BusinessObjectProxy<RiftFocusObject> implements RiftFocusObject, RiftFocusObjectListener
	{

		private final RiftFocusObjectListener listenerList = IterableListProxy.createProxy(RiftFocusObjectListener.class, new IterableListProxy(true));

		public Proxy()
		{
			super();
		}

		@Override
		protected void installListeners(RiftFocusObject delegate)
		{
			super.installListeners(delegate);
			// Without this registration, focusedEncounterUpdated would never reach the proxy's own
			// listeners.
			delegate.addFocusObjectListener(this);
		}

		@Override
		protected void uninstallListeners(RiftFocusObject delegate)
		{
			super.uninstallListeners(delegate);
			delegate.removeFocusObjectListener(this);
		}

		@Override
		public void focusedEncounterUpdated()
		{
			listenerList.focusedEncounterUpdated();
		}

		@Override
		public void addFocusObjectListener(RiftFocusObjectListener listener)
		{
			IterableListProxy.addObject(listenerList, listener);
		}

		@Override
		public void removeFocusObjectListener(RiftFocusObjectListener listener)
		{
			IterableListProxy.removeObject(listenerList, listener);
		}

		@Override
		public void setCurrentEncounterId(long currentEncounterId)
		{
			// Setting an id with no delegate is passed to handleNullDelegateInvocation.
			if (delegate == null)
				handleNullDelegateInvocation();
			else
				delegate.setCurrentEncounterId(currentEncounterId);
		}

		@Override
		public RiftEncounter getCurrentEncounter()
		{
			// Reading with no delegate yields null, the same value the implementation reports
			// before any encounter is chosen.
			if (delegate == null)
				return null;

			return delegate.getCurrentEncounter();
		}

	}

	public RiftFocusObjectIdentity()
	{
		super("RiftFocusObject", RiftFocusObject.class);
	}

	@Override
	protected BusinessObjectProxy createProxy()
	{
		return new Proxy();
	}
}
