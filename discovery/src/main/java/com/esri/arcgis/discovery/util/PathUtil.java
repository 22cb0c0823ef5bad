package com.esri.arcgis.discovery.util;

import java.io.File;

public class PathUtil {

	/**
	 * Turns both / and \ into this system's separator.
	 */
	public static String toNativePath(String path) {
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}
