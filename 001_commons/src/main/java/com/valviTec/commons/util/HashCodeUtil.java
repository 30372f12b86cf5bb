package com.valviTec.commons.util;

import java.lang.reflect.Array;

/**
 * <p>Simplify construction of {@link Object#hashCode()} methods.</p>
 *
 * <h1>Example Taken:</h1>
 * <pre>
 *  public class MyPerson {
 *      // ...
 *
 *      &#064;Override
 *      public int hashCode() {
 *          if (hashCode == null) {
 *              int result = SEED;
 *              result = HashCodeUtil.hash(result, this.firstName);
 *              result = HashCodeUtil.hash(result, this.middleName);
 *              result = HashCodeUtil.hash(result, this.lastName);
 *              result = HashCodeUtil.hash(result, this.ssn);
 *              result = HashCodeUtil.hash(result, this.date);
 *              result = HashCodeUtil.hash(result, this.balance);
 *              result = HashCodeUtil.hash(result, this.initialDeposit);
 *              hashCode = Integer.valueOf(result);
 *          }
 *          return hashCode.intValue();
 *      }
 *
 *      // ...
 *  }
 * </pre>
 *
 * <h1>Algorithm Description</h1>
 *
 * <p>Each step multiplies the running hash value by an odd prime number and adds the
 * hash value of the next field, so that the order of the fields affects the result.</p>
 * 
 */
public final class HashCodeUtil {

    /** Initial (default) seed value for hash algorithms. */
    public static final int SEED = 23;

    /** Prime number (actually "odd") used for hash algorithms. */
    private static final int ODD_PRIME_NUMBER = 37;

    /**
     * Hidden constructor prevents instantiation.
     */
    private HashCodeUtil() {
        super();
    }

    /**
     * Calculate the hash value for a <tt>boolean</tt>.
     * 
     * @param seed input will be used to calculate a hash value for {@code aBoolean}
     * @param aBoolean to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aBoolean}
     */
    public static final int hash(int seed, boolean aBoolean) {
        // Maps true to 1 and false to 0, unlike Boolean.hashCode. Example: hash(SEED, true) = 37 *
        // 23 + 1 = 852.
        return HashCodeUtil.firstTerm(seed) + (aBoolean ? 1 : 0);
    }

    /**
     * Calculate the hash value for a <tt>char</tt>.
     * 
     * @param seed input will be used to calculate a hash value for {@code aChar}
     * @param aChar to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aChar}
     */
    public static final int hash(int seed, char aChar) {
        return HashCodeUtil.firstTerm(seed) + aChar;
    }

    /**
     * Calculate the hash value for an <tt>int</tt>.
     * 
     * @param seed input will be used to calculate a hash value for {@code aInt}
     * @param aInt to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aInt}
     */
    public static final int hash(int seed, int aInt) {
        return HashCodeUtil.firstTerm(seed) + aInt;
    }

    /**
     * Calculate the hash value for a <tt>long</tt>.
     * 
     * @param seed input will be used to calculate a hash value for {@code aLong}
     * @param aLong to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aLong}
     */
    public static final int hash(int seed, long aLong) {
        // Folds the high 32 bits into the low 32 bits, the same mix as Long.hashCode. Example:
        // both 1L << 32 and 1L contribute 1.
        return HashCodeUtil.firstTerm(seed) + (int) (aLong ^ (aLong >>> 32));
    }

    /**
     * Calculate the hash value for a <tt>float</tt>.
     * 
     * @param seed input will be used to calculate a hash value for {@code aFloat}
     * @param aFloat to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aFloat}
     */
    public static final int hash(int seed, float aFloat) {
        // floatToIntBits maps every NaN to one bit pattern, so all NaNs hash alike. 0.0f and -0.0f
        // hash differently.
        return HashCodeUtil.hash(seed, Float.floatToIntBits(aFloat));
    }

    /**
     * Calculate the hash value for a <tt>double</tt>.
     * 
     * @param seed input will be used to calculate a hash value for {@code aDouble}
     * @param aDouble to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aDouble}
     */
    public static final int hash(int seed, double aDouble) {
        // doubleToLongBits makes all NaNs hash alike and keeps 0.0 and -0.0 apart; the long
        // overload then folds the 64 bits to 32.
        return HashCodeUtil.hash(seed, Double.doubleToLongBits(aDouble));
    }

