package com.mapinfo.arcgis.rest;

import java.util.Map;

/**
 * Stand-in for the host's locator-style reverse geocode result: the address and location found,
 * or the error that stopped it.
 */
public class ReverseResponse {
	private Map<String, Object> address;
	private Map<String, Object> location;
	private String error;

	public Map<String, Object> getAddress() {
		return address;
	}

	public void setAddress(Map<String, Object> address) {
		this.address = address;
	}

	public Map<String, Object> getLocation() {
		return location;
	}

	public void setLocation(Map<String, Object> location) {
		this.location = location;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
