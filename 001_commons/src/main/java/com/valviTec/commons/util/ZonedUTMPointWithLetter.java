/*
 * Renders a lat/lon point as a UTM string: the zone number padded to two digits, the latitude band
 * letter, then easting and northing with one decimal each. For example, zone 5 with easting 500000
 * gives "05", the letter, then "500000.0".
 */
package com.valviTec.commons.util;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.proj.coords.ZonedUTMPoint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ZonedUTMPointWithLetter extends ZonedUTMPoint {
	/**
	 * UK symbols make the decimal separator a point whatever the default locale is.
	 */
	private static final DecimalFormatSymbols UK_LOCAL = new DecimalFormatSymbols(Locale.UK);
	private static final DecimalFormat FORMAT_1_DIGIT_MIN_1_DECIMAL = new DecimalFormat("#0.0", UK_LOCAL);
	private static final DecimalFormat FORMAT_2_DIGIT = new DecimalFormat("00", UK_LOCAL);

	/**
	 * Kept so the band letter can be worked out from the latitude when formatting.
	 */
	private final LatLonPoint latLonPoint;

	public ZonedUTMPointWithLetter(LatLonPoint latLonPoint) {
		super(latLonPoint);
		this.latLonPoint = latLonPoint;
	}

	public char getZoneLetter(double lat) {
		return getLetterDesignator(lat);
	}

	public String toFormattedString() {
		char latZone = getZoneLetter(latLonPoint.getLatitude());
		// The DecimalFormat fields are shared statics and are not thread-safe, so formatting is
		// serialized on the class.
		synchronized (ZonedUTMPointWithLetter.class) {
			String lngZoneString = FORMAT_2_DIGIT.format(this.zone_number);
			String eastingString = FORMAT_1_DIGIT_MIN_1_DECIMAL.format(this.easting);
			String northingString = FORMAT_1_DIGIT_MIN_1_DECIMAL.format(this.northing);
			return String.format("%1$s%2$s %3$s %4$s", lngZoneString, latZone, eastingString, northingString).toUpperCase();
		}
	}
}
