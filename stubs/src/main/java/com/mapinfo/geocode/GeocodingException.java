package com.mapinfo.geocode;

/**
 * Stand-in for the host geocoding library's checked exception, with its error code.
 */
public class GeocodingException extends Exception {

	private final ExceptionCode code;

	/**
	 * Creates an internal error without a message.
	 */
	public GeocodingException() {
		this(null, ExceptionCode.INTERNAL_ERROR, null);
	}

	/**
	 * Creates an internal error.
	 */
	public GeocodingException(String message) {
		this(message, ExceptionCode.INTERNAL_ERROR, null);
	}

	/**
	 * Creates an internal error with its cause.
	 */
	public GeocodingException(String message, Throwable cause) {
		this(message, ExceptionCode.INTERNAL_ERROR, cause);
	}

	/**
	 * Creates an error of the given code.
	 */
	public GeocodingException(String message, ExceptionCode code) {
		this(message, code, null);
	}

	/**
	 * Creates an error of the given code with its cause.
	 */
	public GeocodingException(String message, ExceptionCode code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	/**
	 * Returns the error code.
	 */
	public ExceptionCode getCode() {
		return code;
	}
}
