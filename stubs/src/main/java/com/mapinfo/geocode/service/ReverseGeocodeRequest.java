package com.mapinfo.geocode.service;

import com.mapinfo.geocode.api.Preferences;
import java.util.List;

/**
 * Stand-in for the host geocoding service's reverse geocode request.
 */
public class ReverseGeocodeRequest {
	private List<Points> points;
	private Preferences preferences;

	public List<Points> getPoints() {
		return points;
	}

	public void setPoints(List<Points> points) {
		this.points = points;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}
}
