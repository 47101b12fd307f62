package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's match mode, implemented by the mode enums.
 */
public interface MatchMode {

	/**
	 * Returns the mode's name.
	 */
	String name();
}
