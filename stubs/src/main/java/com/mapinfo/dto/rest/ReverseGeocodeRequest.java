package com.mapinfo.dto.rest;

import com.mapinfo.dto.PreferencesDto;
import com.mapinfo.geocode.service.Points;
import java.util.List;

/**
 * Stand-in for the host geocoding service's reverse geocode request DTO.
 */
public class ReverseGeocodeRequest {
	private List<Points> points;
	private PreferencesDto preferences;

	public List<Points> getPoints() {
		return points;
	}

	public void setPoints(List<Points> points) {
		this.points = points;
	}

	public PreferencesDto getPreferences() {
		return preferences;
	}

	public void setPreferences(PreferencesDto preferences) {
		this.preferences = preferences;
	}
}
