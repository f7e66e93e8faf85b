/*
 * Holds the settings as named values of a business object and moves them to and from the shared
 * RiftConfig store. activate fills the values from config strings, and deactivate writes the
 * current values back as strings. Getters read synchronously and supply defaults when a value is
 * absent. Setters queue their write onto the dispatch thread, so a read made right after a set may
 * still see the old value.
 */
package com.elterel.rift.platform.settings;

import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.rift.platform.RiftConfig;

import java.io.File;

public class RiftSettingsObjectImpl extends BusinessObject implements RiftSettingsObject {

	@Override
	public File getLogFile() {
		return (File)getValue(LOG_FILE_PROPERTY);
	}
	
	@Override
	public void setLogFile(final File logFile) {
		// The write is queued on the dispatch thread rather than made on the caller's thread.
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				setValue(LOG_FILE_PROPERTY, logFile);
			}
		});
	}
	
	/**
	 * Checks a fixed list of install folders for the game. It returns CombatLog.txt inside the
	 * folder only when exactly one candidate exists. If none exists, or if two or more exist, it
	 * returns null. For example, with both Steam and non-Steam folders present, the second match
	 * clears the result and stops the loop.
	 */
	@Override
	public File guessLogFile() {
		// epic basic assumptions
		File[] files = {
			// windows, default install location
			new File("C:\\Program Files (x86)\\RIFT Game"),
			new File("C:\\Program Files\\RIFT Game"),
			// windows, default steam install location
			new File("C:\\Program Files (x86)\\Steam\\steamapps\\common\\Rift"),
			new File("C:\\Program Files\\Steam\\steamapps\\common\\Rift"),
			// linux, cx or wine
			new File(System.getProperty("user.home"), ".cxgames/RIFT/drive_c/Program Files/RIFT Game/RIFT Game"),
			new File(System.getProperty("user.home"), ".wine/drive_c/Program Files/RIFT Game/RIFT Game"),
			// linux, cx or wine (no install directory)
			new File(System.getProperty("user.home"), ".cxgames/RIFT/drive_c/Program Files/RIFT Game"),
			new File(System.getProperty("user.home"), ".wine/drive_c/Program Files/RIFT Game")
		};
		File validLocation = null;
		
		for (File file: files) {
			if (file.exists()) {
				if (validLocation != null) {
					// An ambiguous install is treated as unknown, so the user must choose the
					// file.
					validLocation = null;
					break;
				}
				validLocation = new File(file, "CombatLog.txt");
			}
		}
		return validLocation;
	}
	
	@Override
	public boolean getPetsMerged() {
		Boolean value = (Boolean)getValue(PETS_MERGED_PROPERTY);
		// An unset flag counts as true, and only a stored false returns false.
		if ((value == null) || value) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setPetsMerged(final boolean petsMerged) {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				setValue(PETS_MERGED_PROPERTY, petsMerged);
			}
		});
	}
	
	@Override
	public boolean getSkipExistingEncounters() {
		Boolean value = (Boolean)getValue(SKIP_EXISTING_ENCOUNTERS_PROPERTY);
		if ((value == null) || value) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setSkipExistingEncounters(final boolean skipExistingEncounters) {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				setValue(SKIP_EXISTING_ENCOUNTERS_PROPERTY, skipExistingEncounters);
			}
		});
	}
	
	@Override
	public int getUpdateInterval() {
		// The value is read as a Number, so any numeric type stored by setValue or activate is
		// accepted.
		Number value = (Number)getValue(UPDATE_INTERVAL_PROPERTY);
		return value == null ? 3 : value.intValue();
	}
	
	@Override
	public void setUpdateInterval(final int seconds) {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				setValue(UPDATE_INTERVAL_PROPERTY, seconds);
			}
		});
	}
	
	@Override
	public int getCombatThreshold() {
		Number value = (Number)getValue(COMBAT_THRESHOLD_PROPERTY);
		// The default of 10 applies until a value is stored or loaded.
		return value == null ? 10 : value.intValue();
	}
	
	@Override
	public void setCombatThreshold(final int seconds) {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				setValue(COMBAT_THRESHOLD_PROPERTY, seconds);
			}
		});
	}
	
	@Override
	public String getLanguagePack() {
		return (String)getValue(LANGUAGE_PACK_PROPERTY);
	}
	
	@Override
	public void setLanguagePack(final String languagePack) {
		invokeOnDispatch(new Runnable() {
			@Override
			public void run() {
				setValue(LANGUAGE_PACK_PROPERTY, languagePack);
			}
		});
	}
	
	@Override
	protected void activate() {
		String s;
		
		s = RiftConfig.getProperty(LOG_FILE_PROPERTY);
		// An empty string is how deactivate records "no log file", so it is skipped here to keep
		// the value null.
		if ((s != null) && !s.isEmpty()) {
			try {
				setValue(LOG_FILE_PROPERTY, new File(s));
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}
		
		s = RiftConfig.getProperty(PETS_MERGED_PROPERTY);
		if (s != null) {
			try {
				setValue(PETS_MERGED_PROPERTY, Boolean.valueOf(s));
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}
		
		s = RiftConfig.getProperty(SKIP_EXISTING_ENCOUNTERS_PROPERTY);
		if (s != null) {
			try {
				setValue(SKIP_EXISTING_ENCOUNTERS_PROPERTY, Boolean.valueOf(s));
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}
		
		s = RiftConfig.getProperty(UPDATE_INTERVAL_PROPERTY);
		if (s != null) {
			try {
				setValue(UPDATE_INTERVAL_PROPERTY, Integer.valueOf(s));
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}
		
		s = RiftConfig.getProperty(COMBAT_THRESHOLD_PROPERTY);
		if (s != null) {
			try {
				setValue(COMBAT_THRESHOLD_PROPERTY, Integer.valueOf(s));
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}
		
		// Stored as it is even when the key is missing, which leaves the language pack null.
		setValue(LANGUAGE_PACK_PROPERTY, RiftConfig.getProperty(LANGUAGE_PACK_PROPERTY));
	}
	
	@Override
	protected void deactivate() {
		File logFile = getLogFile();
		
		if (logFile == null) {
			// Written as an empty string, which activate reads back as null.
			RiftConfig.setProperty(LOG_FILE_PROPERTY, "");
		} else {
			RiftConfig.setProperty(LOG_FILE_PROPERTY, logFile.getAbsolutePath());
		}
		
		RiftConfig.setProperty(PETS_MERGED_PROPERTY, Boolean.toString(getPetsMerged()));
		RiftConfig.setProperty(SKIP_EXISTING_ENCOUNTERS_PROPERTY, Boolean.toString(getSkipExistingEncounters()));
		RiftConfig.setProperty(UPDATE_INTERVAL_PROPERTY, Integer.toString(getUpdateInterval()));
		RiftConfig.setProperty(COMBAT_THRESHOLD_PROPERTY, Integer.toString(getCombatThreshold()));
		
		String languagePack = getLanguagePack();
		// A null language pack leaves the existing config entry untouched.
		if (languagePack != null) {
			RiftConfig.setProperty(LANGUAGE_PACK_PROPERTY, languagePack);
		}
	}
	
	@Override
	protected BusinessObjectIdentity getIdentity() {
		return OBJECT_IDENTITY;
	}
	
}
