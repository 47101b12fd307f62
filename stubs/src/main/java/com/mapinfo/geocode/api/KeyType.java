package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's kinds of key.
 */
public enum KeyType {
	PB_KEY
}
