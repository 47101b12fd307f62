package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's key: a country and the key's value.
 */
public class Key {
	private String country;
	private String value;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
