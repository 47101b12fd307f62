package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's match mode that names none.
 */
public enum DefaultMatchMode implements MatchMode {
	UNSPECIFIED
}
