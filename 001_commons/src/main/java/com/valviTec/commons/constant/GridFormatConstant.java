package com.valviTec.commons.constant;

import com.valviTec.commons.constants.lib.NameValueConstant;
import com.valviTec.commons.i18n.BNResourceBundleFactory;
import com.valviTec.commons.lib.Displayable;
import com.valviTec.commons.lib.IconKey;
import com.valviTec.commons.resource.CommonsMessageKey;

import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * Constants for entry formats for valid grid values
 */
public final class GridFormatConstant extends NameValueConstant implements Displayable {

    /**
     * Constant values to signify grid formats
     */
    public static final int INT_MGRS_1_METER = 1;
    /**
     * The MGRS patterns take zone 1 to 60, with an optional leading zero below 10, then three
     * letters, then 10, 8 or 6 digits for 1, 10 or 100 meters, e.g. 18SUJ2337106519 for 1 meter.
     */
    public static final int INT_MGRS_10_METER = 2;
    public static final int INT_MGRS_100_METER = 3;
    /**
     * The matching pattern takes latitude 00.000000 to 89.999999 or 90.000000 with N or S, then
     * longitude 000.000000 to 179.999999 or 180.000000 with E or W, with no separator, e.g.
     * 38.897700N077.036500W.
     */
    public static final int INT_LATLONG_DEGREES_6_DECIMAL = 4;
    /**
     * Latitude is two digits plus two minute digits (00-59), and longitude is three digits plus
     * two minute digits, e.g. 3853N07702W.
     */
    public static final int INT_LATLONG_MINUTES = 5;
    /**
     * The minute fields here must carry exactly four decimals, e.g. 3853.8620N07702.1900W.
     */
    public static final int INT_LATLONG_MINUTES_4_DECIMAL = 6;
    /**
     * Seconds are added as a second pair of digits (00-59), e.g. 385351N0770209W.
     */
    public static final int INT_LATLONG_SECONDS = 7;
    /**
     * The seconds fields carry exactly one decimal, e.g. 385351.7N0770209.1W.
     */
    public static final int INT_LATLONG_SECONDS_1_DECIMAL = 8;
    /**
     * UTM needs a two-digit zone (01-60) directly followed by a band letter, then
     * whitespace-separated easting and northing, each with one decimal, e.g. 18S 323394.5
     * 4307395.2; 1000000.0 and 10000000.0 are the largest values allowed.
     */
    public static final int INT_UTM_1_METER = 9;
    /**
     * MGRS with 1 meter splits
     */
    public static final GridFormatConstant MGRS_1_METER =
	    new GridFormatConstant(INT_MGRS_1_METER, "MGRS (1 Meter)", CommonsMessageKey.GRID_MGRS_1_METER_NAME,
		    CommonsMessageKey.GRID_MGRS_1_METER_TOOLTIP, "\\s*([1-9]|0[1-9]|[1-5][0-9]|60)[A-Z]{3}[0-9]{10}\\s*",
		    CommonsMessageKey.GRID_MGRS_1_METER_ERROR);
    /**
     * MGRS with 10 meter splits
     */
    public static final GridFormatConstant MGRS_10_METER =
	    new GridFormatConstant(INT_MGRS_10_METER, "MGRS (10 Meter)", CommonsMessageKey.GRID_MGRS_10_METER_NAME,
		    CommonsMessageKey.GRID_MGRS_10_METER_TOOLTIP, "\\s*([1-9]|0[1-9]|[1-5][0-9]|60)[A-Z]{3}[0-9]{8}\\s*",
		    CommonsMessageKey.GRID_MGRS_10_METER_ERROR);
    /**
     * MGRS with 100 meter splits
     */
    public static final GridFormatConstant MGRS_100_METER =
	    new GridFormatConstant(INT_MGRS_100_METER, "MGRS (100 Meter)", CommonsMessageKey.GRID_MGRS_100_METER_NAME,
		    CommonsMessageKey.GRID_MGRS_100_METER_TOOLTIP, "\\s*([1-9]|0[1-9]|[1-5][0-9]|60)[A-Z]{3}[0-9]{6}\\s*",
		    CommonsMessageKey.GRID_MGRS_100_METER_ERROR);
    /**
     * LAT/LONG in DD.dddddd
     */
    public static final GridFormatConstant LATLONG_DEGREES_6_DECIMAL =
	    new GridFormatConstant(INT_LATLONG_DEGREES_6_DECIMAL, "LAT/LONG Degrees (6 Decimals)",
		    CommonsMessageKey.GRID_LATLONG_DEGREES_6_DECIMAL_NAME,
		    CommonsMessageKey.GRID_LATLONG_DEGREES_6_DECIMAL_TOOLTIP,
		    "\\s*([0-8][0-9]\\.[0-9]" + "{6}" + "|90.000000)([NS])" + "(0[0-9][0-9]\\.[0-9]" + "{6}"
			    + "|1[0-7][0-9]\\.[0-9]" + "{6}" + "|180.000000)([EW])\\s*",
		    CommonsMessageKey.GRID_LATLONG_DEGREES_6_DECIMAL_ERROR);
    /**
     * LAT/LONG in DDMM
     */
    public static final GridFormatConstant LATLONG_MINUTES =
	    new GridFormatConstant(INT_LATLONG_MINUTES, "LAT/LONG Minutes", CommonsMessageKey.GRID_LATLONG_MINUTES_NAME,
		    CommonsMessageKey.GRID_LATLONG_MINUTES_TOOLTIP,
		    "\\s*([0-8][0-9]|90)([0-5][0-9])([NS])(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9])([EW])\\s*",
		    CommonsMessageKey.GRID_LATLONG_MINUTES_ERROR);
    /**
     * LAT/LONG in DDMM.mmmm
     */
    public static final GridFormatConstant LATLONG_MINUTES_4_DECIMAL =
	    new GridFormatConstant(INT_LATLONG_MINUTES_4_DECIMAL, "LAT/LONG Minutes (4 Decimals)",
		    CommonsMessageKey.GRID_LATLONG_MINUTES_4_DECIMAL_NAME,
		    CommonsMessageKey.GRID_LATLONG_MINUTES_4_DECIMAL_TOOLTIP,
		    "\\s*([0-8][0-9]|90)([0-5][0-9]\\." + "[0-9]{4}" + ")([NS])"
			    + "(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9]\\." + "[0-9]{4}" + ")([EW])\\s*",
		    CommonsMessageKey.GRID_LATLONG_MINUTES_4_DECIMAL_ERROR);
    /**
     * LAT/LONG in DDMMSS
     */
    public static final GridFormatConstant LATLONG_SECONDS =
	    new GridFormatConstant(INT_LATLONG_SECONDS, "LAT/LONG Seconds", CommonsMessageKey.GRID_LATLONG_SECONDS_NAME,
		    CommonsMessageKey.GRID_LATLONG_SECONDS_TOOLTIP,
		    "\\s*([0-8][0-9]|90)([0-5][0-9])([0-5][0-9])([NS])" + "(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9])([0-5][0-9])([EW])\\s*",
		    CommonsMessageKey.GRID_LATLONG_SECONDS_ERROR);
    /**
     * LAT/LONG in DDMMSS.s (s-first decimal place)
     */
    public static final GridFormatConstant LATLONG_SECONDS_1_DECIMAL =
	    new GridFormatConstant(INT_LATLONG_SECONDS_1_DECIMAL, "LAT/LONG Seconds (1 Decimal)",
		    CommonsMessageKey.GRID_LATLONG_SECONDS_1_DECIMAL_NAME,
		    CommonsMessageKey.GRID_LATLONG_SECONDS_1_DECIMAL_TOOLTIP,
		    "\\s*([0-8][0-9]|90)([0-5][0-9])([0-5][0-9]\\." + "[0-9]" + ")([NS])"
			    + "(0[0-9][0-9]|1[0-7][0-9]|180)([0-5][0-9])([0-5][0-9]\\." + "[0-9]" + ")([EW])\\s*",
		    CommonsMessageKey.GRID_LATLONG_SECONDS_1_DECIMAL_ERROR);
    /**
     * UTM with 1 meter splits
     */
    public static final GridFormatConstant UTM_1_METER =
	    new GridFormatConstant(INT_UTM_1_METER, "UTM (1 Meter)", CommonsMessageKey.GRID_UTM_1_METER_NAME,
		    CommonsMessageKey.GRID_UTM_1_METER_TOOLTIP,
		    "\\s*(0[1-9]|[1-5][0-9]|60)" + "([C-X])\\s+([0-9]{1,6}" + "\\.[0-9]|1000000\\.0)\\s+([0-9]{1,7}" + "\\.[0-9]|10000000\\.0)\\s*",
		    CommonsMessageKey.GRID_UTM_1_METER_ERROR);

