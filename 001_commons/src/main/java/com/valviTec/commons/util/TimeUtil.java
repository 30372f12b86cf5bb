package com.valviTec.commons.util;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtil {

	public static final BNLogger logger = BNLoggerFactory.getLogger(TimeUtil.class);

	public static final long MILLIS_IN_1_SECOND = 1000;
	/**
	 * These products fit in int before widening to long. The largest, one day, is 86,400,000.
	 */
	public static final long MILLIS_IN_5_SECONDS = 1000 * 5;
	public static final long MILLIS_IN_1_MINUTE = 1000 * 60;
	public static final long MILLIS_IN_5_MINUTES = 1000 * 60 * 5;
	public static final long MILLIS_IN_15_MINUTES = 1000 * 60 * 15;
	public static final long MILLIS_IN_30_MINUTES = 1000 * 60 * 30;
	public static final long MILLIS_IN_1_HOUR = 1000 * 60 * 60;
	public static final long MILLIS_IN_1_DAY = 1000 * 60 * 60 * 24;

	/**
	 * Set when the class is initialised, so uptime counts from the first use of TimeUtil, not from
	 * JVM start.
	 */
	private static final long CLASS_LOAD_TIME = System.currentTimeMillis();

	private TimeUtil() {

	}

	/**
	 * Returns null if either argument is null.
	 */
	public static String format(Date date, DateFormat format){
		if((date != null) && (format != null)){
			return format.format(date);
		}
		return null;
	}

	/**
	 * Returns difference between current time and class load time.
	 * @return difference between current time and class load time, in millis
	 */
	public static final long getSystemUpTimeMillis() {
		return System.currentTimeMillis() - CLASS_LOAD_TIME;
	}

	/**
	 * Returns current system millis
	 * @return current system millis
	 */
	public static final long getSystemTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Rounds given timestamp down to second (0 milliseconds)
	 * @param time Timestamp to format
	 * @return null is Timestamp passed in was null, otherwise formatted Timestamp
	 */
	public static final Timestamp roundDownToSecond(Timestamp time) {
		if (time == null) {
			return null;
		}

		// Example: 1234567 becomes 1234000. For a negative time the remainder is negative, so the
		// result moves up toward zero.
		return new Timestamp(time.getTime() - time.getTime() % MILLIS_IN_1_SECOND);
	}

	/**
	 * Rounds given timestamp down to minute (0 seconds, 0 milliseconds)
	 * @param time Timestamp to format
	 * @return null is Timestamp passed in was null, otherwise formatted Timestamp
	 */
	public static final Timestamp roundDownToMinute(Timestamp time) {
		if (time == null) {
			return null;
		}

		return new Timestamp(time.getTime() - time.getTime() % MILLIS_IN_1_MINUTE);
	}

	/**
	 * Formats the current time using the given DateFormat.
	 * @param format DateFormat to use to format time
	 * @return formatted time string, or "" if time could not be formatted
	 */
	public static final String getFormattedTime(DateFormat format) {
		try {
			// A null format also lands in the catch and returns "".
			return format.format(new Date());
		} catch (Throwable t) {
			if (logger.isWarnEnabled()) {
				logger.warn("Unable to format current time", t);
			}
		}

		return "";
	}

	/**
	 * Simple utility method for converting a time span to millis.
	 * Supported units (case insensitive):
	 * 	sec, seconds
	 * 	min, minutes
	 * 	hr, hours
	 * 	d, days
	 *  Example: the time it takes to process 10 minutes = TimeUtil.convertToMillis(10, "min");
	 * @param amount of time units specified by the units parameter. (10 representing 10 minutes, 
	 * if the units parameter was "min"
	 * @return the amount of millis in the specified time span units
	 */
	public static final long convertToMillis(int amount, String unit) {
		// A null unit becomes "", which matches no unit and throws.
		String unitOfMeasure = StringUtil.nullToEmpty(unit).trim().toLowerCase();

		if ("sec".equals(unitOfMeasure)
				|| "seconds".equals(unitOfMeasure)) {
			// amount is widened to long because the constant is long, so large amounts do not
			// overflow int. Example: 10 with "min" gives 600000.
			return amount * MILLIS_IN_1_SECOND;
		}

		if ("min".equals(unitOfMeasure)
				|| "minutes".equals(unitOfMeasure)) {
			return amount * MILLIS_IN_1_MINUTE;
		}

		if ("hr".equals(unitOfMeasure)
				|| "hours".equals(unitOfMeasure)) {
			return amount * MILLIS_IN_1_HOUR;
		}

		if ("d".equals(unitOfMeasure)
				|| "days".equals(unitOfMeasure)) {
			return amount * MILLIS_IN_1_DAY;
		}

		throw new UnsupportedOperationException("Unsupported unit: " + unitOfMeasure);
	}

	/**
	 * Computes the number of full years between the two dates.
	 * @param dateOfBirth start date
	 * @param currentDate end date
	 * @return full years elapsed, or 0 if dateOfBirth is after currentDate
	 */
	public static final int getAgeInYears(Date dateOfBirth, Date currentDate) {
		// Counts whole years. It subtracts one when this year's anniversary, compared by month
		// then day, is still ahead. Neither date may be null.
		int age = 0;
		Calendar now = Calendar.getInstance();
		Calendar dob = Calendar.getInstance();

		now.setTime(currentDate);
		dob.setTime(dateOfBirth);
		if (dob.after(now)) {
			return 0;
		}
		age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		int monthNow = now.get(Calendar.MONTH);
		int monthBorn = dob.get(Calendar.MONTH);

		if (monthBorn > monthNow) {
			age--;
		} else if (monthBorn == monthNow) {
			int dayNow = now.get(Calendar.DAY_OF_MONTH);
			int dayBorn = dob.get(Calendar.DAY_OF_MONTH);

			if (dayBorn > dayNow) {
				age--;
			}
		}
		return age;
	}
}
