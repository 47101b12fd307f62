package com.pb.spectrum.globalgeocode.component;

import com.g1.dcg.stage.metadata.Field;
import com.mapinfo.geocode.GeocodingException;
import com.pb.geocoding.config.api.GeocodingConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The geocoding jobs that the host platform calls.
 */
public interface Geocoder {

	/**
	 * Geocodes the input record with the given options.
	 */
	HashMap[] geocode(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Reverse geocodes the point of the input record.
	 */
	HashMap[] reverseGeocode(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Returns the geocoding licences by country.
	 */
	HashMap<String, InternalLicense> getInternalLicenseMap();

	/**
	 * Returns the interactive geocoding licences by country.
	 */
	HashMap<String, InternalLicense> getInternalLicenseMapInteractive();

	/**
	 * Returns suggestions for the input record.
	 */
	HashMap[] interactive(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Looks up the record of the input key.
	 */
	HashMap[] keyLookup(HashMap<String, String> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Returns the configured dictionaries by country.
	 */
	HashMap<String, ArrayList<DictionaryInfo>> getConfiguredDictionaries() throws GeocodingException;

	/**
	 * Sets the geocoding configuration.
	 */
	void setGeocodingConfiguration(GeocodingConfiguration configuration) throws GeocodingException;

	/**
	 * Returns the output fields.
	 */
	Field[] getOutputFields() throws GeocodingException;
}
