package com.elterel.rift.util;

/**
 * The language of the game's combat log and of the names shown for NPCs and spells.
 */
public enum Language
{
	/**
	 * The constants carry no locale or label of their own.
	 */
	ENGLISH,
	GERMAN,
	FRENCH;
}
