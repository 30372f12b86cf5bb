/*
 * Stand-in for OpenMap's com.bbn.openmap.proj.coords.ZonedUTMPoint (OpenMap is not served by Maven Central).
 * Only the members that the valviTec commons library calls, written from those callers; the
 * conversions are done by the NGA mgrs library (mil.nga:mgrs).
 */
package com.bbn.openmap.proj.coords;

import com.bbn.openmap.LatLonPoint;

import mil.nga.grid.Hemisphere;
import mil.nga.grid.features.Point;
import mil.nga.mgrs.gzd.GridZones;
import mil.nga.mgrs.utm.UTM;

/**
 * A Universal Transverse Mercator coordinate: zone number, hemisphere, easting and northing in meters.
 */
public class ZonedUTMPoint {

	public int zone_number;
	public double easting;
	public double northing;
	private final Hemisphere hemisphere;

	/**
	 * @param hemisphere <code>N</code> or <code>S</code>, as {@link MGRSPoint#MGRSZoneToUTMZone(char)} gives it.
	 */
	public ZonedUTMPoint(double northing, double easting, int zoneNumber, char hemisphere) {
		this.northing = northing;
		this.easting = easting;
		this.zone_number = zoneNumber;
		this.hemisphere = Character.toUpperCase(hemisphere) == 'S' ? Hemisphere.SOUTH : Hemisphere.NORTH;
	}

	public ZonedUTMPoint(LatLonPoint latLonPoint) {
		UTM utm = UTM.from(Point.point(latLonPoint.getLongitude(), latLonPoint.getLatitude()));
		this.northing = utm.getNorthing();
		this.easting = utm.getEasting();
		this.zone_number = utm.getZone();
		this.hemisphere = utm.getHemisphere();
	}

	public LatLonPoint toLatLonPoint() {
		Point point = UTM.point(zone_number, hemisphere, easting, northing);
		return new LatLonPoint(point.getLatitude(), point.getLongitude());
	}

	/**
	 * @return The MGRS latitude band letter of the given latitude.
	 */
	public char getLetterDesignator(double latitude) {
		return GridZones.getBandLetter(latitude);
	}
}
