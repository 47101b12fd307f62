package com.mapinfo.rest;

/**
 * Stand-in for the host's locator-style parameters of reverseGeocode: the location as "x,y".
 */
public class ReverseParams {
	private String location;
	private String countryCode;
	private double distance;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
