package com.mapinfo.rest;

/**
 * Stand-in for the host's locator-style parameters of findAddressCandidates.
 */
public class FindAddressParams {
	private String singleLine;
	private String countryCode;
	private int maxLocations;

	public String getSingleLine() {
		return singleLine;
	}

	public void setSingleLine(String singleLine) {
		this.singleLine = singleLine;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getMaxLocations() {
		return maxLocations;
	}

	public void setMaxLocations(int maxLocations) {
		this.maxLocations = maxLocations;
	}
}
