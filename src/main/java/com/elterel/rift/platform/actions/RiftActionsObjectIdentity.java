/*
 * Identity for the actions business object: it registers the name "RiftActionsObject" together
 * with the interface type and builds proxies for it. Each proxy implements the interface by
 * forwarding every getter to its inherited delegate. While that delegate is null, each getter
 * returns null instead of an action, so callers holding a proxy must be ready for null.
 */
package com.elterel.rift.platform.actions;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectProxy;

import javax.swing.Action;

public class RiftActionsObjectIdentity extends BusinessObjectIdentity {
	public RiftActionsObjectIdentity() {
		super("RiftActionsObject", RiftActionsObject.class);
	}

	/**
	 * Returns a new proxy on each call; the proxy holds no actions of its own and only reaches
	 * them through its delegate.
	 */
	protected BusinessObjectProxy createProxy() {
		return new Proxy();
	}

	private static class Proxy extends BusinessObjectProxy<RiftActionsObject> implements RiftActionsObject {
		public Action getStartParsingAction() {
			if (delegate == null) { return null; }
			return delegate.getStartParsingAction();
		}

		public Action getStopParsingAction() {
			if (delegate == null) { return null; }
			return delegate.getStopParsingAction();
		}

		public Action getAboutAction() {
			if (delegate == null) { return null; }
			return delegate.getAboutAction();
		}

		public Action getSetLogFileAction() {
			if (delegate == null) { return null; }
			return delegate.getSetLogFileAction();
		}

		public Action getSetCombatThresholdAction() {
			if (delegate == null) { return null; }
			return delegate.getSetCombatThresholdAction();
		}

		public Action getSetUpdateIntervalAction() {
			if (delegate == null) { return null; }
			return delegate.getSetUpdateIntervalAction();
		}

		public Action getChooseLanguageAction() {
			if (delegate == null) { return null; }
			return delegate.getChooseLanguageAction();
		}
	}
}
