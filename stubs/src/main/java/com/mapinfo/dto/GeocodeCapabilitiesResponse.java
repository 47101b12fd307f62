package com.mapinfo.dto;

import java.util.List;

/**
 * Stand-in for the host geocoding service's capabilities response DTO.
 */
public class GeocodeCapabilitiesResponse {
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
