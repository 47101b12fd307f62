package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's standard match modes.
 */
public enum StandardMatchMode implements MatchMode {
	STANDARD, RELAXED, EXACT, CUSTOM
}
