/*
 * Registers the settings type under its name and builds a proxy that forwards every call to a
 * delegate settings object once one is attached. While no delegate is present, each getter returns
 * a fixed fallback: no log file, merged pets, skipped encounters, an update interval of 3 and a
 * combat threshold of 5. Each setter instead calls handleNullDelegateInvocation. Callers can
 * therefore hold the proxy before activation and read usable values through it.
 */
package com.elterel.rift.platform.settings;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectProxy;

import java.io.File;

public class RiftSettingsObjectIdentity extends BusinessObjectIdentity {

	public RiftSettingsObjectIdentity() {
		super("RiftSettingsObject", RiftSettingsObject.class);
	}

	@Override
	protected BusinessObjectProxy createProxy() {
		return new Proxy();
	}
	
	/**
	 * Reads and writes all go through the inherited delegate field, which stays null until a real
	 * object is bound.
	 */
	private static class Proxy
	extends BusinessObjectProxy<RiftSettingsObject>
	implements RiftSettingsObject {
		
		@Override
		public File getLogFile() {
			if (delegate == null) {
				return null;
			} else {
				return delegate.getLogFile();
			}
		}
		
		@Override
		public void setLogFile(File logFile) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setLogFile(logFile);
			}
		}
		
		@Override
		public File guessLogFile() {
			if (delegate == null) {
				return null;
			} else {
				return delegate.guessLogFile();
			}
		}
		
		@Override
		public boolean getPetsMerged() {
			if (delegate == null) {
				// Matches the implementation's reading of an unset flag as true.
				return true;
			} else {
				return delegate.getPetsMerged();
			}
		}
		
		@Override
		public void setPetsMerged(boolean petsMerged) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setPetsMerged(petsMerged);
			}
		}
		
		@Override
		public boolean getSkipExistingEncounters() {
			if (delegate == null) {
				return true;
			} else {
				return delegate.getSkipExistingEncounters();
			}
		}
		
		@Override
		public void setSkipExistingEncounters(boolean skipExistingEncounters) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setSkipExistingEncounters(skipExistingEncounters);
			}
		}
		
		@Override
		public int getUpdateInterval() {
			if (delegate == null) {
				// Same default the implementation uses when no interval is stored.
				return 3;
			} else {
				return delegate.getUpdateInterval();
			}
		}
		
		@Override
		public void setUpdateInterval(int seconds) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setUpdateInterval(seconds);
			}
		}
		
		@Override
		public int getCombatThreshold() {
			if (delegate == null) {
				// Fallback used only without a delegate; the implementation's own default when the
				// value is unset is 10.
				return 5;
			} else {
				return delegate.getCombatThreshold();
			}
		}
		
		@Override
		public void setCombatThreshold(int seconds) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setCombatThreshold(seconds);
			}
		}
		
		@Override
		public String getLanguagePack() {
			if (delegate == null) {
				// With no delegate, no language pack is chosen.
				return null;
			} else {
				return delegate.getLanguagePack();
			}
		}
		
		@Override
		public void setLanguagePack(String languagePack) {
			if (delegate == null) {
				handleNullDelegateInvocation();
			} else {
				delegate.setLanguagePack(languagePack);
			}
		}
		
	}
	
}
