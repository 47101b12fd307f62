package com.mapinfo.geocode.api;

import java.util.List;

/**
 * Stand-in for the host geocoding library's capabilities: the countries and operations an engine offers.
 */
public class CapabilitiesResponse {
	private List<String> countries;
	private List<String> operations;

	public List<String> getCountries() {
		return countries;
	}

	public void setCountries(List<String> countries) {
		this.countries = countries;
	}

	public List<String> getOperations() {
		return operations;
	}

	public void setOperations(List<String> operations) {
		this.operations = operations;
	}
}
