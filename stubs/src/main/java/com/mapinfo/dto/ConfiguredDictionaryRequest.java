package com.mapinfo.dto;

/**
 * Stand-in for the host geocoding service's dictionary request DTO.
 */
public class ConfiguredDictionaryRequest {
	private String country;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
