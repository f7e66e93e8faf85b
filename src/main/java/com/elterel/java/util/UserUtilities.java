/*
 * Shows modal Swing option dialogs over a parent component and turns the chosen button into a
 * boolean; notices use the warning icon and questions the question icon.
 */
package com.elterel.java.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class UserUtilities {
	/**
	 * The overloads without a title pass a null title to JOptionPane.
	 */
	public static void notifyUser(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, null, JOptionPane.WARNING_MESSAGE);
	}

	public static boolean getUserYesNo(Component parent, String message) {
		int retVal = JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Choosing No or closing the dialog gives false; only the Yes button gives true.
		if (retVal == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	public static boolean getUserOkCancel(Component parent, String message) {
		int retVal = JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancel and closing the dialog both give false.
		if (retVal == JOptionPane.OK_OPTION) {
			return true;
		}
		return false;
	}

	public static void notifyUser(Component parent, String title, String message) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
	}

	public static boolean getUserYesNo(Component parent, String title, String message) {
		int retVal = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (retVal == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	public static boolean getUserOkCancel(Component parent, String title, String message) {
		int retVal = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (retVal == JOptionPane.OK_OPTION) {
			return true;
		}
		return false;
	}
}
