/*
 * Long weekday and month-name format with 24-hour time and zone. A null zone, or the no-argument
 * constructor, falls back to the JVM default zone.
 */
package com.valviTec.commons.dateformat;

import java.util.TimeZone;

public final class ToolTipSimpleDateFormat extends BNSimpleDateFormat {

	private static final long serialVersionUID = -4678120097866313266L;

	public ToolTipSimpleDateFormat() {
		this(null);
	}
	
	public ToolTipSimpleDateFormat(TimeZone timeZone) {
		super("EEEE, MMMM dd, yyyy HH:mm z", timeZone != null ? timeZone : TimeZone.getDefault());
	}
	
}
