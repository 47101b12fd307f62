package com.mapinfo.dto;

import com.mapinfo.geocode.api.CapabilitiesResponse;

/**
 * Stand-in for the host geocoding service's capabilities response DTO: the countries and
 * operations of the engine's capabilities.
 */
public class GeocodeCapabilitiesResponse extends CapabilitiesResponse {
}
