/*
 * Wraps a mutable double fraction and formats it through one shared percent formatter with exactly
 * two decimals; a null argument to compareTo counts as smaller.
 */
package com.valviTec.commons.lib;

import java.io.Serializable;
import java.text.NumberFormat;

public final class Percent implements Serializable, Comparable<Percent> {

	private static final long serialVersionUID = -8318482214980749731L;

	private static final NumberFormat PERCENT_FORMATTER = NumberFormat.getPercentInstance();

	private double percent;
	
	static {
		PERCENT_FORMATTER.setMinimumIntegerDigits(1);
		PERCENT_FORMATTER.setMinimumFractionDigits(2);
		PERCENT_FORMATTER.setMaximumFractionDigits(2);
	}
		
	public Percent(double percent) {
		super();
		this.percent = percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public double getPercent() {
		return percent;
	}
	
	public String getPercentAsString() {
		// NumberFormat is not thread-safe, so the shared instance is locked. The formatter
		// multiplies by 100, so 0.125 shows as 12.50% where the decimal mark is a period.
		synchronized (PERCENT_FORMATTER) {
			return PERCENT_FORMATTER.format(getPercent());
		}
	}

	@Override
	public int compareTo(Percent o) {
		if (this == o) {
			return 0;
		} else if (o == null) {
			return 1;
		}
		
		return Double.compare(getPercent(), o.getPercent());
	}
	
}
