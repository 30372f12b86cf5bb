package com.valviTec.commons.dateformat;

import com.valviTec.commons.constant.NATOTimeZoneConstant;

/**
 * Date-time group of ATP-45 reports in UTC ("Zulu"), e.g. <code>132331ZFEB2009</code>.
 */
public final class ATP45SimpleDateFormatter extends BNSimpleDateFormat {

	private static final long serialVersionUID = -2412270581946528036L;

	ATP45SimpleDateFormatter() {
		super("ddHHmm'Z'MMMyyyy", NATOTimeZoneConstant.ZULU.getTimeZone());
		setDateFormatSymbols(ZuluSimpleDateFormatter.getMilitaryDateFormatSymbols());
	}

}
