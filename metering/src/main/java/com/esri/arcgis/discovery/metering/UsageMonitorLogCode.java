package com.esri.arcgis.discovery.metering;

/**
 * Holds the flag that Util.readFromStream reads; while it is false the read loop reads to the end of the stream.
 */
public class UsageMonitorLogCode {
    public static boolean b;
}// end class
