package com.mapinfo.arcgis.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's locator-style candidates: each a map with "address", "location" (x, y),
 * "score" and "attributes".
 */
public class CandidateResponse {
	private List<Map<String, Object>> candidates = new ArrayList<>();

	public List<Map<String, Object>> getCandidates() {
		return candidates;
	}

	public void setCandidates(List<Map<String, Object>> candidates) {
		this.candidates = candidates;
	}
}
