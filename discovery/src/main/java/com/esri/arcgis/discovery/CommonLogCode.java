package com.esri.arcgis.discovery;

import java.text.MessageFormat;

/**
 * Log codes with their messages.
 */
public enum CommonLogCode {
	RANGE_INVAILD("The range in {0} is not valid: its end is below its start.");

	private final String message;

	CommonLogCode(String message) {
		this.message = message;
	}

	public Message params(Object... params) {
		return new Message(MessageFormat.format(message, params));
	}

	/** A code's message with its parameters filled in. */
	public static final class Message {
		private final String text;

		private Message(String text) {
			this.text = text;
		}

		public String message() {
			return text;
		}
	}
}
