package com.mapinfo.geocode;

import com.mapinfo.geocode.api.Preferences;

/**
 * Stand-in for the host geocoding library's preferences implementation.
 */
public class GeocoderPreferences extends Preferences {
}
