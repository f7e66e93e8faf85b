/*
 * Registers RiftSessionObject with the business-object framework and supplies a proxy that stands
 * in for the real session object. The proxy forwards each call to its delegate when one is set.
 * When no delegate is set, it drops commands and returns fixed defaults: not parsing, not
 * applicable, an empty list, null or false. It also attaches itself as a listener on the delegate
 * and rebroadcasts every session event to its own listener list, so clients can register on the
 * proxy rather than on the delegate.
 */
package com.elterel.rift.platform.session;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectProxy;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParserStatus;

import java.util.Collection;
import java.util.Collections;

public class RiftSessionObjectIdentity extends BusinessObjectIdentity {

	private static class Proxy extends BusinessObjectProxy<RiftSessionObject> implements RiftSessionObject, RiftSessionObjectListener {
		
		/**
		 * Calls made on this proxy object are how events reach the listeners added through
		 * addSessionListener.
		 */
		private final RiftSessionObjectListener listenerList = IterableListProxy.createProxy(RiftSessionObjectListener.class, new IterableListProxy(true));

		public Proxy() {
		}

		@Override
		protected void installListeners(RiftSessionObject delegate) {
			// Hooking the proxy onto the delegate here is what lets the callback methods below
			// receive the delegate's events. uninstallListeners removes the hook.
			super.installListeners(delegate);
			delegate.addSessionListener(this);
		}

		@Override
		protected void uninstallListeners(RiftSessionObject delegate) {
			super.uninstallListeners(delegate);
			delegate.removeSessionListener(this);
		}

		public void addSessionListener(RiftSessionObjectListener listener) {
			IterableListProxy.addObject(this.listenerList, listener);
		}

		public void removeSessionListener(RiftSessionObjectListener listener) {
			IterableListProxy.removeObject(this.listenerList, listener);
		}

		/**
		 * Each listener callback relays the delegate's event to this proxy's own listeners.
		 */
		public void combatStatusUpdated(RiftCombatStatus status) {
			this.listenerList.combatStatusUpdated(status);
		}

		public void parserStatusUpdated(RiftParserStatus status) {
			this.listenerList.parserStatusUpdated(status);
		}

		public void encounterListUpdated(boolean bossOnly) {
			this.listenerList.encounterListUpdated(bossOnly);
		}

		public void encountersMerged(Collection<Long> encounterList) {
			this.listenerList.encountersMerged(encounterList);
		}

		public void inProgressEncounterUpdated(long encounterId) {
			this.listenerList.inProgressEncounterUpdated(encounterId);
		}

		public void reachedNewData() {
			this.listenerList.reachedNewData();
		}
		
		public void startParsing() {
			// The delegate comes from the base class and may be null. Commands are then silently
			// dropped.
			if (this.delegate != null) {
				this.delegate.startParsing();
			}
		}

		public void stopParsing() {
			if (this.delegate != null) {
				this.delegate.stopParsing();
			}
		}

		public RiftParserStatus getParserStatus() {
			if (this.delegate == null)
				return RiftParserStatus.NOT_PARSING;
			return this.delegate.getParserStatus();
		}

		public RiftCombatStatus getCombatStatus() {
			if (this.delegate == null)
				return RiftCombatStatus.NOT_APPLICABLE;
			return this.delegate.getCombatStatus();
		}

		public Collection<RiftEncounterDescriptor> getEncounters() {
			if (this.delegate == null)
				return Collections.emptyList();
			return this.delegate.getEncounters();
		}

		public void clearEncounters() {
			if (this.delegate != null) {
				this.delegate.clearEncounters();
			}
		}

		public RiftEncounter getEncounter(long encounterId) {
			if (this.delegate == null)
				return null;
			return this.delegate.getEncounter(encounterId);
		}

		public void mergeEncounters(Collection<Long> encounterIds, String mergedName) {
			if (this.delegate != null) {
				this.delegate.mergeEncounters(encounterIds, mergedName);
			}
		}

		public void setBossEncountersOnly(boolean bossOnly) {
			if (this.delegate != null) {
				this.delegate.setBossEncountersOnly(bossOnly);
			}
		}

		public boolean isBossEncountersOnly() {
			if (this.delegate == null)
				return false;
			return this.delegate.isBossEncountersOnly();
		}
	}

	public RiftSessionObjectIdentity() {
		// Registers under the name "RiftSessionObject" with the interface class it represents.
		super("RiftSessionObject", RiftSessionObject.class); //$NON-NLS-1$
	}

	/**
	 * Each call returns a new Proxy with an empty listener list and no delegate.
	 */
	protected BusinessObjectProxy createProxy() {
		return new Proxy();
	}

}
