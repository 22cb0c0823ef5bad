package com.esri.arcgis.discovery.statistics;

/**
 * The log message codes that StatisticsAccumulator counts; a code that matches none maps to UNKNOWN.
 */
public enum StatLogCode {
	REQUEST_RECEIVED(9001),
	SUCCESS(9002),
	FAILED(9003),
	WAIT_TIMEDOUT(9004),
	USAGE_TIMEDOUT(9005),
	USAGE_TIME(9006),
	WAIT_TIME(9007),
	RESPONSE_TIME(9008),
	INSTANCES_RUNNING(9009),
	SERVICE_CREATED(9010),
	SERVICE_DELETED(9011),
	UNKNOWN(-1);

	private final int code;

	StatLogCode(int code) {
		this.code = code;
	}

	public static StatLogCode fromCode(int code) {
		for (StatLogCode c : values()) {
			if (c.code == code) return c;
		}
		return UNKNOWN;
	}
}
