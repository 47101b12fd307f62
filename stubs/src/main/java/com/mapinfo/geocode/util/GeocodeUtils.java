package com.mapinfo.geocode.util;

import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.geometry.Point;

/**
 * Stand-in for the host geocoding library's geometry helpers.
 */
public class GeocodeUtils {

	/**
	 * Returns the point x, y; the stand-in keeps coordinates as given, whatever the system.
	 */
	public static IPoint getPointFromXY(double x, double y, String coordSysName) {
		return new Point(x, y);
	}
}
