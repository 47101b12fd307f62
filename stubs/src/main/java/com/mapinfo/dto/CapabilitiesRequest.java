package com.mapinfo.dto;

/**
 * Stand-in for the host geocoding service's capabilities request DTO; it holds what the service
 * request holds.
 */
public class CapabilitiesRequest extends com.mapinfo.geocode.service.CapabilitiesRequest {
}
