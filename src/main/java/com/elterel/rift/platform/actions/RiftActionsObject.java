/*
 * Declares the business object that supplies the application's shared Swing actions for starting
 * and stopping parsing, the settings dialogs, choosing a language and the about box, looked up
 * through OBJECT_IDENTITY.
 */
package com.elterel.rift.platform.actions;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.IBusinessObject;

import javax.swing.Action;

public interface RiftActionsObject extends IBusinessObject {
	public static final BusinessObjectIdentity OBJECT_IDENTITY = new RiftActionsObjectIdentity();

	public Action getStartParsingAction();
	public Action getStopParsingAction();
	public Action getAboutAction();
	public Action getSetLogFileAction();
	public Action getSetCombatThresholdAction();
	public Action getSetUpdateIntervalAction();
	public Action getChooseLanguageAction();
}
