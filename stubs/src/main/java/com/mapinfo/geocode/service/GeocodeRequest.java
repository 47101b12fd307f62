package com.mapinfo.geocode.service;

import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.GeocodeType;
import com.mapinfo.geocode.api.Preferences;
import java.util.List;

/**
 * Stand-in for the host geocoding service's geocode request.
 */
public class GeocodeRequest {
	private GeocodeType type;
	private List<Address> addresses;
	private Preferences preferences;

	public GeocodeType getType() {
		return type;
	}

	public void setType(GeocodeType type) {
		this.type = type;
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}
}
