package com.mapinfo.geocode;

import java.util.List;

/**
 * Stand-in for the host geocoding library's list of the countries a dataset supports.
 */
public class CountrySupport {
	private List<String> supportedCountries;

	public List<String> getSupportedCountries() {
		return supportedCountries;
	}

	public void setSupportedCountries(List<String> supportedCountries) {
		this.supportedCountries = supportedCountries;
	}
}
