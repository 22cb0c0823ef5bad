package com.esri.arcgis.discovery.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format that threads may share: each thread formats and parses with its own SimpleDateFormat.
 * The pattern ends in milliseconds after a comma.
 */
public class ConcurrentDateFormat {
	public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss,SSS";

	private final ThreadLocal<SimpleDateFormat> format = ThreadLocal.withInitial(() -> new SimpleDateFormat(PATTERN));

	public String format(Date date) {
		return format.get().format(date);
	}

	public String format(long millis) {
		return format(new Date(millis));
	}

	public long parseToMillis(String text) throws ParseException {
		return format.get().parse(text).getTime();
	}
}
