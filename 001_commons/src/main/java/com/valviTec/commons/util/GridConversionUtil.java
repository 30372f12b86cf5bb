/*
 * Converts location strings between MGRS at 1, 10 and 100 metre precision, latitude/longitude in
 * decimal degrees, degrees-minutes or degrees-minutes-seconds, and zoned UTM, and turns a string
 * into a latitude/longitude pair. Every conversion goes through an OpenMap LatLonPoint:
 * convertStringToLatLngPoint parses the source string according to its format, and one
 * convertLatLngTo method per destination format renders the point. validate detects the source
 * format by testing the trimmed, upper-cased input against REGEXPS in order. The public entry
 * points either call validate first or take the format from the caller. The only shared state is a
 * set of DecimalFormat instances, which are used only inside static synchronized methods.
 */
package com.valviTec.commons.util;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.proj.coords.MGRSPoint;
import com.bbn.openmap.proj.coords.ZonedUTMPoint;
import com.valviTec.commons.constant.GridFormatConstant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GridConversionUtil {

	/**
	 * Not instantiable; every member is static.
	 */
	private GridConversionUtil() {

	}

	/**
	 * Order matters: validate returns the format at the index of the first REGEXPS entry that
	 * matches, so a new format needs its pattern at the same position in both arrays. The MGRS
	 * patterns accept a one- or two-digit zone and differ only in digit count (10, 8 or 6). The
	 * UTM pattern needs a two-digit zone and a band letter C to X, then easting and northing, each
	 * with exactly one decimal place and separated by whitespace.
	 */
	private static final GridFormatConstant[] GRID_FORMATS = {
		GridFormatConstant.MGRS_1_METER,
        GridFormatConstant.MGRS_10_METER,
        GridFormatConstant.MGRS_100_METER,
        GridFormatConstant.LATLONG_DEGREES_6_DECIMAL,
        GridFormatConstant.LATLONG_MINUTES,
        GridFormatConstant.LATLONG_MINUTES_4_DECIMAL,
        GridFormatConstant.LATLONG_SECONDS,
        GridFormatConstant.LATLONG_SECONDS_1_DECIMAL,
        GridFormatConstant.UTM_1_METER};

    // Index-aligned with GRID_FORMATS
    private static final String[] REGEXPS = {
    	"\\s*([1-9]|0[1-9]|[1-5][0-9]|60)[A-Z]{3}[0-9]{10}\\s*",
        "\\s*([1-9]|0[1-9]|[1-5][0-9]|60)[A-Z]{3}[0-9]{8}\\s*",
        "\\s*([1-9]|0[1-9]|[1-5][0-9]|60)[A-Z]{3}[0-9]{6}\\s*",
        "\\s*([0-8][0-9]\\.[0-9]{6}|90.000000)([NS])(0[0-9][0-9]\\.[0-9]{6}|1[0-7][0-9]\\.[0-9]{6}|180.000000)([EW])\\s*",
        "\\s*([0-8][0-9]|90)([0-5][0-9])([NS])(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9])([EW])\\s*",
        "\\s*([0-8][0-9]|90)([0-5][0-9]\\.[0-9]{4})([NS])(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9]\\.[0-9]{4})([EW])\\s*",
        "\\s*([0-8][0-9]|90)([0-5][0-9])([0-5][0-9])([NS])(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9])([0-5][0-9])([EW])\\s*",
        "\\s*([0-8][0-9]|90)([0-5][0-9])([0-5][0-9]\\.[0-9])([NS])(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9])([0-5][0-9]\\.[0-9])([EW])\\s*",
        "\\s*(0[1-9]|[1-5][0-9]|60)([C-X])\\s+([0-9]{1,6}\\.[0-9]|1000000\\.0)\\s+([0-9]{1,7}\\.[0-9]|10000000\\.0)\\s*"};
	
	/**
	 * UK symbols fix the decimal separator to '.' whatever the JVM default locale, so the
	 * formatted strings match the patterns, which expect a dot.
	 */
	private static final DecimalFormatSymbols UK_LOCAL = new DecimalFormatSymbols(Locale.UK);

	/**
	 * DecimalFormat is not thread-safe and these instances are shared, so every method that uses
	 * them is static synchronized and runs under the class lock.
	 */
	private static final DecimalFormat FORMAT_2_DIGIT = new DecimalFormat(
			"00", UK_LOCAL);
	private static final DecimalFormat FORMAT_3_DIGIT = new DecimalFormat(
			"000", UK_LOCAL);

	private static final DecimalFormat FORMAT_2_DIGIT_1_DECIMAL = new DecimalFormat(
			"00.0", UK_LOCAL);

	private static final DecimalFormat FORMAT_2_DIGIT_4_DECIMAL = new DecimalFormat(
			"00.0000", UK_LOCAL);

	private static final DecimalFormat FORMAT_2_DIGIT_6_DECIMAL = new DecimalFormat(
			"00.000000", UK_LOCAL);
	private static final DecimalFormat FORMAT_3_DIGIT_6_DECIMAL = new DecimalFormat(
			"000.000000", UK_LOCAL);
	/**
	 * The formatters write these letters, and parsing compares against NORTH and EAST ignoring
	 * case, so any other hemisphere letter counts as south or west.
	 */
	private static final String NORTH = "N";
	private static final String SOUTH = "S";
	private static final String EAST = "E";
	private static final String WEST = "W";

	/**
	 * Detects the format with validate, so blank or unrecognised input throws ParseException, then
	 * returns {latitude, longitude} in decimal degrees. The input is upper-cased first because the
	 * patterns only accept upper-case letters.
	 */
	public static final double[] convert(String sourcePoint)
			throws ParseException {
		GridFormatConstant sourceFormat = validate(sourcePoint);
		LatLonPoint latLngPoint = convertStringToLatLngPoint(sourcePoint.toUpperCase(), sourceFormat);
		return new double[] { latLngPoint.getLatitude(),
				latLngPoint.getLongitude() };
	}
	
	/**
	 * Skips detection and relies on the caller's format; the string must match that format's
	 * pattern, because convertStringToLatLngPoint returns null for a string it cannot match.
	 */
	public static final double[] convert(String sourcePoint, GridFormatConstant sourceFormat) {
		LatLonPoint latLngPoint = convertStringToLatLngPoint(sourcePoint.toUpperCase(), sourceFormat);
		return new double[] { latLngPoint.getLatitude(),
				latLngPoint.getLongitude() };
	}

	/**
	 * String.matches anchors both ends, so trailing text makes a pattern fail. Null, empty or
	 * whitespace-only input and input that matches no pattern all throw ParseException with error
	 * offset -1. Example: 4530N07315W matches no MGRS or decimal-degree pattern but matches the
	 * whole-minutes one, so LATLONG_MINUTES is returned.
	 */
	public static final GridFormatConstant validate(String sourcePoint) throws ParseException {
		if (sourcePoint == null || sourcePoint.trim().length() == 0) {
			throw new ParseException(String.format(
					"Unable to parse location: [%1$s]", sourcePoint), -1);
		} else {
			int matchingFormatIndex = -1;
			String preparedLocation = sourcePoint.trim().toUpperCase();
			for (int formatIndex = 0; formatIndex < REGEXPS.length; formatIndex++) {
				if (preparedLocation.matches(REGEXPS[formatIndex])) {
					matchingFormatIndex = formatIndex;
					break;
				}
			}

			if (matchingFormatIndex < 0) {
				throw new ParseException(String.format(
						"Unable to parse location: [%1$s]", sourcePoint), -1);
			} else {
				return GRID_FORMATS[matchingFormatIndex];
			}
		}
	}

	/**
	 * sourcePoint must be non-null because it is trimmed before validate's null check runs. When
	 * the detected format equals the destination, the trimmed, upper-cased input is returned as
	 * is, without re-rendering. Otherwise any Throwable from the conversion is printed and
	 * rethrown as a ParseException naming the original input.
	 */
	public static final String validateAndConvert(String sourcePoint,
			GridFormatConstant destinationFormat) throws ParseException {
		String preparedLocation = sourcePoint.trim().toUpperCase();
		GridFormatConstant sourceFormat = validate(preparedLocation);
		
		if (sourceFormat.equals(destinationFormat)) {
			return preparedLocation;
		} else {
			try {
				return convert(preparedLocation, sourceFormat, destinationFormat);
			} catch (Throwable t) {
				t.printStackTrace();
				throw new ParseException(String.format(
						"Unable to parse location: [%1$s]", sourcePoint), -1);
			}
		}
	}
	
	/**
	 * Renders the coordinates as a degrees-6-decimal string and passes it through the string
	 * converter, so the input is rounded to six decimal places first. Example: 51.5074, -0.1278
	 * becomes 51.507400N000.127800W before conversion.
	 */
	public static final String convert(double latitude, double longitude, 
			GridFormatConstant destinationFormat) {
		
		return convert(convertLatLngToLatLongDegrees6Decimal(
				new LatLonPoint(latitude, longitude)), GridFormatConstant.LATLONG_DEGREES_6_DECIMAL,
				destinationFormat);
	}

	/**
	 * Returns an empty string when the source does not parse into a point or when the destination
	 * type has no case below.
	 */
	public static final String convert(String sourcePoint,
			GridFormatConstant sourceFormat, GridFormatConstant destinationFormat) {
		String destinationPoint = "";
		LatLonPoint sourceLatLngPoint =
			convertStringToLatLngPoint(sourcePoint.toUpperCase(), sourceFormat);

		if (sourceLatLngPoint != null) {
			// Each case renders the same parsed point; a new format type needs a case here and one
			// in convertStringToLatLngPoint.
			switch (destinationFormat.getType()) {
			case GridFormatConstant.INT_MGRS_1_METER:
				destinationPoint = convertLatLngToMGRS1Meter(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_MGRS_10_METER:
				destinationPoint = convertLatLngToMGRS10Meter(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_MGRS_100_METER:
				destinationPoint = convertLatLngToMGRS100Meter(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_LATLONG_DEGREES_6_DECIMAL:
				destinationPoint = convertLatLngToLatLongDegrees6Decimal(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_LATLONG_MINUTES:
				destinationPoint = convertLatLngToLatLongMinutes(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_LATLONG_MINUTES_4_DECIMAL:
				destinationPoint = convertLatLngToLatLongMinutes4Decimal(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_LATLONG_SECONDS:
				destinationPoint = convertLatLngToLatLongSeconds(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_LATLONG_SECONDS_1_DECIMAL:
				destinationPoint = convertLatLngToLatLongSeconds1Decimal(sourceLatLngPoint);
				break;
			case GridFormatConstant.INT_UTM_1_METER:
				destinationPoint = convertLatLngToUTM1Meter(sourceLatLngPoint);
				break;
			}
		}
		return destinationPoint;
	}

	/**
	 * Parses a string already in sourceFormat into a LatLonPoint and returns null when that
	 * format's regex does not match. Hemisphere letters become signs: any N/S letter other than N
	 * negates the latitude, and any E/W letter other than E negates the longitude. A zero value is
	 * left unsigned, because negating it would give -0.0.
	 */
	private static final LatLonPoint convertStringToLatLngPoint(
			String rawSourcePoint, GridFormatConstant sourceFormat) {
		LatLonPoint latLngPoint = null;
		String sourcePoint = rawSourcePoint == null ? null
				: rawSourcePoint.trim();
		switch (sourceFormat.getType()) {
		case GridFormatConstant.INT_MGRS_1_METER:
		case GridFormatConstant.INT_MGRS_10_METER:
		case GridFormatConstant.INT_MGRS_100_METER:
			// All three MGRS precisions share this branch because OpenMap parses the string
			// directly, and the digit count carries the precision.
			latLngPoint = (new MGRSPoint(sourcePoint)).toLatLonPoint();
			
			break;
		case GridFormatConstant.INT_LATLONG_DEGREES_6_DECIMAL:
			// Group 1 is the latitude, 2 its N/S letter, 3 the longitude and 4 its E/W letter.
			// Example: 33.868800S151.209300E gives -33.8688, 151.2093.
			Pattern pattern = Pattern.compile(sourceFormat.getRegEx());
			Matcher matcher = pattern.matcher(sourcePoint);
			if (matcher.matches()) {
				double latitude = Double.parseDouble(matcher
						.group(1));
				double longitude = Double.parseDouble(matcher
						.group(3));

				String northSouth = matcher.group(2);
				String eastWest = matcher.group(4);
				
				latitude = (latitude != 0 && !northSouth.equalsIgnoreCase(NORTH)) ? -1 * latitude : latitude;
				longitude = (longitude != 0 && !eastWest.equalsIgnoreCase(EAST)) ? -1 * longitude : longitude;

				latLngPoint = new LatLonPoint(latitude, longitude);
			}
			
			break;
		case GridFormatConstant.INT_LATLONG_MINUTES:
			pattern = Pattern.compile(sourceFormat.getRegEx());
			matcher = pattern.matcher(sourcePoint);
			if (matcher.matches()) {
				int latitudeDegrees = Integer.parseInt(matcher
						.group(1));
				int latitudeMinutes = Integer.parseInt(matcher
						.group(2));
				
				// Whole minutes are added as a fraction of a degree. Example: 4530N07315W gives 45
				// + 30/60 = 45.5 and -(73 + 15/60) = -73.25.
				double latitude = latitudeDegrees + (latitudeMinutes / 60.0);
				String northSouth = matcher.group(3);
				latitude = (latitude != 0 && !northSouth.equalsIgnoreCase(NORTH)) ? -1 * latitude : latitude;
				
				int longitudeDegrees = Integer.parseInt(matcher
						.group(4));
				int longitudeMinutes = Integer.parseInt(matcher
						.group(5));
				double longitude = longitudeDegrees + (longitudeMinutes / 60.0);
				String eastWest = matcher.group(6);
				longitude = (longitude != 0 && !eastWest.equalsIgnoreCase(EAST)) ? -1 * longitude : longitude;

				latLngPoint = new LatLonPoint(latitude, longitude);
			}
			break;
		case GridFormatConstant.INT_LATLONG_MINUTES_4_DECIMAL:
			pattern = Pattern.compile(sourceFormat.getRegEx());
			matcher = pattern.matcher(sourcePoint);
			if (matcher.matches()) {
				int latitudeDegrees = Integer.parseInt(matcher
						.group(1));
				// Minutes carry four decimals in this format, so they are parsed as double;
				// 4530.4440N gives 45 + 30.444/60 = 45.5074.
				double latitudeMinutes = Double.parseDouble(matcher
						.group(2));
				double latitude = latitudeDegrees + (latitudeMinutes / 60.0);
				String northSouth = matcher.group(3);
				
				latitude = (latitude != 0 && !northSouth.equalsIgnoreCase(NORTH)) ? -1 * latitude : latitude;
				
				int longitudeDegrees = Integer.parseInt(matcher
						.group(4));
				double longitudeMinutes = Double.parseDouble(matcher
						.group(5));
				double longitude = longitudeDegrees + (longitudeMinutes / 60.0);
				String eastWest = matcher.group(6);
				
				longitude = (longitude != 0 && !eastWest.equalsIgnoreCase(EAST)) ? -1 * longitude : longitude;
				
				latLngPoint = new LatLonPoint(latitude, longitude);
			}
			
			break;
		case GridFormatConstant.INT_LATLONG_SECONDS:
			pattern = Pattern.compile(sourceFormat.getRegEx());
			matcher = pattern.matcher(sourcePoint);
			if (matcher.matches()) {
				int latitudeDegrees = Integer.parseInt(matcher
						.group(1));
				int latitudeMinutes = Integer.parseInt(matcher
						.group(2));
				int latitudeSeconds = Integer.parseInt(matcher
						.group(3));

				// Example: 453036N gives 45 + 30/60 + 36/3600 = 45.51.
				double latitude = latitudeDegrees
						+ (latitudeMinutes / 60.0) + (latitudeSeconds / 3600.0);
				String northSouth = matcher.group(4);
				
				latitude = (latitude != 0 && !northSouth.equalsIgnoreCase(NORTH)) ? -1 * latitude : latitude;

				int longitudeDegrees = Integer.parseInt(matcher
						.group(5));
				int longitudeMinutes = Integer.parseInt(matcher
						.group(6));
				int longitudeSeconds = Integer.parseInt(matcher
						.group(7));

				double longitude = longitudeDegrees
						+ (longitudeMinutes / 60.0) + (longitudeSeconds / 3600.0);
				String eastWest = matcher.group(8);
				
				longitude = (longitude != 0 && !eastWest.equalsIgnoreCase(EAST)) ? -1 * longitude : longitude;
				
				latLngPoint = new LatLonPoint(latitude, longitude);
			}
			
			break;
		case GridFormatConstant.INT_LATLONG_SECONDS_1_DECIMAL:
			pattern = Pattern.compile(sourceFormat.getRegEx());
			matcher = pattern.matcher(sourcePoint);
			if (matcher.matches()) {
				int latitudeDegrees = Integer.parseInt(matcher
						.group(1));
				int latitudeMinutes = Integer.parseInt(matcher
						.group(2));
				// Seconds keep one decimal here; 26.6 seconds adds 26.6/3600, about 0.00739
				// degrees.
				double latitudeSeconds = Double.parseDouble(matcher
						.group(3));
				double latitude = latitudeDegrees
						+ (latitudeMinutes / 60.0) + (latitudeSeconds / 3600.0);
				String northSouth = matcher.group(4);
				latitude = (latitude != 0 && !northSouth.equalsIgnoreCase(NORTH)) ? -1 * latitude : latitude;
				
				int longitudeDegrees = Integer.parseInt(matcher
						.group(5));
				int longitudeMinutes = Integer.parseInt(matcher
						.group(6));
				double longitudeSeconds = Double.parseDouble(matcher
						.group(7));
				double longitude = longitudeDegrees
						+ (longitudeMinutes / 60.0) + (longitudeSeconds / 3600.0);
				String eastWest = matcher.group(8);
				
				longitude = (longitude != 0 && !eastWest.equalsIgnoreCase(EAST)) ? -1 * longitude : longitude;
				latLngPoint = new LatLonPoint(latitude, longitude);
			}
			
			break;
		case GridFormatConstant.INT_UTM_1_METER:
			pattern = Pattern.compile(sourceFormat.getRegEx());
			matcher = pattern.matcher(sourcePoint);
			if (matcher.matches()) {
				// Group 1 is the zone number, 2 the latitude band letter, 3 the easting and 4 the
				// northing; easting and northing are both parsed as float.
				int lngZone = Integer.parseInt(matcher
						.group(1));
				char latZone = matcher.group(2).charAt(0);
				float easting = Float.parseFloat(matcher
						.group(3));
				float northing = Float.parseFloat(matcher
						.group(4));
				
				// ZonedUTMPoint takes northing before easting, the reverse of the string order,
				// and the band letter is passed through MGRSPoint.MGRSZoneToUTMZone before it is
				// given as the zone letter.
				latLngPoint = (new ZonedUTMPoint(northing, easting, lngZone,
					MGRSPoint.MGRSZoneToUTMZone(latZone))).toLatLonPoint();
			}
			
			break;
		}
		
		return latLngPoint;
	}
	
	/**
	 * Accuracy 5 gives five easting and five northing digits, which is the 1-metre grid.
	 */
	private static final String convertLatLngToMGRS1Meter(LatLonPoint latLng) {
		MGRSPoint mgrsRef = new MGRSPoint(latLng);
		mgrsRef.setAccuracy(5);
		
		return convertMGRSPointToString(mgrsRef);
	}
	
	/**
	 * Accuracy 4 gives four digits each for easting and northing, which is the 10-metre grid.
	 */
	private static final String convertLatLngToMGRS10Meter(LatLonPoint latLng) {
		MGRSPoint mgrsRef = new MGRSPoint(latLng);
		mgrsRef.setAccuracy(4);
		
		return convertMGRSPointToString(mgrsRef);
	}
	
	// Left-pads the MGRS string with zeros to the length expected for its accuracy
	private static String convertMGRSPointToString(MGRSPoint mgrsPoint) {
		// The expected length is 5 characters (two zone digits, the band letter and two square
		// letters) plus two digits per accuracy level. For example, 5 + 2*5 = 15 at accuracy 5. An
		// unknown accuracy falls back to 15.
		int expectedLength = 15;
		
		switch (mgrsPoint.getAccuracy()) {
		case 1:
			expectedLength = 7;
			break;
		case 2:
			expectedLength = 9;
			break;
		case 3:
			expectedLength = 11;
			break;
		case 4:
			expectedLength = 13;
			break;
		case 5:
			expectedLength = 15;
			break;
		default:
			expectedLength = 15;
		}
		
		// If getMGRS returns fewer characters than expected, as with a one-digit zone number (14
		// characters at accuracy 5), zeros are inserted at the front until the length fits.
		// Strings already at or above the expected length are left unchanged.
		StringBuilder result = new StringBuilder(mgrsPoint.getMGRS());
		while (result.length() < expectedLength) {
			result.insert(0, '0');
		}
		
		return result.toString();
	}
	
	/**
	 * Accuracy 3 gives three digits each for easting and northing, which is the 100-metre grid.
	 */
	private static final String convertLatLngToMGRS100Meter(LatLonPoint latLng) {
		MGRSPoint mgrsRef = new MGRSPoint(latLng);
		mgrsRef.setAccuracy(3);
		
		return convertMGRSPointToString(mgrsRef);
	}
	
	/**
	 * The UTM text comes entirely from ZonedUTMPointWithLetter's own formatting of the point.
	 */
	private static final String convertLatLngToUTM1Meter(LatLonPoint latLng) {
		ZonedUTMPointWithLetter utmRef = new ZonedUTMPointWithLetter(latLng);
		return utmRef.toFormattedString();
	}
	
	/**
	 * Negative values become N/S and E/W letters on their absolute values; latitude gets two
	 * integer digits and longitude three, both rounded to six decimals. Example: -33.8688,
	 * 151.2093 gives 33.868800S151.209300E.
	 */
	private static final synchronized String convertLatLngToLatLongDegrees6Decimal(
			LatLonPoint latLng) {
		double latitude = latLng.getLatitude();
		
		String latDirection = NORTH;
		
		if (latitude < 0) {
			latitude *= -1;
			latDirection = SOUTH;
		}
		double longitude = latLng.getLongitude();
		String longDirection = EAST;

		if (longitude < 0) {
			longitude *= -1;
			longDirection = WEST;
		}
		
		String latString = FORMAT_2_DIGIT_6_DECIMAL.format(latitude);

		String longString = FORMAT_3_DIGIT_6_DECIMAL
				.format(longitude);
		return String.format("%1$s%2$s%3$s%4$s", latString, latDirection, longString,
				longDirection).toUpperCase();
	}
	
	/**
	 * The int cast truncates degrees toward zero, and the value is made positive for the south or
	 * west side. Minutes are the remainder times 60, truncated and not rounded. Example: 51.5074,
	 * -0.1278 gives 51 degrees and 30.444 → 30 minutes, then 0 degrees and 7.668 → 7 minutes, so
	 * roughly 5130N00007W.
	 */
	private static final synchronized String convertLatLngToLatLongMinutes(LatLonPoint latLng) {
		int latDegrees = (int)(latLng.getLatitude());

		String latDirection = NORTH;
		if (latLng.getLatitude() < 0) {
			latDegrees *= -1;
			latDirection = SOUTH;
		}
		int latMinutes = (int) ((Math.abs(latLng.getLatitude()) - latDegrees) * 60.0);

		int longDegrees = (int)(latLng.getLongitude());

		String longDirection = EAST;
		if (latLng.getLongitude() < 0) {
			longDegrees *= -1;
			longDirection = WEST;
		}
		int longMinutes = (int) ((Math.abs(latLng.getLongitude()) - longDegrees) * 60.0);

		String latDegreesString = FORMAT_2_DIGIT.format(latDegrees);
		String latMinutesString = FORMAT_2_DIGIT.format(latMinutes);

		String longDegreesString = FORMAT_3_DIGIT.format(longDegrees);
		String longMinutesString = FORMAT_2_DIGIT.format(longMinutes);

		return String.format("%1$s%2$s%3$s%4$s%5$s%6$s", latDegreesString,
				latMinutesString, latDirection, longDegreesString,
				longMinutesString, longDirection).toUpperCase();
	}
	
	/**
	 * The whole minutes and the seconds remainder are added back together, and the formatter
	 * rounds the sum to four decimals. Example: 51.5074 gives about 30.444 minutes, so 5130.4440N.
	 */
	private static final synchronized String convertLatLngToLatLongMinutes4Decimal(
			LatLonPoint latLng) {
		int latDegrees = (int)(latLng.getLatitude());

		String latDirection = NORTH;

		if (latLng.getLatitude() < 0) {
			latDegrees *= -1;
			latDirection = SOUTH;
		}

		double latMinutesDouble = (Math.abs(latLng.getLatitude()) - latDegrees) * 60.0;

		int latMinutes = (int)latMinutesDouble;

		double latSeconds = (latMinutesDouble - latMinutes) * 60;

		int longDegrees = (int)(latLng.getLongitude());
		String longDirection = EAST;
		if (latLng.getLongitude() < 0) {
			longDegrees *= -1;
			longDirection = WEST;
		}
		double longMinutesDouble = (Math.abs(latLng.getLongitude()) - longDegrees) * 60.0;

		int longMinutes = (int)longMinutesDouble;

		double longSeconds = (longMinutesDouble - longMinutes) * 60;

		String latDegreesString = FORMAT_2_DIGIT.format(latDegrees);
		String latMinutesString = FORMAT_2_DIGIT_4_DECIMAL
				.format(latMinutes + latSeconds / 60.0);

		String longDegreesString = FORMAT_3_DIGIT.format(longDegrees);
		String longMinutesString = FORMAT_2_DIGIT_4_DECIMAL
				.format(longMinutes + longSeconds / 60.0);

		return String.format("%1$s%2$s%3$s%4$s%5$s%6$s", latDegreesString,
				latMinutesString, latDirection, longDegreesString,
				longMinutesString, longDirection).toUpperCase();
	}
	
	/**
	 * Seconds are truncated by the int cast before the two-digit formatter prints them. Example:
	 * 51.5074 gives 30 minutes and 0.444 × 60 = 26.64 → 26 seconds, so 513026N.
	 */
	private static final synchronized String convertLatLngToLatLongSeconds(LatLonPoint latLng) {
		int latDegrees = (int)(latLng.getLatitude());

		String latDirection = NORTH;
		if (latLng.getLatitude() < 0) {
			latDegrees *= -1;
			latDirection = SOUTH;
		}

		double latMinutesDouble = (Math.abs(latLng.getLatitude()) - latDegrees) * 60.0;

		int latMinutes = (int)latMinutesDouble;

		double latSeconds = (int) ((latMinutesDouble - latMinutes) * 60);

		int longDegrees = (int)(latLng.getLongitude());

		String longDirection = EAST;

		if (latLng.getLongitude() < 0) {
			longDegrees *= -1;
			longDirection = WEST;
		}

		double longMinutesDouble = (Math.abs(latLng.getLongitude()) - longDegrees) * 60.0;

		int longMinutes = (int)longMinutesDouble;

		double longSeconds = (int) ((longMinutesDouble - longMinutes) * 60);

		String latDegreesString = FORMAT_2_DIGIT.format(latDegrees);
		String latMinutesString = FORMAT_2_DIGIT.format(latMinutes);
		String latSecondsString = FORMAT_2_DIGIT.format(latSeconds);

		String longDegreesString = FORMAT_3_DIGIT.format(longDegrees);
		String longMinutesString = FORMAT_2_DIGIT.format(longMinutes);
		String longSecondsString = FORMAT_2_DIGIT.format(longSeconds);

		return String.format("%1$s%2$s%3$s%4$s%5$s%6$s%7$s%8$s", latDegreesString,
				latMinutesString, latSecondsString, latDirection,
				longDegreesString, longMinutesString, longSecondsString,
				longDirection).toUpperCase();
	}
	
	/**
	 * Unlike the whole-seconds variant, the seconds remainder is not truncated; the 00.0 formatter
	 * rounds it to one decimal. Example: 51.5074 gives 26.64 seconds, printed as 26.6, so
	 * 513026.6N.
	 */
	private static final synchronized String convertLatLngToLatLongSeconds1Decimal(
			LatLonPoint latLng) {
		int latDegrees = (int)(latLng.getLatitude());

		String latDirection = NORTH;
		if (latLng.getLatitude() < 0) {
			latDegrees *= -1;
			latDirection = SOUTH;
		}

		double latMinutesDouble = (Math.abs(latLng.getLatitude()) - latDegrees) * 60.0;

		int latMinutes = (int)latMinutesDouble;
		double latSeconds = (latMinutesDouble - latMinutes) * 60;

		int longDegrees = (int)(latLng.getLongitude());

		String longDirection = EAST;
		
		if (latLng.getLongitude() < 0) {
			longDegrees *= -1;
			longDirection = WEST;
		}

		double longMinutesDouble = (Math.abs(latLng.getLongitude()) - longDegrees) * 60.0;

		int longMinutes = (int)longMinutesDouble;
		double longSeconds = (longMinutesDouble - longMinutes) * 60;
		
		String latDegreesString = FORMAT_2_DIGIT.format(latDegrees);
		String latMinutesString = FORMAT_2_DIGIT.format(latMinutes);

		String latSecondsString = FORMAT_2_DIGIT_1_DECIMAL.format(latSeconds);

		String longDegreesString = FORMAT_3_DIGIT.format(longDegrees);
		String longMinutesString = FORMAT_2_DIGIT.format(longMinutes);
		String longSecondsString = FORMAT_2_DIGIT_1_DECIMAL
				.format(longSeconds);

		return String.format("%1$s%2$s%3$s%4$s%5$s%6$s%7$s%8$s", latDegreesString,
				latMinutesString, latSecondsString, latDirection,
				longDegreesString, longMinutesString, longSecondsString,
				longDirection).toUpperCase();

	}
}
