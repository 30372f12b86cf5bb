package com.valviTec.commons.resource;

import com.valviTec.commons.i18n.AbstractBNResourceBundleMessageKey;
import com.valviTec.commons.i18n.BNResourceBundleNameConstant;

/**
 * Message resource keys for the <i>bn-commons</i> library.
 * <p />
 * In generating message keys for this library, please be sure to follow the convention of namespacing the key,
 * which is designed to more or less create a <b>uri path</b>-like hierarchy, going from the more "general" part
 * of the key down to the more "specific" part.
 * <p />
 * <b>
 * Note that all keys are designed to be enumerated (so, have a restricted set of defined, public, constants), to prevent
 * messages from being generated without a structured context.
 * </b>
 * 
 */
public final class CommonsMessageKey extends AbstractBNResourceBundleMessageKey {
	/**
	 * The constructor is private so the constants below are the only keys that can exist. A new
	 * message needs a new constant here, not a key built at a call site.
	 */
	private CommonsMessageKey(String key) { super(key); }

	/**
	 * Message resources for MGRS 1-meter grid format
	 */
	public static final CommonsMessageKey GRID_MGRS_1_METER_NAME = new CommonsMessageKey("grid.format.mgrs.1.name");
	/**
	 * Every grid format has NAME, TOOLTIP and ERROR keys that share one prefix and differ only in
	 * the last segment. A format added here should supply all three.
	 */
	public static final CommonsMessageKey GRID_MGRS_1_METER_TOOLTIP = new CommonsMessageKey("grid.format.mgrs.1.tooltip");
	public static final CommonsMessageKey GRID_MGRS_1_METER_ERROR = new CommonsMessageKey("grid.format.mgrs.1.error");
	
	/**
	 * Message resources for MGRS 10-meter grid format
	 */
	public static final CommonsMessageKey GRID_MGRS_10_METER_NAME = new CommonsMessageKey("grid.format.mgrs.10.name");
	public static final CommonsMessageKey GRID_MGRS_10_METER_TOOLTIP = new CommonsMessageKey("grid.format.mgrs.10.tooltip");
	public static final CommonsMessageKey GRID_MGRS_10_METER_ERROR = new CommonsMessageKey("grid.format.mgrs.10.error");
	
	/**
	 * Message resources for MGRS 100-meter grid format
	 */
	public static final CommonsMessageKey GRID_MGRS_100_METER_NAME = new CommonsMessageKey("grid.format.mgrs.100.name");
	public static final CommonsMessageKey GRID_MGRS_100_METER_TOOLTIP = new CommonsMessageKey("grid.format.mgrs.100.tooltip");
	public static final CommonsMessageKey GRID_MGRS_100_METER_ERROR = new CommonsMessageKey("grid.format.mgrs.100.error");
	
	/**
	 * Message resources for Latitude-Longitude-Degrees, 6 digit
	 * decimal grid format
	 */
	public static final CommonsMessageKey GRID_LATLONG_DEGREES_6_DECIMAL_NAME = new CommonsMessageKey("grid.format.latlong.degrees.6.name");
	/**
	 * The key string has no "decimal" segment, although the constant name does. Only the string is
	 * passed to the superclass, so the constant can be renamed without touching the key, but the
	 * string itself must stay as it is.
	 */
	public static final CommonsMessageKey GRID_LATLONG_DEGREES_6_DECIMAL_TOOLTIP = new CommonsMessageKey("grid.format.latlong.degrees.6.tooltip");
	public static final CommonsMessageKey GRID_LATLONG_DEGREES_6_DECIMAL_ERROR = new CommonsMessageKey("grid.format.latlong.degrees.6.error");
	
	/**
	 * Message resources for Latitude-Longitude-Minutes
	 * grid format
	 */
	public static final CommonsMessageKey GRID_LATLONG_MINUTES_NAME = new CommonsMessageKey("grid.format.latlong.minutes.name");
	public static final CommonsMessageKey GRID_LATLONG_MINUTES_TOOLTIP = new CommonsMessageKey("grid.format.latlong.minutes.tooltip");
	public static final CommonsMessageKey GRID_LATLONG_MINUTES_ERROR = new CommonsMessageKey("grid.format.latlong.minutes.error");
	
	/**
	 * Message resources for Latitude-Longitude-Minutes, 4 decimal places
	 * grid format
	 */
	public static final CommonsMessageKey GRID_LATLONG_MINUTES_4_DECIMAL_NAME = new CommonsMessageKey("grid.format.latlong.minutes.4.name");
	public static final CommonsMessageKey GRID_LATLONG_MINUTES_4_DECIMAL_TOOLTIP = new CommonsMessageKey("grid.format.latlong.minutes.4.tooltip");
	public static final CommonsMessageKey GRID_LATLONG_MINUTES_4_DECIMAL_ERROR = new CommonsMessageKey("grid.format.latlong.minutes.4.error");
	
	/**
	 * Message resources for Latitude-Longitude-Seconds
	 * grid format
	 */
	public static final CommonsMessageKey GRID_LATLONG_SECONDS_NAME = new CommonsMessageKey("grid.format.latlong.seconds.name");
	public static final CommonsMessageKey GRID_LATLONG_SECONDS_TOOLTIP = new CommonsMessageKey("grid.format.latlong.seconds.tooltip");
	public static final CommonsMessageKey GRID_LATLONG_SECONDS_ERROR = new CommonsMessageKey("grid.format.latlong.seconds.error");
	
	/**
	 * Message resources for Latitude-Longitude-Seconds, 1 decimal place
	 * grid format
	 */
	public static final CommonsMessageKey GRID_LATLONG_SECONDS_1_DECIMAL_NAME = new CommonsMessageKey("grid.format.latlong.seconds.1.name");
	public static final CommonsMessageKey GRID_LATLONG_SECONDS_1_DECIMAL_TOOLTIP = new CommonsMessageKey("grid.format.latlong.seconds.1.tooltip");
	public static final CommonsMessageKey GRID_LATLONG_SECONDS_1_DECIMAL_ERROR = new CommonsMessageKey("grid.format.latlong.seconds.1.error");
	
	/**
	 * Message resources for Universal Transverse Mercator 1-meter
	 * grid format
	 */
	public static final CommonsMessageKey GRID_UTM_1_METER_NAME = new CommonsMessageKey("grid.format.utm.1.name");
	public static final CommonsMessageKey GRID_UTM_1_METER_TOOLTIP = new CommonsMessageKey("grid.format.utm.1.tooltip");
	public static final CommonsMessageKey GRID_UTM_1_METER_ERROR = new CommonsMessageKey("grid.format.utm.1.error");
	
	/**
	 * Every key of this class is tied to this one bundle name. A new name constant is built on
	 * each call rather than shared.
	 */
	public BNResourceBundleNameConstant getAssociatedBundleNameConstant() {
		return new BNResourceBundleNameConstant("bn-commons-messages");
	}

	/**
	 * If these keys are serialized, changing this value makes forms written with the current value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 4798592266533342871L;

}
