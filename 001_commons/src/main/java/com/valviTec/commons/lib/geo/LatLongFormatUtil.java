/*
 * Formats decimal degrees as fixed-width strings with a hemisphere letter appended. The
 * one-argument overloads pick the letter from the sign and pass the magnitude on. The two-argument
 * overloads then round to six fraction digits and zero-pad the integer part, to two digits for
 * latitude and three for longitude.
 */
package com.valviTec.commons.lib.geo;

import java.text.NumberFormat;

public final class LatLongFormatUtil {

    private LatLongFormatUtil() {
    }

    public static String longStrFormat(double d) {
        // Zero counts as east; for example -73.5 becomes "073.500000W".
        if (d >= 0) return longStrFormat("E", d);
        else return longStrFormat("W", -d);
    }

    public static String longStrFormat(String longitudeHemisphere, double longDecimal) {
        NumberFormat longNumberFormat = NumberFormat.getNumberInstance();
        longNumberFormat.setMinimumIntegerDigits(3);
        // NumberFormat drops high-order digits beyond this maximum, so only the last three integer
        // digits are printed.
        longNumberFormat.setMaximumIntegerDigits(3);
        longNumberFormat.setMinimumFractionDigits(6);
        longNumberFormat.setMaximumFractionDigits(6);
        String longStrDecimal = longNumberFormat.format(longDecimal) + longitudeHemisphere;
        // Locales that use a decimal comma still yield a dot, so "45,250000N" becomes
        // "45.250000N".
        longStrDecimal = longStrDecimal.replace(",", ".");
        return longStrDecimal;
    }

    public static String latStrFormat(double d) {
        // Zero counts as north; for example -12.25 becomes "12.250000S".
        if (d >= 0) return latStrFormat("N", d);
        else return latStrFormat("S", -d);
    }

    public static String latStrFormat(String latitudeHemisphere, double latDecimal) {
        NumberFormat latNumberFormat = NumberFormat.getNumberInstance();
        latNumberFormat.setMinimumIntegerDigits(2);
        latNumberFormat.setMaximumIntegerDigits(2);
        latNumberFormat.setMinimumFractionDigits(6);
        latNumberFormat.setMaximumFractionDigits(6);
        String latStrDecimal = latNumberFormat.format(latDecimal) + latitudeHemisphere;
        latStrDecimal = latStrDecimal.replace(",", ".");
        return latStrDecimal;
    }
}
