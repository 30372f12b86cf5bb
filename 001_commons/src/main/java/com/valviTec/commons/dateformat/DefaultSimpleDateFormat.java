/*
 * Month/day/year with 24-hour time and zone name, in the JVM default zone read at construction.
 */
package com.valviTec.commons.dateformat;

import java.util.TimeZone;

public final class DefaultSimpleDateFormat extends BNSimpleDateFormat {

	private static final long serialVersionUID = -1966599575542311910L;

	DefaultSimpleDateFormat() {
		super("MM/dd/yyyy HH:mm z", TimeZone.getDefault());
	}
	
}
