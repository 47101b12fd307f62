package com.mapinfo.geocode.api;

import com.mapinfo.geocode.GeocodingException;

/**
 * Stand-in for the host geocoding library's interactive geocoder.
 */
public interface InteractiveGeocodingAPI {

	/**
	 * Returns the addresses that complete a partial address.
	 */
	Response suggest(Address address, Preferences preferences) throws GeocodingException;

	/**
	 * Returns the addresses nearest the origin x, y.
	 */
	Response findNearest(double x, double y, Preferences preferences) throws GeocodingException;
}
