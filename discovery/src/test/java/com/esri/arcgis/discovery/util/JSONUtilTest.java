/*
 * Tests JSONUtil's conversions between JSON values and Java maps, lists and arrays. It also covers
 * the typed property getters, ordered merging, character-keyed path lookup and HTML filtering of
 * JSON text. Each test builds its JSON with this package's JSONObject parser and checks both
 * normal results and what null, missing or mis-typed input gives.
 */
package com.esri.arcgis.discovery.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONException;
import com.esri.arcgis.discovery.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JSONUtilTest {

	@Test
	void conversionsBetweenMapsCollectionsArraysAndJsonArrays() {
		Map<String, String> map = JSONUtil.toMap(new JSONObject("{\"a\":\"x\",\"b\":2,\"c\":[1]}"));
		assertEquals("x", map.get("a"));
		// toMap stores each value as text, so the number 2 becomes "2" and the array [1] becomes
		// its JSON text "[1]".
		assertEquals("2", map.get("b"));
		assertEquals("[1]", map.get("c"));
		assertTrue(JSONUtil.toMap(null).isEmpty());

		JSONArray strings = JSONUtil.toStringJsonArray(Arrays.asList("p", "q"));
		assertEquals(Arrays.asList("p", "q"), JSONUtil.fromStringJsonArray(strings));
		assertEquals(Arrays.asList("p", "q"), JSONUtil.getListFromJsonArray(strings));
		assertEquals("p,q", JSONUtil.formatArray(strings, ","));
		assertEquals(0, JSONUtil.toStringJsonArray(null).length());
		assertTrue(JSONUtil.fromStringJsonArray(null).isEmpty());
		assertTrue(JSONUtil.getListFromJsonArray(null).isEmpty());

		// Entries are trimmed and those left empty or null are dropped, so five inputs give just
		// "a" and "b".
		JSONArray trimmed = JSONUtil.convertStringArrayToJsonArray(new String[] {" a ", "", null, "  ", "b"});
		assertEquals("[\"a\",\"b\"]", trimmed.toString());
		assertNull(JSONUtil.convertStringArrayToJsonArray(null));

		assertEquals("[1,\"two\",true]", JSONUtil.toJsonArray(Arrays.asList(1, "two", true)).toString());
		assertEquals(0, JSONUtil.toJsonArray(null).length());
	}

	@Test
	void typedPropertyGettersAndTheirDefaults() {
		JSONObject json = new JSONObject("{\"flag\":true,\"count\":42,\"name\":\"n\",\"text\":\"7\"}");
		assertTrue(JSONUtil.getBooleanProperty(json, "flag"));
		assertEquals(42, JSONUtil.getIntProperty(json, "count"));
		assertEquals("n", JSONUtil.getStringProperty(json, "name"));
		// A missing key gives false, -1 or the empty string depending on the getter, while a
		// present value of the wrong kind, such as the text "7" read as an int, throws.
		assertFalse(JSONUtil.getBooleanProperty(json, "missing"));
		assertEquals(-1, JSONUtil.getIntProperty(json, "missing"));
		assertEquals("", JSONUtil.getStringProperty(json, "missing"));
		assertThrows(JSONException.class, () -> JSONUtil.getIntProperty(json, "text"));
		assertThrows(JSONException.class, () -> JSONUtil.getBooleanProperty(json, "count"));
	}

	@Test
	void mergeJsonOrderedLetsTheSecondWinAndKeepsKeyOrder() {
		JSONObject merged = JSONUtil.mergeJsonOrdered(new JSONObject("{\"z\":1,\"a\":2,\"m\":3}"),
				new JSONObject("{\"a\":20,\"b\":30}"));
		// "a" keeps its first position but takes 20 from the second object, and "b", found only in
		// the second, is appended after "m".
		assertEquals("{\"z\":1,\"a\":20,\"m\":3,\"b\":30}", merged.toString());
		assertEquals("{\"k\":1}", JSONUtil.mergeJsonOrdered(null, new JSONObject("{\"k\":1}")).toString());
		// Merging two empty objects gives null rather than an empty object.
		assertNull(JSONUtil.mergeJsonOrdered(new JSONObject(), new JSONObject()));
	}

	@Test
	void getUsingJsonPathTakesEachCharacterAsAKey() {
		JSONObject json = new JSONObject("{\"a\":{\"b\":{\"c\":5}},\"l\":[1]}");
		// The path "abc" is read one character per key, a then b then c, reaching 5; "abx" misses
		// a key, and "abcd" tries to go past a number.
		assertEquals(5, ((Number) JSONUtil.getUsingJsonPath(json, "abc")).intValue());
		assertTrue(JSONUtil.getUsingJsonPath(json, "ab") instanceof JSONObject);
		assertNull(JSONUtil.getUsingJsonPath(json, "abx"));
		assertNull(JSONUtil.getUsingJsonPath(json, "abcd"));
		// A path through an array yields null, so "0" is not read as an index.
		assertNull(JSONUtil.getUsingJsonPath(json, "l0"));
		assertNull(JSONUtil.getUsingJsonPath(null, "a"));
	}

	@Test
	void filterJSONStringCleansMarkupAtEveryDepthButWhitelistedKeys() {
		String json = "{\"top\":\"<script>x()</script>hi\",\"keep\":\"<i>raw</i>\","
				+ "\"inner\":{\"v\":\"<img src=x onerror=y()>ok\",\"n\":3},\"list\":[\"<b onclick=z()>b</b>\",{\"w\":\"<script></script>\"}]}";
		List<String> whiteList = Collections.singletonList("keep");
		// The filter reaches string values inside nested objects and arrays, but a value whose key
		// is in the white list is left as written.
		JSONObject filtered = new JSONObject(JSONUtil.filterJSONString(json, new HTMLInputFilter(), whiteList));
		assertEquals("hi", filtered.getString("top"));
		assertEquals("<i>raw</i>", filtered.getString("keep"));
		JSONObject inner = (JSONObject) filtered.get("inner");
		assertEquals("ok", inner.getString("v"));
		assertEquals(3, inner.getInt("n"));
		JSONArray list = (JSONArray) filtered.get("list");
		// Safelist.basic keeps the b tag but drops its onclick attribute, and script elements are
		// removed together with their content.
		assertEquals("<b>b</b>", list.getString(0));
		assertEquals("", list.getJSONObject(1).getString("w"));
		// Truncated text and text that is not an object both raise JSONException.
		assertThrows(JSONException.class, () -> JSONUtil.filterJSONString("{\"a\":", new HTMLInputFilter(), whiteList));
		assertThrows(JSONException.class, () -> JSONUtil.filterJSONString("[1]", new HTMLInputFilter(), whiteList));
	}
}
