package com.mapinfo.rest;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's locator-style parameters of geocodeAddresses: address records, each a
 * map with a "SingleLine", and the country they lie in.
 */
public class GeocodeAddressParams {
	private List<Map<String, String>> addresses;
	private String sourceCountry;

	public List<Map<String, String>> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<Map<String, String>> addresses) {
		this.addresses = addresses;
	}

	public String getSourceCountry() {
		return sourceCountry;
	}

	public void setSourceCountry(String sourceCountry) {
		this.sourceCountry = sourceCountry;
	}
}
