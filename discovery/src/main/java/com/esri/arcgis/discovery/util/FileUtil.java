package com.esri.arcgis.discovery.util;

public class FileUtil {
	private static final String[] stateFlags = new String[0];

	/**
	 * Never null: ExceptionUtil walks an exception's cause chain while this is non-null.
	 */
	public static String[] getStateFlags() {
		return stateFlags;
	}
}
