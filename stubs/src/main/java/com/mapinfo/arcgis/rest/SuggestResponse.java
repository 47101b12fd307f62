package com.mapinfo.arcgis.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's locator-style suggestions: each a map with "text" and "magicKey".
 */
public class SuggestResponse {
	private List<Map<String, Object>> suggestions = new ArrayList<>();

	public List<Map<String, Object>> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<Map<String, Object>> suggestions) {
		this.suggestions = suggestions;
	}
}
