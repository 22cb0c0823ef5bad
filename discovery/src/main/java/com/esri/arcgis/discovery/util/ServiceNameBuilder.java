package com.esri.arcgis.discovery.util;

public class ServiceNameBuilder {

	/**
	 * Splits a classic service name, folder/name.Type, into its name, folder and type, in that order;
	 * a part that the name lacks is null.
	 */
	public static String[] splitClassicFQServiceName(String fqName) {
		int slash = fqName.lastIndexOf('/');
		String folder = slash < 0 ? null : fqName.substring(0, slash);
		String service = fqName.substring(slash + 1);
		int dot = service.lastIndexOf('.');
		if (dot < 0) return new String[] {service, folder, null};
		return new String[] {service.substring(0, dot), folder, service.substring(dot + 1)};
	}
}
