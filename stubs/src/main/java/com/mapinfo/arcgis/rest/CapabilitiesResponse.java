package com.mapinfo.arcgis.rest;

/**
 * Stand-in for the host's locator-style capabilities: the configured countries and the operations.
 */
public class CapabilitiesResponse extends com.mapinfo.geocode.api.CapabilitiesResponse {
}
