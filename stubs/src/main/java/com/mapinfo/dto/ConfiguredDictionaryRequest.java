package com.mapinfo.dto;

/**
 * Stand-in for the host geocoding service's dictionary request DTO; it holds what the service
 * request holds.
 */
public class ConfiguredDictionaryRequest extends com.mapinfo.geocode.service.ConfiguredDictionaryRequest {
}
