package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's kinds of geocode.
 */
public enum GeocodeType {
	ADDRESS
}
