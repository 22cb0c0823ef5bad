package com.esri.arcgis.discovery.util;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * Cleans HTML markup out of input values, keeping only basic text formatting.
 */
public class HTMLInputFilter {

	public HTMLInputFilter() {
	}

	public String filter(String input) {
		return Jsoup.clean(input, Safelist.basic());
	}
}
