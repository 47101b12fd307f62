package com.mapinfo.geocode.util;

import com.mapinfo.geocode.GeocoderPreferences;
import com.mapinfo.geocode.api.InteractiveMatchMode;
import com.mapinfo.geocode.api.Preferences;
import com.pb.geocoding.config.api.GeocodingConfiguration;

/**
 * Stand-in for the host geocoding library's default preferences of a configuration.
 */
public class GeocoderPreferencesFactory {

	/**
	 * Returns the default geocoding preferences.
	 */
	public static Preferences getDefaultPreferences(GeocodingConfiguration configuration) {
		return new GeocoderPreferences();
	}

	/**
	 * Returns the default interactive preferences: close matches, up to ten suggestions.
	 */
	public static Preferences getDefaultInteractivePreferences(GeocodingConfiguration configuration) {
		Preferences preferences = new GeocoderPreferences();
		preferences.setMatchMode(InteractiveMatchMode.CLOSE);
		preferences.setMaxReturnedCandidates(10);
		return preferences;
	}
}
