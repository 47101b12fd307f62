package com.mapinfo.geocode.service;

import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.Preferences;

/**
 * Stand-in for the host geocoding service's interactive request.
 */
public class InteractiveRequest {
	private Address address;
	private Preferences preferences;

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}
}
