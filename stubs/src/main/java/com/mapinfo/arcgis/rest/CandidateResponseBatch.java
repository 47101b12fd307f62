package com.mapinfo.arcgis.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's locator-style batch result: one location map for each record, in order,
 * with its "ResultID".
 */
public class CandidateResponseBatch {
	private List<Map<String, Object>> locations = new ArrayList<>();

	public List<Map<String, Object>> getLocations() {
		return locations;
	}

	public void setLocations(List<Map<String, Object>> locations) {
		this.locations = locations;
	}
}
