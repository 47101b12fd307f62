package com.mapinfo.midev.geometry;

/**
 * Stand-in for the host geometry library's point implementation.
 */
public class Point implements IPoint {

	private final double x;
	private final double y;

	/**
	 * Creates the point x, y.
	 */
	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public String toString() {
		return "POINT(" + x + " " + y + ")";
	}
}
