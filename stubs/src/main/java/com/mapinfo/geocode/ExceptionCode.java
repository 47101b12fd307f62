package com.mapinfo.geocode;

/**
 * Stand-in for the host geocoding library's error codes.
 */
public enum ExceptionCode {
	INVALID_CONFIGURATION, INVALID_CLIENT_INPUT, INTERNAL_ERROR
}
