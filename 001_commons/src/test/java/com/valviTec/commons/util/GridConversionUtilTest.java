/*
 * Tests conversions between grid formats: detecting the format of a text, converting one point
 * into each format and back, and points in the southern and western hemispheres. Input that fits
 * no format is refused. BNPosition is checked for validity, distance, azimuth and moving along a
 * bearing.
 */
package com.valviTec.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.constant.GridFormatConstant;
import com.valviTec.commons.lib.geo.BNPosition;
import com.valviTec.commons.lib.geo.LatLongFormatUtil;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class GridConversionUtilTest {

	private static final String EIFFEL_TOWER = "48.858093N002.294694E";

	@Test
	void aPointInEveryFormatAndBack() throws ParseException {
		assertSame(GridFormatConstant.LATLONG_DEGREES_6_DECIMAL, GridConversionUtil.validate(EIFFEL_TOWER));
		assertEquals("31UDQ48261192", GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.MGRS_10_METER));
		// The 100 m form keeps the leading digits of the 10 m one, 4826 to 482 and 1192 to 119, so
		// precision is cut by truncation.
		assertEquals("31UDQ482119", GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.MGRS_100_METER));
		assertEquals("4851N00217E", GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.LATLONG_MINUTES));
		// 0.858093 × 60 = 51.48558 gives 4851.4856, and for longitude 0.294694 × 60 = 17.68164
		// gives 00217.6816.
		assertEquals("4851.4856N00217.6816E", GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.LATLONG_MINUTES_4_DECIMAL));
		// 0.48558 × 60 = 29.13 and 0.68164 × 60 = 40.90 seconds; the whole-second form writes 40,
		// not 41, so it truncates, as 4851 and 00217 do for minutes.
		assertEquals("485129N0021740E", GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.LATLONG_SECONDS));
		assertEquals("485129.1N0021740.9E", GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.LATLONG_SECONDS_1_DECIMAL));
		// The regex allows the last digit to differ by one, so rounding in the projection does not
		// fail the test.
		assertTrue(GridConversionUtil.validateAndConvert(EIFFEL_TOWER, GridFormatConstant.UTM_1_METER).matches("31U 44826[56]\\.\\d 541192[01]\\.\\d"));

		// Each output must be recognized as its own format and convert back within 0.02 degrees,
		// wide enough for whole minutes, which lose up to 1/60 ≈ 0.017 degrees.
		for (int type = 1; type <= 9; type++) {
			GridFormatConstant format = GridFormatConstant.valueOf(type);
			String converted = GridConversionUtil.validateAndConvert(EIFFEL_TOWER, format);
			assertSame(format, GridConversionUtil.validate(converted), converted);
			double[] latLon = GridConversionUtil.convert(converted);
			assertEquals(48.858093, latLon[0], 0.02, converted);
			assertEquals(2.294694, latLon[1], 0.02, converted);
		}
	}

	@Test
	void southernAndWesternPoints() throws ParseException {
		// Zone 56H lies south of the equator, so the latitude comes back negative; converting back
		// gives the same text.
		double[] sydney = GridConversionUtil.convert("56H 334369.0 6250948.0");
		assertEquals(-33.87, sydney[0], 0.01);
		assertEquals(151.21, sydney[1], 0.01);
		assertEquals("335207.7S1511233.5E", GridConversionUtil.convert(sydney[0], sydney[1], GridFormatConstant.LATLONG_SECONDS_1_DECIMAL));
		assertEquals("56H 334369.0 6250948.0", GridConversionUtil.convert(sydney[0], sydney[1], GridFormatConstant.UTM_1_METER));

		// 40 + 42.77/60 = 40.7128 and 74 + 0.36/60 = 74.006, negative because of W.
		double[] newYork = GridConversionUtil.convert("4042.7700N07400.3600W");
		assertEquals(40.7128, newYork[0], 0.0001);
		assertEquals(-74.006, newYork[1], 0.0001);
		assertEquals("4042.7700N07400.3600W", GridConversionUtil.convert(newYork[0], newYork[1], GridFormatConstant.LATLONG_MINUTES_4_DECIMAL));
		// The sign becomes the hemisphere letter, with two integer digits for latitude and three
		// for longitude, each with six decimals.
		assertEquals("40.712800S074.006000W", LatLongFormatUtil.latStrFormat(-40.7128) + LatLongFormatUtil.longStrFormat(-74.006));
	}

	@Test
	void inputInNoFormatIsRefused() {
		assertThrows(ParseException.class, () -> GridConversionUtil.validate("hello"));
		assertThrows(ParseException.class, () -> GridConversionUtil.validate(" "));
		assertThrows(ParseException.class, () -> GridConversionUtil.validate(null));
		// The text has a valid layout but latitude 91 is out of range, so it is refused as well.
		assertThrows(ParseException.class, () -> GridConversionUtil.validateAndConvert("91.000000N000.000000E", GridFormatConstant.MGRS_1_METER));
	}

	@Test
	void positionsDistancesAndDirections() {
		BNPosition paris = new BNPosition(48.8584, 2.2945);
		BNPosition london = new BNPosition(51.5007, -0.1246);
		assertTrue(paris.isValid() && new BNPosition(1f, 2f).isValid());
		assertFalse(new BNPosition(91.0, 0.0).isValid());
		assertEquals(341000, paris.distanceMeters(london), 2000);
		double azimuth = paris.azimuth(london);
		// The azimuth is in radians and signed, about −30 degrees towards the north-west.
		assertEquals(-30, Math.toDegrees(azimuth), 3);
		// Moving from Paris by distance(london) along that azimuth lands on London, so
		// getNewPosition takes the units of distance() and azimuth().
		BNPosition reached = paris.getNewPosition(paris.distance(london), azimuth);
		assertEquals(51.5007, reached.getLatitude(), 0.001);
		assertEquals(-0.1246, reached.getLongitude(), 0.001);

		BNPosition position = new BNPosition();
		assertFalse(position.isValid());
		assertFalse(position.setLatitude(91));
		assertTrue(position.setLatitude(48.8584));
		assertTrue(position.setLongitude(2.2945));
		assertTrue(position.isValid());
		assertEquals("31UDQ48251195", position.getPosition(GridFormatConstant.MGRS_10_METER));
		assertFalse(new BNPosition().setPosition("hello"));
		BNPosition fromText = new BNPosition();
		// Ten digits after the grid square, five per axis, make a 1 m MGRS reference.
		assertTrue(fromText.setPosition("31UDQ4826611920"));
		assertTrue(fromText.isValid());
		assertTrue(new BNPosition().setLatitudeLongitude(1, 2) && new BNPosition().isLatitudeLongitudeValid(-90, 180));
	}
}