    /**
     * Serial version UID value: NAME CHANGE REQUIRES MANUAL SET
     */
    private static final long serialVersionUID = -5132697122249789067L;

    /**
     * Custom constant fields
     */
    private final CommonsMessageKey displayTextKey;
    /**
     * Message keys are stored, not texts, so each getter can resolve the text for whatever locale
     * it is given.
     */
    private final CommonsMessageKey tooltipTextKey;
    /**
     * Every pattern also matches leading and trailing whitespace, so callers do not need to trim
     * input before matching.
     */
    private final String regex;
    private final CommonsMessageKey errorTextKey;

    /**
     * Base private constructor
     * 
     * @param value
     *            Unique identifying value for this type
     * @param name
     *            Unique name for this type
     * @param displayKey
     *            Key value for the text display of this type
     * @param tooltipKey
     *            Key value for the tool tip text display of this type
     * @param regex
     *            Regular expression to parse input for format
     * @param errorKey
     *            Key value for the error text display of this type
     */
    private GridFormatConstant(final int value, final String name, final CommonsMessageKey displayKey, final CommonsMessageKey tooltipKey, final String regex,
	    final CommonsMessageKey errorKey) {

	super(value, name);
	this.displayTextKey = displayKey;
	this.tooltipTextKey = tooltipKey;
	this.regex = regex;
	this.errorTextKey = errorKey;
    }

