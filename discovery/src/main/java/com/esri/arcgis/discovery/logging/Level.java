package com.esri.arcgis.discovery.logging;

import java.util.Locale;

/**
 * The log levels, from the most to the least severe; toString() gives the name that valueOf reads back.
 */
public enum Level {
	SEVERE, WARNING, INFO, FINE, VERBOSE, DEBUG;

	/**
	 * Reads a level name in any case, with surrounding blanks.
	 */
	public static Level parse(String name) {
		return valueOf(name.trim().toUpperCase(Locale.ROOT));
	}
}
