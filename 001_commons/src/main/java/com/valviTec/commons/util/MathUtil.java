package com.valviTec.commons.util;

/**
 * MathUtility contains methods useful for doing math
 * operations.
 *
 */
public final class MathUtil {

    /** A prime number. */
    public static final int PRIME_NUMBER = 31;

    /** The number of bytes in a megabyte. */
    public static final long BYTES_IN_1_MEGABYTE = 1024L * 1024L;

    /** The number of megabytes in a gigabyte. */
    public static final long MEGABYTES_IN_1_GIGABYTE = 1024L;

    /**
     * Prevent instantiation of this class.
     */
    private MathUtil() {
        super();
    }

    /**
     * This method will round a double to the nearest integer<br>
     * <ul>
     * <li>
     * round(1.1111) returns 1</li>
     * <li>
     * round(1.501) returns 2</li>
     * </ul>
     * 
     * @param input the value to round.
     * @return the nearest integer.
     */
    public static int round(double input) {
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return ((int) Math.round(input));
    }

    /**
     * This method will round a double to p places after the decimal point<br>
     * <ul>
     * <li>
     * round(1.1111, 2) returns 1.11</li>
     * <li>
     * round(1.501, 1) returns 1.5</li>
     * </ul>
     * 
     * @param input the value to round.
     * @param p the number of decimal places to keep.
     * @return the rounded value.
     */
    public static double round(double input, int p) {

        double tenToThePth = Math.pow(10, p);
        // Example: round(1.1111, 2) scales to 111.11, rounds to 111 and divides back to 1.11. A
        // negative p rounds left of the point, so round(1234.5, -2) gives 1200.0. The result is
        // the nearest double, not an exact decimal.
        return (Math.round(tenToThePth * input) / tenToThePth);
    }

    /**
     * This method will round a float to p places after the decimal point<br>
     * <ul>
     * <li>
     * round((float)1.1111, 2) returns 1.11</li>
     * <li>
     * round((float)1.501, 1) returns 1.5</li>
     * </ul>
     * 
     * @param input the value to round.
     * @param p the number of decimal places to keep.
     * @return the rounded value.
     */
    public static float round(float input, int p) {

        float tenToThePth = (float) Math.pow(10, p);
        // Math.round(float) returns an int, so the scaled value must stay within int range.
        return (Math.round(tenToThePth * input) / tenToThePth);
    }

    /**
     * Convenience method to convert bytes to megabytes.
     * 
     * @param bytes The number of bytes to calculate the equivalent number of megabytes for.
     * @return The number of megabytes equivalent to {@code bytes}.
     */
    public static double convertBytesToMegabytes(long bytes) {
        return (bytes / (double) MathUtil.BYTES_IN_1_MEGABYTE);
    }

    /**
     * Convenience method to convert bytes to gigabytes.
     * 
     * @param bytes The number of bytes to find the number of gigabyte equivalents for.
     * @return The number of gigabytes equivalent to {@code bytes}.
     */
    public static double convertBytesToGigabytes(long bytes) {
        double megabytes = MathUtil.convertBytesToMegabytes(bytes);
        // Example: 1073741824 bytes is 1024 megabytes, which is 1.0 gigabytes.
        return (megabytes / MathUtil.MEGABYTES_IN_1_GIGABYTE);
    }

    /**
     * Convert megabytes to bytes.
     * 
     * @param megabytes Amount of megabytes to convert.
     * @return Bytes equivalent of megabytes parameter.
     */
    public static long convertMegabytesToBytes(double megabytes) {
        double result = (megabytes * (double) BYTES_IN_1_MEGABYTE);
        // The cast truncates toward zero: 1.5 megabytes gives 1572864 bytes.
        return ((long) result);
    }
}
