package com.mapinfo.dto;

import com.mapinfo.geocode.GeocodeAddress;
import java.util.List;

/**
 * Stand-in for the host geocoding service's geocode request DTO: a geocode type by name, the
 * addresses and the preferences (null for the defaults).
 */
public class GeocodeRequest {
	private String type;
	private List<GeocodeAddress> addresses;
	private PreferencesDto preferences;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<GeocodeAddress> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	public PreferencesDto getPreferences() {
		return preferences;
	}

	public void setPreferences(PreferencesDto preferences) {
		this.preferences = preferences;
	}
}
