/*
 * Turns a DateFormatNameConstant into a newly built BNSimpleDateFormat subclass. Each call creates
 * a fresh instance, so no formatter state is shared between callers.
 */
package com.valviTec.commons.dateformat;

import com.valviTec.commons.constants.DateFormatNameConstant;

public final class DateFormatUtil {

	private DateFormatUtil() {
		// private constructor
	}
	
	/**
	 * Matching uses equals on each constant in turn. A null or unlisted name matches no branch and
	 * ends in the IllegalArgumentException. For example, ZULU yields a new
	 * ZuluSimpleDateFormatter.
	 */
	public static BNSimpleDateFormat getDateFormatByName(DateFormatNameConstant dateFormatName) {
		BNSimpleDateFormat dateFormat;
		
		if (DateFormatNameConstant.DEFAULT.equals(dateFormatName)) {
			dateFormat = new DefaultSimpleDateFormat();
		} else if (DateFormatNameConstant.ZULU.equals(dateFormatName)) {
			dateFormat = new ZuluSimpleDateFormatter();
		} else if (DateFormatNameConstant.ATP45.equals(dateFormatName)) {
			dateFormat = new ATP45SimpleDateFormatter();
		} else if (DateFormatNameConstant.XML.equals(dateFormatName)) {
			dateFormat = new XMLSimpleDateFormat();
		} else if (DateFormatNameConstant.TOOLTIP.equals(dateFormatName)) {
			dateFormat = new ToolTipSimpleDateFormat();
		} else {
			throw new IllegalArgumentException("Unsupported Date Format: " + dateFormatName);
		}
		
		return dateFormat;
	}
	
}
