/*
 * Parses JSON object text into an insertion-ordered map and reads its values back by key. Its
 * typed getters throw JSONException on a missing key or on a value of the wrong kind. The String
 * constructor drives org.json's JSONTokener through readMembers and readValue, which call each
 * other for nested braces and brackets. Nested objects and arrays therefore become this package's
 * JSONObject and JSONArray rather than org.json's, while scalars are left to the tokener's
 * nextValue. toString writes keys in the order they were put, quoting them through org.json.
 */
package com.esri.arcgis.discovery.json;

import org.json.JSONString;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * An object of JSON name/value pairs that keeps its keys in the order they were put.
 * Nested objects and arrays read from text are JSONObject and JSONArray instances.
 */
public class JSONObject implements JSONString {
	/**
	 * Static, so one value is shared by every JSONObject; it is read or replaced only through
	 * getGuardCounter and setGuardCounter.
	 */
	private static int guardCounter;

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public JSONObject() {
	}

	public JSONObject(Map<String, Object> map) {
		this.map.putAll(map);
	}

	/**
	 * Reads JSON object text.
	 *
	 * @throws JSONException if the text is not one well-formed JSON object
	 */
	public JSONObject(String source) throws JSONException {
		try {
			JSONTokener x = new JSONTokener(source);
			if (x.nextClean() != '{') throw x.syntaxError("A JSONObject text must begin with '{'");
			readMembers(x);
			// nextClean returns 0 at the end of the source, so anything else here means characters
			// follow the closing brace, as in "{}x".
			if (x.nextClean() != 0) throw x.syntaxError("Text follows the end of the JSONObject");
		} catch (org.json.JSONException e) {
			// Rewraps the tokener's exception so callers catch only this package's JSONException,
			// with the original kept as the cause.
			throw new JSONException(e.getMessage(), e);
		}
	}

	// reads the members after the opening brace, up to and including the closing brace
	private void readMembers(JSONTokener x) {
		// An empty object "{}" is finished at once; otherwise the peeked character is pushed back
		// so the key loop can read it as the opening quote.
		if (x.nextClean() == '}') return;
		x.back();
		char c;
		do {
			if (x.nextClean() != '"') throw x.syntaxError("Expected a quoted key");
			String key = x.nextString('"');
			if (x.nextClean() != ':') throw x.syntaxError("Expected a ':' after a key");
			// A duplicate key overwrites the earlier value but keeps the key's first position,
			// since LinkedHashMap keeps insertion order on a repeated put.
			map.put(key, readValue(x));
			c = x.nextClean();
		} while (c == ',');
		if (c != '}') throw x.syntaxError("Expected a ',' or '}'");
	}

	private static Object readValue(JSONTokener x) {
		char c = x.nextClean();
		if (c == '{') {
			JSONObject object = new JSONObject();
			object.readMembers(x);
			return object;
		}
		if (c == '[') {
			JSONArray array = new JSONArray();
			if (x.nextClean() == ']') return array;
			x.back();
			do {
				array.put(readValue(x));
				c = x.nextClean();
			} while (c == ',');
			if (c != ']') throw x.syntaxError("Expected a ',' or ']'");
			return array;
		}
		// Anything that is not an object or an array, such as a string or a number, is pushed back
		// and read whole by the tokener.
		x.back();
		return x.nextValue();
	}

	public static int getGuardCounter() {
		return guardCounter;
	}

	public static void setGuardCounter(int counter) {
		guardCounter = counter;
	}

	public JSONObject put(String key, Object value) {
		map.put(key, value);
		return this;
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public int length() {
		return map.size();
	}

	public Iterator<String> keys() {
		return map.keySet().iterator();
	}

	public Object opt(String key) {
		return map.get(key);
	}

	public Object get(String key) throws JSONException {
		// Checking containsKey rather than testing for null lets a key put with a null value be
		// read back as null instead of failing.
		if (!map.containsKey(key)) throw new JSONException("JSONObject[" + quote(key) + "] not found.");
		return map.get(key);
	}

	/** Gives the text of any value. */
	public String getString(String key) throws JSONException {
		return String.valueOf(get(key));
	}

	public boolean getBoolean(String key) throws JSONException {
		return typed(key, Boolean.class);
	}

	public int getInt(String key) throws JSONException {
		// The value must already be a Number, so a quoted "7" throws; a fractional number is
		// truncated by intValue, so 2.9 gives 2.
		return typed(key, Number.class).intValue();
	}

	public long getLong(String key) throws JSONException {
		return typed(key, Number.class).longValue();
	}

	public double getDouble(String key) throws JSONException {
		return typed(key, Number.class).doubleValue();
	}

	private <T> T typed(String key, Class<T> type) {
		Object value = get(key);
		if (!type.isInstance(value))
			throw new JSONException("JSONObject[" + quote(key) + "] is not a " + type.getSimpleName() + ".");
		return type.cast(value);
	}

	public String optString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String defaultValue) {
		// Unlike getString, a missing key gives the default here; a present value of any kind is
		// turned to text, so 42 gives "42".
		return has(key) ? getString(key) : defaultValue;
	}

	public JSONArray optJSONArray(String key) {
		Object value = opt(key);
		return value instanceof JSONArray ? (JSONArray) value : null;
	}

	static String quote(String text) {
		return org.json.JSONObject.quote(text);
	}

	static String valueToString(Object value) {
		return org.json.JSONObject.valueToString(value);
	}

	@Override
	public String toJSONString() {
		return toString();
	}

	@Override
	public String toString() {
		StringJoiner joiner = new StringJoiner(",", "{", "}");
		map.forEach((key, value) -> joiner.add(quote(key) + ":" + valueToString(value)));
		return joiner.toString();
	}
}
