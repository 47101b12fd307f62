package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's distance units, each with its short value and its
 * length in meters.
 */
public enum DistanceUnit {
	METER("M", 1.0), KILOMETER("KM", 1000.0), FOOT("FT", 0.3048), MILE("MI", 1609.344);

	private final String value;
	private final double meters;

	DistanceUnit(String value, double meters) {
		this.value = value;
		this.meters = meters;
	}

	/**
	 * Returns the unit's short value.
	 */
	public String value() {
		return value;
	}

	/**
	 * Returns the unit's length in meters.
	 */
	public double meters() {
		return meters;
	}

	/**
	 * Returns the unit of the given short value, ignoring case.
	 */
	public static DistanceUnit fromValue(String value) {
		for (DistanceUnit unit : values()) {
			if (unit.value.equalsIgnoreCase(value)) {
				return unit;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
