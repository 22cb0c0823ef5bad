/*
 * Tells whether the JVM runs on Windows by checking the start of the os.name system property,
 * ignoring case.
 */
package com.esri.arcgis.discovery.util;

import java.util.Locale;

public class OSUtil {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase(Locale.ROOT).startsWith("windows");
	}
}