    /**
     * Safely get a GridFormatConstant associated with a type value
     * 
     * @param value
     *            The unique identifying value of the type to retrieve
     * @return The GridFormatConstant with the supplied value
     */
    public static GridFormatConstant valueOf(final int value) {

	// The lookup is keyed by this class, so the result is cast back to it.
	return (GridFormatConstant) (valueOf(GridFormatConstant.class, value));
    }

    /**
     * Safely get a GridFormatConstant associated with a name value
     * 
     * @param name
     *            The unique identifying name of the type to retrieve
     * @return The GridFormatConstant with the supplied name
     */
    public static GridFormatConstant valueOf(final String name) {

	return (GridFormatConstant) (valueOf(GridFormatConstant.class, name));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.constants.lib.NameValueConstant#getSpecificToString()
     */
    @Override
    protected String getSpecificToString() {

	// This type adds no format-specific text.
	return null;
    }

    /**
     * @return The custom display text field
     */
    public String getDisplayText(final Locale locale) {

	// The text is looked up on every call and is not cached in this constant.
	return BNResourceBundleFactory.get(locale, this.displayTextKey);
    }

    /**
     * @return The custom tool tip text of this type
     */
    public String getToolTipText(final Locale locale) {

	return BNResourceBundleFactory.get(locale, this.tooltipTextKey);
    }

    /**
     * @return The custom regular expression used to parse text input of this type
     */
    public String getRegEx() {

	return this.regex;
    }

    /**
     * @return The custom error text displayed when a text input cannot be parsed based on the regular expression for this GridFormatConstant
     */
    public String getErrorText(final Locale locale) {

	return BNResourceBundleFactory.get(locale, this.errorTextKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.lib.Displayable#getDisplayText()
     */
    @Override
    public String getDisplayText() {

        // The JVM default locale is read at call time, so changing it affects later calls.
        return this.getDisplayText(Locale.getDefault());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.lib.Displayable#getToolTipText()
     */
    @Override
    public String getToolTipText() {

        return this.getToolTipText(Locale.getDefault());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.lib.Displayable#getDisplayableIcon(com.valviTec.commons.lib.IconKey)
     */
    @Override
    public ImageIcon getDisplayableIcon(final IconKey arg) {

	// Grid formats have no icon.
	return null;
    }

}
