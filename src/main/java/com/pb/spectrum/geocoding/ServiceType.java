/*
 * Enumerates four service kinds: geocoding, interactive, reverse and key lookup.
 */
package com.pb.spectrum.geocoding;

public enum ServiceType {
	GEOCODING, INTERACTIVE, REVERSE, KEY_LOOKUP;
}