    /**
     * <p>
     * Calculate the hash value for {@code aObject}.</p> 
     * <p>
     * Generally a simple call to {@code aObject.hashCode()} will suffice unless
     * {@code aObject} is {@code null} or is an array. Then the following will be taken:</p>
     * <p>
     * For <tt>null</tt> the value 0 is hashed.</p>
     * <p>
     * For <tt>arrays</tt>, each element is hashed in turn with a recursive call to
     * {@link #hash(int,Object)}, and all other classes have their standard {@link Object#hashCode()} method called.</p>
     * 
     * @param seed input will be used to calculate a hash value of {@code aObject}
     * @param aObject calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code aObject}
     */
    public static final int hash(int seed, Object aObject) {
        int result = seed;

        if (null == aObject) {
            // Null contributes 0, so a null field and an Integer 0 give the same result.
            result = HashCodeUtil.hash(result, 0);
        } else if (!HashCodeUtil.isArray(aObject)) {
            result = HashCodeUtil.hash(result, aObject.hashCode());
        } else {
            // Elements fold into the running result with no length term. An empty array returns
            // seed unchanged, and a nested array hashes like its flattened elements. Array.get
            // boxes primitive elements, so boolean[] elements use Boolean.hashCode (1231 or 1237),
            // not the 0 or 1 of the boolean overload.
            int length = Array.getLength(aObject);
            for (int idx = 0; idx < length; ++idx) {
                Object item = Array.get(aObject, idx);

                // Recursive call for arrays, calculate hash code for each element in the array
                result = HashCodeUtil.hash(result, item);
            }
        }

        return (result);
    }

    /**
     * <p>
     * Compute the hash value for <tt>varargs Object[]</tt>. Boxed primitives are hashed with the matching
     * primitive overload; all other elements in {@code args} use {@link #hash(int, Object)}.</p>
     * 
     * @param seed input will be used to calculate a hash value of {@code args}
     * @param args to calculate a hash value for
     * @return the aggregate hash value of {@code seed} and {@code args}
     */
    public static final int hash(int seed, Object... args) {
        if (null == args) {
            // A null array hashes like the single value 0, the same as one null element.
            return (HashCodeUtil.hash(seed, 0));
        }

        int result = seed;
        for (Object thisObj : args) {
            // Boxed values go to the primitive overloads, so a Boolean here counts as 0 or 1. The
            // wrapper classes are final, so isAssignableFrom is an exact class test. Byte, Short
            // and every other type go through hash(int, Object).
            if ((null != thisObj) && Boolean.class.isAssignableFrom(thisObj.getClass())) {
                result = HashCodeUtil.hash(result, ((Boolean) thisObj).booleanValue());
            } else if ((null != thisObj) && Character.class.isAssignableFrom(thisObj.getClass())) {
                result = HashCodeUtil.hash(result, ((Character) thisObj).charValue());
            } else if ((null != thisObj) && Integer.class.isAssignableFrom(thisObj.getClass())) {
                result = HashCodeUtil.hash(result, ((Integer) thisObj).intValue());
            } else if ((null != thisObj) && Long.class.isAssignableFrom(thisObj.getClass())) {
                result = HashCodeUtil.hash(result, ((Long) thisObj).longValue());
            } else if ((null != thisObj) && Float.class.isAssignableFrom(thisObj.getClass())) {
                result = HashCodeUtil.hash(result, ((Float) thisObj).floatValue());
            } else if ((null != thisObj) && Double.class.isAssignableFrom(thisObj.getClass())) {
                result = HashCodeUtil.hash(result, ((Double) thisObj).doubleValue());
            } else {
                result = HashCodeUtil.hash(result, thisObj);
            }
        }

        return (result);
    }

    /**
     * <p>
     * Simple calculation of multiple <tt>Object</tt> hash values. Starting
     * seed is {@link HashCodeUtil#SEED}.</p>
     * 
     * @param objects to calculate a hash value for
     * @return the aggregate hash value calculated from {@code objects}
     * @see #hash(int, Object...)
     */
    public static final int hash(Object... objects) {
        // Resolves to hash(int, Object...), because an Object[] argument matches that parameter
        // more specifically than Object.
        return (HashCodeUtil.hash(HashCodeUtil.SEED, objects));
    }

    /**
     * Calculate the first step in a hash value calculation.
     * 
     * @param aHash to use to calculate the first step in a hash value
     * @return the first step
     */
    private static int firstTerm(int aHash) {
        // Overflow wraps silently; only the resulting bit pattern matters for a hash.
        return (HashCodeUtil.ODD_PRIME_NUMBER * aHash);
    }

    /**
     * Determine if the passed in object is an array or not.
     * 
     * @param aObject to test
     * @return {@code true} if {@code aObject} is an array; {@code false} otherwise
     */
    private static boolean isArray(Object aObject) {
        return (aObject.getClass().isArray());
    }
}
