/*
 * Writes and reads xsd:dateTime text through DatatypeConverter instead of the inherited pattern.
 * The UTC zone on the inherited calendar decides the offset that gets written.
 */
package com.valviTec.commons.dateformat;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;

public class XMLSimpleDateFormat extends BNSimpleDateFormat {

	private static final long serialVersionUID = -646768096332124464L;

	XMLSimpleDateFormat() {
		super("yyyy-MM-dd HH:mm:ss.S z", TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
		getCalendar().setTime(date);
		toAppendTo.append(DatatypeConverter.printDateTime(getCalendar()));
		
		return toAppendTo;
	}
	
	@Override
	public Date parse(String text, ParsePosition pos) {
		// On success, all of the remaining text counts as consumed. On invalid text, the error
		// index is set and null is returned, which DateFormat.parse(String) turns into a
		// ParseException.
		try {
			Date date = DatatypeConverter.parseDateTime(text.substring(pos.getIndex())).getTime();
			pos.setIndex(text.length());
			return date;
		} catch (IllegalArgumentException iae) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
	}
	
}
