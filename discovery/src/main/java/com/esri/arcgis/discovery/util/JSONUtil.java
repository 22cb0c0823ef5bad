/*
 * Converts between the discovery JSON types and Java collections, reads optional properties with
 * fixed defaults, merges objects and walks nested keys. All members are static and hold no shared
 * state. Several helpers answer null input with an empty result, but convertStringArrayToJsonArray
 * and mergeJsonOrdered can return null. filterJSONString parses text and hands it to the recursive
 * filterValue, which passes string values through an HTMLInputFilter unless they sit under a
 * whitelisted key.
 */
package com.esri.arcgis.discovery.util;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONException;
import com.esri.arcgis.discovery.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class JSONUtil {
	private static final String pathSeparator = "".intern();
	
	/**
	 * Private constructor blocks instantiation, since every member is static.
	 */
	private JSONUtil() {
	}
	
	public static Map<String, String> toMap(JSONObject jsonObj) {
		Map<String, String> map = new HashMap<String, String>();
		if (jsonObj == null) return map;
		Iterator<String> itr = jsonObj.keys();
		while (itr.hasNext()) {
			String key = itr.next();
			map.put(key, jsonObj.getString(key));
		}
		return map;
	}

	public static JSONArray toStringJsonArray(Collection<? extends String> c) {
		if (c == null) return new JSONArray();
		JSONArray jA = new JSONArray();
		for (String s : c) {
			jA.put(s);
		}	
		return jA;
	}

	public static Collection<String> fromStringJsonArray(JSONArray j) {
		// Collections.emptyList is immutable, so callers that add to the result must copy it
		// first; non-null input yields a mutable LinkedList.
		if (j == null) return Collections.emptyList();

		int len = j.length();
		Collection<String> c = new LinkedList<String>();
		for (int i = 0; i < len;  i++) {
			c.add(j.getString(i));
		}
		return c;
	}
	
	public static List<String> getListFromJsonArray(JSONArray j) {
		if (j == null) return Collections.emptyList();

		int len = j.length();
		List<String> c = new LinkedList<String>();
		for (int i = 0; i < len;  i++) {
			c.add(j.getString(i));
		}
		return c;
		
	}
	
	/**
	 * Joins every element with a trailing comma, then drops one final character when the text ends
	 * with removeLastChar, so [1,2] with "," gives "1,2"; null or empty input gives "".
	 */
	public static String formatArray(JSONArray vals, String removeLastChar) {
		String outVal = "";
		if (vals != null && vals.length() > 0) {
			for (int zv = 0; zv < vals.length(); zv++) {
				outVal += vals.get(zv) + ",";
			}
		}
	    // Exactly one character is cut whatever the length of removeLastChar, so a longer suffix
	    // is only partly removed.
	    if (outVal.length() > 0 && outVal.endsWith(removeLastChar)) {
	        outVal = outVal.substring(0, outVal.length() - 1);
	    }
	    return outVal;
	}

	public static JSONArray convertStringArrayToJsonArray(String[] strs) {
	    // Unlike the other converters, null input gives null rather than an empty array; null and
	    // blank entries are skipped and the rest trimmed, so {" a ", "", null, "b"} gives
	    // ["a","b"].
	    if (strs == null) return null;
	    JSONArray jA  = new JSONArray();
	    for (String str : strs) {
	        if (str != null && str.trim().length() > 0) {
	            jA.put(str.trim());
	        }
	    }
	    return jA;
	}
	
	public static JSONArray toJsonArray(Collection<?> c) {
		JSONArray jA = new JSONArray();
		if (c == null) return jA;
		for (Object o : c) {
			jA.put(o);
		}
		return jA;
	}

	/**
	 * Absent keys yield false here, -1 in getIntProperty and "" in getStringProperty; job must be
	 * non-null because has is called on it directly.
	 */
	public static boolean getBooleanProperty(JSONObject job, String key) {
		boolean bol = false;
		if (job.has(key)) {
			bol = job.getBoolean(key);
		}
		return bol;
	}

	public static int getIntProperty(JSONObject job, String key) {
		int i = -1;
		if (job.has(key)) {
			i = job.getInt(key);
		}
		return i;
	}
	
	public static String getStringProperty(JSONObject job, String key) {
		String val = "";
		if (job.has(key)) {
			val = job.getString(key);
		}
		return val;
	}
	
	public static JSONObject mergeJsonOrdered(JSONObject fromJson, JSONObject toJson) {
		// Null is returned only when both sides are null or empty; one empty side still yields a
		// merged copy of the other.
		if ((fromJson == null || fromJson.length() == 0) && (toJson == null || toJson.length() == 0)) return null;
		
		Map<String, Object> fromMap = toOrderedMap(fromJson);
		Map<String, Object> toMap = toOrderedMap(toJson);
		// toJson wins on shared keys; LinkedHashMap keeps an overwritten key in its first position
		// and appends new ones, so {a:1,b:2} merged with {b:3,c:4} gives a, b=3, c=4.
		fromMap.putAll(toMap);
		return new JSONObject(fromMap);
	}	
    
    public static Map<String, Object> toOrderedMap(JSONObject jsonObj) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();

        if (jsonObj == null) return map;

        Iterator<String> itr = jsonObj.keys();
        while(itr.hasNext()) {
            String key = itr.next();
            Object value = jsonObj.get(key);
            map.put(key, value);
        }
        return map;
	}

	/**
	 * Follows a hierarchical path of keys, split by {@link #pathSeparator}, through nested objects;
	 * returns null when a key is missing or a step is not an object.
	 */
	public static Object getUsingJsonPath(JSONObject jsonObj, String path) {
	    if (jsonObj == null || path == null) return null;
        
	    String[] pathSections = path.split(pathSeparator);
	    Object nextObj = jsonObj;
	    // Every section must name a key present on the current value, and that value must be a
	    // JSONObject, or the walk stops with null.
	    for (String key : pathSections) {
            if (nextObj instanceof JSONObject) {
                if (((JSONObject) nextObj).has(key)) {
                    nextObj = ((JSONObject) nextObj).get(key);
                    
                } else {
                    return null;
                }
            } else {
                return null;
            }
	    }
	    return nextObj;
	}
	
	public static String filterJSONString(final String json, HTMLInputFilter vFilter, List<String> whiteList) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		jsonObject = (JSONObject) JSONUtil.filterValue(jsonObject, vFilter, whiteList);
		return jsonObject.toString();
	}
	
	/**
	 * Strings are filtered, objects are rebuilt key by key, arrays are rewritten in place and
	 * returned as the same instance, and any other value passes unchanged.
	 */
	private static Object filterValue(Object o, HTMLInputFilter vFilter,  List<String> whiteList) {
		if (o instanceof String) {
			return vFilter.filter((String) o);
		} else if (o instanceof JSONObject) {
			JSONObject newJSONObject = new JSONObject();
			JSONObject oldJSONObject = (JSONObject) o;
			Iterator<String> iterator = oldJSONObject.keys();
			while(iterator.hasNext()) {
				String key = iterator.next();
				 // The whitelist is checked at every nesting level, and a whitelisted key copies
				 // its whole value unfiltered, nested strings included.
				 if (whiteList != null && whiteList.contains(key)) {
	                newJSONObject.put(key, oldJSONObject.get(key));
				 } else {
					newJSONObject.put(key, filterValue(oldJSONObject.get(key), vFilter, whiteList));
				 }
			}
			return newJSONObject;
		} else if (o instanceof JSONArray) {
			JSONArray array = (JSONArray) o;
			for (int i = 0; i < array.length(); i++) {
				// Each element is replaced at its own index, so the array keeps its length and
				// order.
				array.put(i, filterValue(array.get(i), vFilter, whiteList));
			}
			return array;
		} else {
			return o;
		}
	}
}
