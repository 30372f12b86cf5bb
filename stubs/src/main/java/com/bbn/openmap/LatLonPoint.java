/*
 * Stand-in for OpenMap's com.bbn.openmap.LatLonPoint (OpenMap is not served by Maven Central).
 * Only the members that the valviTec commons library calls, written from those callers.
 */
package com.bbn.openmap;

/**
 * A latitude/longitude point in decimal degrees, with great-circle calculations on the sphere.
 */
public class LatLonPoint {

	private double latitude;
	private double longitude;

	public LatLonPoint() {
		this(0.0, 0.0);
	}

	public LatLonPoint(float latitude, float longitude) {
		this((double)latitude, (double)longitude);
	}

	public LatLonPoint(double latitude, double longitude) {
		setLatLon(latitude, longitude);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatLon(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static boolean isInvalidLatitude(float latitude) {
		return !(latitude >= -90f && latitude <= 90f);
	}

	public static boolean isInvalidLongitude(float longitude) {
		return !(longitude >= -180f && longitude <= 180f);
	}

	/**
	 * @return The great-circle distance to the given point, in radians.
	 */
	public double distance(LatLonPoint toPoint) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(toPoint.latitude);
		double sinHalfLat = Math.sin((lat2 - lat1) / 2);
		double sinHalfLon = Math.sin(Math.toRadians(toPoint.longitude - longitude) / 2);
		double a = sinHalfLat * sinHalfLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfLon * sinHalfLon;
		return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * @return The initial azimuth to the given point, in radians clockwise from north.
	 */
	public double azimuth(LatLonPoint toPoint) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(toPoint.latitude);
		double deltaLon = Math.toRadians(toPoint.longitude - longitude);
		return Math.atan2(Math.sin(deltaLon) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon));
	}

	/**
	 * @return The point at the given distance (radians) in the given azimuth (radians) from this point.
	 */
	public LatLonPoint getPoint(float distance, float azimuth) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distance) + Math.cos(lat1) * Math.sin(distance) * Math.cos(azimuth));
		double deltaLon = Math.atan2(Math.sin(azimuth) * Math.sin(distance) * Math.cos(lat1),
				Math.cos(distance) - Math.sin(lat1) * Math.sin(lat2));
		double lon2 = (Math.toDegrees(Math.toRadians(longitude) + deltaLon) + 540.0) % 360.0 - 180.0;
		return new LatLonPoint(Math.toDegrees(lat2), lon2);
	}
}
