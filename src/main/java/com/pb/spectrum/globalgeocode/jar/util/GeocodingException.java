package com.pb.spectrum.globalgeocode.jar.util;

/**
 * A failure of the component's own geocoding helpers, such as building a licence map.
 */
public class GeocodingException extends Exception {

	/**
	 * Creates the exception with a message.
	 */
	public GeocodingException(String message) {
		// Differs from com.mapinfo.geocode.GeocodingException despite the same simple name.
		super(message);
	}

	/**
	 * Creates the exception with a message and its cause.
	 */
	public GeocodingException(String message, Throwable cause) {
		super(message, cause);
	}
}
