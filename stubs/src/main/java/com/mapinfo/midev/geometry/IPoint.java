package com.mapinfo.midev.geometry;

/**
 * Stand-in for the host geometry library's point.
 */
public interface IPoint {

	/**
	 * Returns the x coordinate.
	 */
	double getX();

	/**
	 * Returns the y coordinate.
	 */
	double getY();
}
