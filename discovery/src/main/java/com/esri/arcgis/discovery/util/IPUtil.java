package com.esri.arcgis.discovery.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPUtil {

	/**
	 * @return this host's fully qualified name
	 */
	public static String getFQLocalHost() throws UnknownHostException {
		return InetAddress.getLocalHost().getCanonicalHostName();
	}
}
