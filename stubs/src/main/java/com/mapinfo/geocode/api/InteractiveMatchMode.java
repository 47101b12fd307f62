package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's interactive match mode.
 */
public enum InteractiveMatchMode implements MatchMode {
	CLOSE
}
