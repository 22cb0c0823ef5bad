/*
 * Holds JSON values in a list, in the order they were added, and reads them back by index. get is
 * the checked read that getString and getJSONObject build on, and it throws JSONException for an
 * index outside the list. optInt and optString check the range themselves and give a default
 * instead. toString writes each value through JSONObject.valueToString, so nested objects and
 * arrays are written the same way at every depth.
 */
package com.esri.arcgis.discovery.json;

import org.json.JSONString;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * An ordered sequence of JSON values.
 */
public class JSONArray implements JSONString {
	private final List<Object> list = new ArrayList<Object>();

	public JSONArray put(Object value) {
		list.add(value);
		return this;
	}

	/**
	 * Replaces an existing element only: List.set throws IndexOutOfBoundsException for an index
	 * not below length(), so this cannot grow the array.
	 */
	public JSONArray put(int index, Object value) {
		list.set(index, value);
		return this;
	}

	public int length() {
		return list.size();
	}

	public Object get(int index) throws JSONException {
		if (index < 0 || index >= list.size()) throw new JSONException("JSONArray[" + index + "] not found.");
		return list.get(index);
	}

	/** Gives the text of any value. */
	public String getString(int index) throws JSONException {
		return String.valueOf(get(index));
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object value = get(index);
		if (!(value instanceof JSONObject)) throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
		return (JSONObject) value;
	}

	public int optInt(int index, int defaultValue) {
		Object value = index >= 0 && index < list.size() ? list.get(index) : null;
		// A value that is present but not a Number, such as the text "7", gives the default rather
		// than being parsed.
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public String optString(int index) {
		return index >= 0 && index < list.size() ? getString(index) : "";
	}

	@Override
	public String toJSONString() {
		return toString();
	}

	@Override
	public String toString() {
		StringJoiner joiner = new StringJoiner(",", "[", "]");
		list.forEach(value -> joiner.add(JSONObject.valueToString(value)));
		return joiner.toString();
	}
}
