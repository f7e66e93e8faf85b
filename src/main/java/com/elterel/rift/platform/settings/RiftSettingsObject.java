/*
 * Defines the shared settings contract: the combat log location, pet merging, skipping existing
 * encounters, the update interval, the combat threshold and the language pack. Each setting has a
 * getter and a setter, and each has a string key that the implementation uses both as its stored
 * value name and as its persisted config key.
 */
package com.elterel.rift.platform.settings;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.IBusinessObject;

import java.io.File;

public interface RiftSettingsObject extends IBusinessObject {
	/**
	 * The single identity shared by every user of this type; it supplies the proxy that stands in
	 * before a real settings object is attached.
	 */
	public BusinessObjectIdentity OBJECT_IDENTITY = new RiftSettingsObjectIdentity();
	
	/**
	 * Unlike getLogFile, this probes the disk and does not read a stored value.
	 */
	public File guessLogFile();
	public File getLogFile();
	public void setLogFile(File logFile);
	public boolean getPetsMerged();
	public void setPetsMerged(boolean merge);
	public boolean getSkipExistingEncounters();
	public void setSkipExistingEncounters(boolean skip);
	public int getUpdateInterval();
	public void setUpdateInterval(int updateInterval);
	public int getCombatThreshold();
	public void setCombatThreshold(int combatThreshold);
	public String getLanguagePack();
	public void setLanguagePack(String languagePack);
	
	/**
	 * Each key names a value held by the business object and an entry in the persisted config.
	 */
	public static final String LOG_FILE_PROPERTY = "RiftSettingsObject.logFile";
	public static final String PETS_MERGED_PROPERTY = "RiftSettingsObject.petsMerged";
	public static final String UPDATE_INTERVAL_PROPERTY = "RiftSettingsObject.updateInterval";
	public static final String COMBAT_THRESHOLD_PROPERTY = "RiftSettingsObject.combatThreshold";
	public static final String SKIP_EXISTING_ENCOUNTERS_PROPERTY = "RiftSettingsObject.skipExistingEncounters";
	public static final String LANGUAGE_PACK_PROPERTY = "RiftSettingsObject.languagePack";
}
