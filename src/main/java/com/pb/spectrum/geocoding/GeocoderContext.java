package com.pb.spectrum.geocoding;

import com.mapinfo.geocode.GeocodingEngine;
import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.geocode.api.GeocodingAPI;
import com.mapinfo.geocode.api.InteractiveGeocodingAPI;
import com.mapinfo.geocode.api.Preferences;
import com.pb.geocoding.config.api.GeocodingConfiguration;

/**
 * Creates the geocoding engines over the datasets of a configuration.
 */
public class GeocoderContext {

	/**
	 * Returns a geocoder over the configuration's geocoding datasets.
	 */
	public GeocodingAPI getGeocoder(Preferences preferences, GeocodingConfiguration configuration) throws GeocodingException {
		// Each call builds a new engine, so a caller that wants one engine across requests must
		// keep the returned instance.
		return new GeocodingEngine(configuration.getCountryProperties(), preferences);
	}

	/**
	 * Returns an interactive geocoder over the configuration's interactive datasets.
	 */
	public InteractiveGeocodingAPI getInteractive(Preferences preferences, GeocodingConfiguration configuration) throws GeocodingException {
		// Same engine class as getGeocoder, but built over the interactive folder map instead of
		// the geocoding one.
		return new GeocodingEngine(configuration.getCountryPropertiesInteractive(), preferences);
	}
}
