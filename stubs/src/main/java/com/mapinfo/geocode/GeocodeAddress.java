package com.mapinfo.geocode;

import com.mapinfo.geocode.api.Address;

/**
 * Stand-in for the host geocoding library's address implementation.
 */
public class GeocodeAddress extends Address {
}
