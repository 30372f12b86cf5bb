/*
 * SimpleDateFormat whose constructor takes the pattern and the time zone together, so each
 * instance starts with its zone already set.
 */
package com.valviTec.commons.dateformat;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class BNSimpleDateFormat extends SimpleDateFormat {

	private static final long serialVersionUID = -5566425523337475893L;

	public BNSimpleDateFormat(String pattern, TimeZone timeZone) {
		super(pattern);
		
		// set time zone
		setTimeZone(timeZone);
	}
	
}
