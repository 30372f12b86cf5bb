/*
 * Checks every named date format on one fixed instant, both formatting and parsing back. The
 * military formats must keep English upper case months under another default locale. The time
 * helpers are checked for unit conversion, rounding to the minute and ages in years.
 */
package com.valviTec.commons.dateformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.constants.DateFormatNameConstant;
import com.valviTec.commons.lib.DisplayableTimeStamp;
import com.valviTec.commons.util.TimeUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateFormatUtilTest {

	private static final Date DATE = new Date(1234567890123L);

	@Test
	void eachNamedFormat() throws ParseException {
		BNSimpleDateFormat xml = DateFormatUtil.getDateFormatByName(DateFormatNameConstant.XML);
		// The XML format keeps milliseconds, so parsing its own output gives back the exact
		// instant.
		assertEquals("2009-02-13T23:31:30.123Z", xml.format(DATE));
		assertEquals(DATE, xml.parse("2009-02-13T23:31:30.123Z"));

		BNSimpleDateFormat zulu = DateFormatUtil.getDateFormatByName(DateFormatNameConstant.ZULU);
		assertEquals("132331Z FEB 09", zulu.format(DATE));
		// Minute precision: 1234567890123 − 1234567860000 = 30123 ms, that is 30 s and 123 ms lost
		// on the way back.
		assertEquals(1234567860000L, zulu.parse("132331Z FEB 09").getTime());

		BNSimpleDateFormat atp45 = DateFormatUtil.getDateFormatByName(DateFormatNameConstant.ATP45);
		assertEquals("132331ZFEB2009", atp45.format(DATE));
		assertEquals(1234567860000L, atp45.parse("132331ZFEB2009").getTime());

		// Day 13 or 14 is accepted so the assertion holds whatever zone the default format renders
		// in.
		assertTrue(DateFormatUtil.getDateFormatByName(DateFormatNameConstant.DEFAULT).format(DATE).matches("02/1[34]/2009 \\d\\d:\\d\\d .+"));
		assertTrue(DateFormatUtil.getDateFormatByName(DateFormatNameConstant.TOOLTIP).format(DATE).contains("2009"));
		assertThrows(IllegalArgumentException.class, () -> DateFormatUtil.getDateFormatByName(null));
	}

	@Test
	void militaryMonthsAreEnglishWhateverTheLocale() {
		// The default locale is restored in finally so later tests keep theirs.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRENCH);
			assertEquals("132331Z FEB 09", DateFormatUtil.getDateFormatByName(DateFormatNameConstant.ZULU).format(DATE));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	void timeHelpers() {
		// 10 min is 10 × 60000 ms, and " Days " shows the unit is trimmed and matched without
		// case: 2 × 86400000 = 172800000.
		assertEquals(600000L, TimeUtil.convertToMillis(10, "min"));
		assertEquals(172800000L, TimeUtil.convertToMillis(2, " Days "));
		assertThrows(UnsupportedOperationException.class, () -> TimeUtil.convertToMillis(1, "week"));
		assertEquals(1234567860000L, TimeUtil.roundDownToMinute(new DisplayableTimeStamp(DATE.getTime())).getTime());
		Date birth = new GregorianCalendar(2000, Calendar.JUNE, 15).getTime();
		// On the birthday the full year counts, one day or one month earlier it does not; with the
		// first date after the second the result is 0.
		assertEquals(10, TimeUtil.getAgeInYears(birth, new GregorianCalendar(2010, Calendar.JUNE, 15).getTime()));
		assertEquals(9, TimeUtil.getAgeInYears(birth, new GregorianCalendar(2010, Calendar.JUNE, 14).getTime()));
		assertEquals(9, TimeUtil.getAgeInYears(birth, new GregorianCalendar(2010, Calendar.MAY, 30).getTime()));
		assertEquals(0, TimeUtil.getAgeInYears(DATE, birth));
	}
}
