package com.mapinfo.geocode;

import com.mapinfo.geocode.api.FieldsMatching;

/**
 * Stand-in for the host geocoding library's match flags implementation.
 */
public class GeocodeMatchFields extends FieldsMatching {
}
