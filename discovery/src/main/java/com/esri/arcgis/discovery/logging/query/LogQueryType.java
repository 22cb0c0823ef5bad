/*
 * The two kinds of log query, SERVER and PORTAL, with no data or behavior of their own.
 */
package com.esri.arcgis.discovery.logging.query;

public enum LogQueryType {
	SERVER, PORTAL
}
