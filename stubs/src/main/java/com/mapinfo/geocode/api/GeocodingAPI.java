package com.mapinfo.geocode.api;

import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.geocode.service.Points;
import com.mapinfo.midev.geometry.IPoint;

import java.util.List;

/**
 * Stand-in for the host geocoding library's geocoder.
 */
public interface GeocodingAPI {

	/**
	 * Geocodes one address.
	 */
	Response geocode(GeocodeType type, Address address, Preferences preferences) throws GeocodingException;

	/**
	 * Geocodes each address, one response each.
	 */
	List<Response> geocodeMultiple(GeocodeType type, List<Address> addresses, Preferences preferences) throws GeocodingException;

	/**
	 * Returns the addresses nearest the point x, y.
	 */
	Response reverseGeocode(double x, double y, String coordSysName, String country, Preferences preferences) throws GeocodingException;

	/**
	 * Returns the addresses nearest the point.
	 */
	Response reverseGeocode(IPoint point, String country, Preferences preferences) throws GeocodingException;

	/**
	 * Reverse geocodes each point, one response each.
	 */
	List<Response> reverseGeocodeMultiple(List<Points> points, Preferences preferences) throws GeocodingException;

	/**
	 * Returns the address of the key.
	 */
	Response keyLookup(KeyType type, Key key, Preferences preferences) throws GeocodingException;

	/**
	 * Looks up each key, one response each.
	 */
	List<Response> keyLookupMultiple(KeyType type, List<Key> keys, Preferences preferences) throws GeocodingException;

	/**
	 * Returns every configured dictionary.
	 */
	List<Dictionary> getConfiguredDictionaries() throws GeocodingException;

	/**
	 * Returns the dictionaries of a country.
	 */
	List<Dictionary> getConfiguredDictionaries(String country) throws GeocodingException;

	/**
	 * Returns what the geocoder offers.
	 */
	CapabilitiesResponse getCapabilities() throws GeocodingException;

	/**
	 * Returns what the geocoder offers for a country and an operation; null names all.
	 */
	CapabilitiesResponse getCapabilities(String country, String operation) throws GeocodingException;
}
