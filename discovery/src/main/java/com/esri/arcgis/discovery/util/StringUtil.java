package com.esri.arcgis.discovery.util;

import java.util.Locale;

public class StringUtil {
	public static final int UPPER = 1;
	public static final int LOWER = 2;

	/**
	 * Returns the text in upper or lower case, as the mode says; null stays null.
	 */
	public static String normalize(String text, int mode) {
		if (text == null) return null;
		return mode == UPPER ? text.toUpperCase(Locale.ROOT) : text.toLowerCase(Locale.ROOT);
	}
}
