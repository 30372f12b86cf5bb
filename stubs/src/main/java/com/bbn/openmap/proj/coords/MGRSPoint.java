/*
 * Stand-in for OpenMap's com.bbn.openmap.proj.coords.MGRSPoint (OpenMap is not served by Maven Central).
 * Only the members that the valviTec commons library calls, written from those callers; the
 * conversions are done by the NGA mgrs library (mil.nga:mgrs).
 */
package com.bbn.openmap.proj.coords;

import com.bbn.openmap.LatLonPoint;

import java.text.ParseException;

import mil.nga.grid.features.Point;
import mil.nga.mgrs.MGRS;

/**
 * A Military Grid Reference System coordinate.
 */
public class MGRSPoint {

	private final MGRS mgrs;
	private int accuracy = 5;

	/**
	 * @param mgrsString An MGRS coordinate such as <code>31UDQ4826611920</code>.
	 * @throws IllegalArgumentException if the string is no MGRS coordinate.
	 */
	public MGRSPoint(String mgrsString) {
		try {
			mgrs = MGRS.parse(mgrsString);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid MGRS coordinate: " + mgrsString, e);
		}
	}

	public MGRSPoint(LatLonPoint latLonPoint) {
		mgrs = MGRS.from(Point.point(latLonPoint.getLongitude(), latLonPoint.getLatitude()));
	}

	public LatLonPoint toLatLonPoint() {
		Point point = mgrs.toPoint();
		return new LatLonPoint(point.getLatitude(), point.getLongitude());
	}

	/**
	 * @param accuracy The number of digits per axis of {@link #getMGRS()}: 5 for 1 meter, 4 for 10 meters, ...
	 */
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public String getMGRS() {
		return mgrs.coordinate(accuracy);
	}

	/**
	 * @return The UTM hemisphere letter, <code>N</code> or <code>S</code>, of an MGRS latitude band letter.
	 */
	public static char MGRSZoneToUTMZone(char band) {
		return Character.toUpperCase(band) < 'N' ? 'S' : 'N';
	}
}
