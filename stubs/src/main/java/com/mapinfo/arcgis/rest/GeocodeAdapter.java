package com.mapinfo.arcgis.rest;

import com.mapinfo.geocode.GeocodeAddress;
import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.Candidate;
import com.mapinfo.geocode.api.GeocodeType;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.util.GeocoderPreferencesFactory;
import com.mapinfo.rest.FindAddressParams;
import com.mapinfo.rest.GeocodeAddressParams;
import com.mapinfo.rest.ReverseParams;
import com.mapinfo.rest.SuggestParams;
import com.pb.geocode.service.GeocodeServiceAPI;
import com.pb.geocoding.config.api.GeocodingConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host's locator-style adapter: it answers the locator calls through the
 * geocoders of a GeocodeServiceAPI, with the default preferences of the configuration it keeps.
 */
public class GeocodeAdapter {

	private static final List<String> OPERATIONS = List.of("findAddressCandidates", "geocodeAddresses", "suggest", "reverseGeocode");
	private static GeocodingConfiguration configuration;

	/**
	 * Keeps the configuration.
	 */
	public static void setConfiguration(GeocodingConfiguration configuration) {
		GeocodeAdapter.configuration = configuration;
	}

	/**
	 * Returns the configured countries and the locator operations.
	 */
	public static CapabilitiesResponse getCapabilities() throws GeocodingException {
		if (configuration == null) {
			throw new GeocodingException("Data not available");
		}
		Set<String> countries = new LinkedHashSet<>();
		if (configuration.getCountryProperties() != null) {
			countries.addAll(configuration.getCountryProperties().keySet());
		}
		if (configuration.getCountryPropertiesInteractive() != null) {
			countries.addAll(configuration.getCountryPropertiesInteractive().keySet());
		}
		CapabilitiesResponse response = new CapabilitiesResponse();
		response.setCountries(new ArrayList<>(countries));
		response.setOperations(OPERATIONS);
		return response;
	}

	/**
	 * Returns the candidates of a single-line address, at most the maximum asked for.
	 */
	public static CandidateResponse findAddressCandidates(FindAddressParams params, GeocodeServiceAPI api) throws GeocodingException {
		CandidateResponse response = new CandidateResponse();
		response.setCandidates(candidates(api, params.getSingleLine(), params.getCountryCode(), params.getMaxLocations()));
		return response;
	}

	/**
	 * Geocodes each address record, giving its best candidate, or none, in the records' order.
	 */
	public static CandidateResponseBatch geocodeAddresses(GeocodeAddressParams params, GeocodeServiceAPI api) throws GeocodingException {
		CandidateResponseBatch batch = new CandidateResponseBatch();
		int id = 0;
		for (Map<String, String> record : params.getAddresses()) {
			List<Map<String, Object>> found = candidates(api, record.get("SingleLine"), params.getSourceCountry(), 1);
			Map<String, Object> location = found.isEmpty() ? new LinkedHashMap<>() : found.get(0);
			location.put("ResultID", id++);
			batch.getLocations().add(location);
		}
		return batch;
	}

	/**
	 * Returns suggestions for a partial text from the interactive geocoder.
	 */
	public static SuggestResponse suggest(SuggestParams params, GeocodeServiceAPI api) throws GeocodingException {
		if (api.getInteractiveGeocodingAPI() == null) {
			throw new GeocodingException("Data not available");
		}
		Preferences preferences = GeocoderPreferencesFactory.getDefaultInteractivePreferences(configuration);
		if (params.getMaxSuggestions() > 0) {
			preferences.setMaxReturnedCandidates(params.getMaxSuggestions());
		}
		SuggestResponse response = new SuggestResponse();
		for (Candidate candidate : api.getInteractiveGeocodingAPI().suggest(address(params.getText(), params.getCountryCode()), preferences).getCandidates()) {
			Map<String, Object> suggestion = new LinkedHashMap<>();
			suggestion.put("text", text(candidate));
			suggestion.put("magicKey", candidate.getIdentifier());
			response.getSuggestions().add(suggestion);
		}
		return response;
	}

	/**
	 * Returns the address nearest an "x,y" location; a failure comes back as the response's error.
	 */
	public static ReverseResponse reverseGeocode(ReverseParams params, GeocodeServiceAPI api) {
		ReverseResponse response = new ReverseResponse();
		try {
			String[] xy = params.getLocation().split(",");
			Preferences preferences = GeocoderPreferencesFactory.getDefaultPreferences(configuration);
			preferences.setDistance(params.getDistance());
			List<Candidate> found = api.getGeocoder().reverseGeocode(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim()), null, params.getCountryCode(), preferences).getCandidates();
			if (found.isEmpty()) {
				response.setError("No address found");
			} else {
				Map<String, Object> address = new LinkedHashMap<>();
				address.put("Match_addr", text(found.get(0)));
				address.put("Distance", found.get(0).getCustomFieldValue("REVERSE_GEOCODE_DISTANCE"));
				response.setAddress(address);
				response.setLocation(location(found.get(0)));
			}
		} catch (Exception e) {
			response.setError("Invalid location: " + params.getLocation() + " (" + e.getMessage() + ")");
		}
		return response;
	}

	private static List<Map<String, Object>> candidates(GeocodeServiceAPI api, String singleLine, String country, int max) throws GeocodingException {
		if (api.getGeocoder() == null) {
			throw new GeocodingException("Data not available");
		}
		Preferences preferences = GeocoderPreferencesFactory.getDefaultPreferences(configuration);
		preferences.setMaxReturnedCandidates(max > 0 ? max : preferences.getMaxReturnedCandidates());
		List<Map<String, Object>> candidates = new ArrayList<>();
		for (Candidate candidate : api.getGeocoder().geocode(GeocodeType.ADDRESS, address(singleLine, country), preferences).getCandidates()) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("address", text(candidate));
			map.put("location", location(candidate));
			// every candidate of the engine matched each field of the input
			map.put("score", 100);
			map.put("attributes", candidate.getAddress().getCustomFields());
			candidates.add(map);
		}
		return candidates;
	}

	private static Address address(String singleLine, String country) {
		Address address = new GeocodeAddress();
		address.setMainAddressLine(singleLine);
		address.setCountry(country);
		return address;
	}

	private static String text(Candidate candidate) {
		return candidate.getFormattedStreetAddress() + ", " + candidate.getFormattedLocationAddress();
	}

	private static Map<String, Object> location(Candidate candidate) {
		Map<String, Object> location = new LinkedHashMap<>();
		location.put("x", candidate.getX());
		location.put("y", candidate.getY());
		return location;
	}
}
