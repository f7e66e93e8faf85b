package com.elterel.rift.platform.triggers;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectProxy;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftProcessable;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Registers the triggers type and builds a proxy that forwards calls to a delegate triggers object
 * once one is bound. The proxy keeps its own listener list and registers itself as a listener on
 * each delegate it is attached to. The delegate's triggersUpdated events then reach every listener
 * added to the proxy, so listeners need not re-register when the delegate is swapped. Without a
 * delegate, queries return empty collections or null. Mutations and checkTriggers instead call
 * handleNullDelegateInvocation.
 */
public class RiftTriggersObjectIdentity extends BusinessObjectIdentity {

	public RiftTriggersObjectIdentity() {
		super("RiftTriggersObject", RiftTriggersObject.class);
	}

	@Override
	protected BusinessObjectProxy createProxy() {
		return new Proxy();
	}
	
	private static class Proxy
	extends BusinessObjectProxy<RiftTriggersObject>
	implements RiftTriggersObject, RiftTriggersObjectListener {
		
		/**
		 * One object that implements the listener interface and fans each call out to every
		 * registered listener.
		 */
		private final RiftTriggersObjectListener listenerList;
		
		public Proxy() {
			listenerList = IterableListProxy.createProxy(RiftTriggersObjectListener.class, new IterableListProxy(true));
		}
		
		@Override
		protected void installListeners(RiftTriggersObject delegate) {
			super.installListeners(delegate);
			delegate.addTriggersObjectListener(this);
		}
		
		@Override
		protected void uninstallListeners(RiftTriggersObject delegate) {
			// Unsubscribes from the outgoing delegate so that a replaced delegate no longer
			// reaches this proxy's listeners.
			super.uninstallListeners(delegate);
			delegate.removeTriggersObjectListener(this);
		}
		
		@Override
		public void triggersUpdated(boolean filterListUpdated, boolean activeFilterListUpdated) {
			listenerList.triggersUpdated(filterListUpdated, activeFilterListUpdated);
		}
		
		@Override
		public void addTriggersObjectListener(RiftTriggersObjectListener listener) {
			// Listeners are stored on the proxy, not on the delegate.
			IterableListProxy.addObject(listenerList, listener);
		}
		
		@Override
		public void removeTriggersObjectListener(RiftTriggersObjectListener listener) {
			IterableListProxy.removeObject(listenerList, listener);
		}
		
		@Override
		public Collection<RiftTrigger> getTriggers() {
			if (delegate == null) {
				// An empty list with no delegate, so callers need no null check.
				return Collections.emptyList();
			} else {
				return delegate.getTriggers();
			}
		}
		
		@Override
		public RiftTrigger getTrigger(String triggerName) {
			if (delegate == null) {
				return null;
			} else {
				return delegate.getTrigger(triggerName);
			}
		}
		
		@Override
		public Collection<String> getActiveTriggers() {
			if (delegate == null) {
				return Collections.emptyList();
			} else {
				return delegate.getActiveTriggers();
			}
		}
		
		@Override
		public void updateTrigger(String oldName, RiftTrigger trigger) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.updateTrigger(oldName, trigger);
			}
		}
		
		@Override
		public void setTriggerActive(String triggerName, boolean active) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setTriggerActive(triggerName, active);
			}
		}
		
		@Override
		public void removeTrigger(String triggerName) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.removeTrigger(triggerName);
			}
		}
		
		@Override
		public void checkTriggers(RiftProcessable processable,	Map<String, RiftEntity> mergedSources) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.checkTriggers(processable, mergedSources);
			}
		}
		
	}
	
}
