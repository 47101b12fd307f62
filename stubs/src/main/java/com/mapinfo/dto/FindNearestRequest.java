package com.mapinfo.dto;

import java.util.List;

/**
 * Stand-in for the host geocoding service's find nearest request DTO: the origin x, y.
 */
public class FindNearestRequest {
	private List<Double> origins;
	private PreferencesDto preferences;

	public List<Double> getOrigins() {
		return origins;
	}

	public void setOrigins(List<Double> origins) {
		this.origins = origins;
	}

	public PreferencesDto getPreferences() {
		return preferences;
	}

	public void setPreferences(PreferencesDto preferences) {
		this.preferences = preferences;
	}
}
