package com.esri.arcgis.discovery.json;

/**
 * Thrown when JSON text is malformed, or when a value is missing or not of the kind asked for.
 */
public class JSONException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}
}
