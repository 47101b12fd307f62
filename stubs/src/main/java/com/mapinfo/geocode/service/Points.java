package com.mapinfo.geocode.service;

import com.mapinfo.midev.geometry.IPoint;

/**
 * Stand-in for the host geocoding service's point of a reverse geocode request, with its country.
 */
public class Points {
	private IPoint point;
	private String country;

	public IPoint getPoint() {
		return point;
	}

	public void setPoint(IPoint point) {
		this.point = point;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
