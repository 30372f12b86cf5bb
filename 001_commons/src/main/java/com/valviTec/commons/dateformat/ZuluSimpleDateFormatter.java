package com.valviTec.commons.dateformat;

import com.valviTec.commons.constant.NATOTimeZoneConstant;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Military date-time group in UTC ("Zulu"), e.g. <code>132331Z FEB 09</code>.
 */
public final class ZuluSimpleDateFormatter extends BNSimpleDateFormat {

	private static final long serialVersionUID = 3215783608407958143L;

	ZuluSimpleDateFormatter() {
		super("ddHHmm'Z' MMM yy", NATOTimeZoneConstant.ZULU.getTimeZone());
		setDateFormatSymbols(getMilitaryDateFormatSymbols());
	}

	/**
	 * @return English date format symbols with upper case month abbreviations, whatever the default locale.
	 */
	static DateFormatSymbols getMilitaryDateFormatSymbols() {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.ENGLISH);
		String[] months = symbols.getShortMonths();
		for (int i = 0; i < months.length; i++) {
			months[i] = months[i].toUpperCase(Locale.ENGLISH);
		}
		symbols.setShortMonths(months);
		return symbols;
	}

}
