package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's match modes of US data.
 */
public enum USAMatchMode implements MatchMode {
	CASS, INTERACTIVE
}
