package com.mapinfo.dto;

import com.mapinfo.geocode.GeocodeAddress;

/**
 * Stand-in for the host geocoding service's interactive request DTO.
 */
public class InteractiveRequest {
	private GeocodeAddress address;
	private PreferencesDto preferences;

	public GeocodeAddress getAddress() {
		return address;
	}

	public void setAddress(GeocodeAddress address) {
		this.address = address;
	}

	public PreferencesDto getPreferences() {
		return preferences;
	}

	public void setPreferences(PreferencesDto preferences) {
		this.preferences = preferences;
	}
}
