package com.valviTec.commons.util;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility class that is useful for making and controlling random strings and integer sets
 * Mostly useful for generating test data.  this utility creates pseudorandom data, that should
 * support whatever minimums and maximums that are sent in to it.  For instance, when generating
 * the digits of a social-security number, the nine digits in an SSN should have minimums and maximums
 * of 0 & 9, and should be supported by the size/number of pieces portion of the API.
 */
public final class RandomUtil {

	private RandomUtil() {
	}

	/**
	 * Returns the {min, max} range the first entry may take so the remaining entries can still
	 * reach both sums, or null when the arrays or sums are invalid or cannot be met. Example: sums
	 * 5..10, mins {0,2,3} and maxes {9,4,4} give max = min(9, 10 - 5) = 5 and min = max(0, 5 - 8)
	 * = 0, so the range is [0, 5].
	 */
	private static final int[] getActualFirstMinMax(int minSum, int maxSum, int[] minValues, int[] maxValues) {
		if (minValues == null || maxValues == null || minValues.length == 0 || maxValues.length == 0 || minValues.length != maxValues.length)
			return null;

		if (minSum < 0 || minSum > maxSum)
			return null;

		// Make sure the values at each entry position make sense, in that the min is not greater than the max
		// and neither value is negative.
		for (int ii = 0; ii < minValues.length; ii++) {
			if (minValues[ii] < 0 || minValues[ii] > maxValues[ii])
				return null;
		}

		// Find the highest value for the first entry position, in that we know we need to allot enough to cover
		// all of the rest of the entry positions to their minimums
		int actualMax = Math.min(maxValues[0], maxSum - getSum(minValues, 1, minValues.length));
		// the actual max is less than the min - either all of the max values are 0, or the sums are all too big
		if (actualMax < minValues[0])
			return null;

		// Similarly, find the lowest value for the first entry position, in that we have to allot enough
		// to the first entry position to cover the max of all the other positions.
		int actualMin = Math.max(minValues[0], minSum - getSum(maxValues, 1, maxValues.length));
		// sums are too small
		if (actualMin > maxValues[0])
			return null;

		if (actualMin > actualMax)
			return null;

		return new int[] { actualMin, actualMax };
	}

	/**
	 * count is the end index, not a length. A one-element array gives getSum(values, 1, 1) = 0,
	 * which is what the first-entry bounds need when no entries follow.
	 */
	private static final int getSum(int[] values, int offset, int count) {
		if (values == null || values.length == 0 || offset < 0 || offset > count - 1 || count > values.length)
			return 0;

		int sum = 0;
		for (int ii = offset; ii < count; ii++) {
			if (values[ii] < 0)
				return 0;

			sum += values[ii];
		}

		return sum;
	}

	/**
	 * Pick a random character out of the given characters.
	 *
	 * @param characters The characters to pick from
	 * @return One of the passed in characters, or null if none were passed in
	 */
	public static final Character getRandomCharacter(String characters) {
		if (characters == null || characters.length() == 0)
			return null;
		// Math.random() is below 1, so the index stays within 0..length-1.
		return characters.charAt((int) (characters.length() * Math.random()));
	}

	/**
	 * Create a random string as composed of its characters, where each position in the
	 * string is independently picked from the given characters (so characters may repeat).
	 *
	 * @param characters The characters you want to use to randomly create a string
	 * @param length The length of the resultant string
	 * @return A random string made up of characters "characters"
	 */
	public static final String getRandomString(String characters, int length) {
		if (characters == null)
			return null;

		if (characters.length() == 0 || length <= 0)
			return "";

		char[] result = new char[length];
		for (int ii = 0; ii < length; ii++) {
			result[ii] = getRandomCharacter(characters);
		}
		return new String(result);
	}

	/**
	 * This will generate a random set of integers that satisfies the min and max sums to be returned.  Note
	 * however, that the recursion depth of this call is proportional to the size of the destination array.
	 *
	 * @param minSum The minimum that the randomly generated numbers must add up to
	 * @param maxSum The maximum that the randomly generated numbers must add up to
	 * @param minValues A parallel array defining the minimum integer that an accompanying value in valid
	 * @param maxValues A parallel array defining the maximum integer that an accompanying value in valid
	 * @return A randomly generated set of integers meeting the required constraints
	 */
	public static final int[] getRandomIntegersWithConstraints(int minSum, int maxSum, int[] minValues, int[] maxValues) {
		int[] actual = getActualFirstMinMax(minSum, maxSum, minValues, maxValues);
		if (actual == null) {
			throw new IllegalArgumentException("No solution possible");
		}

		int[] result = new int[minValues.length];
		// To assure an even distribution on the front end, the result of this will favor the minimum number, so
		// call it with its weights. This will return a number *closer* to the first input than the second input.
		result[0] = getRandomMinWeightedInt(actual[0], actual[1]);

		if (minValues.length > 1) {
			int[] newMin = new int[minValues.length - 1];
			int[] newMax = new int[maxValues.length - 1];
			System.arraycopy(minValues, 1, newMin, 0, newMin.length);
			System.arraycopy(maxValues, 1, newMax, 0, newMax.length);

			// The floor at 0 is needed because getActualFirstMinMax rejects a negative minSum once
			// the first value alone covers it. Because result[0] lies within the computed range,
			// the remaining entries can still meet both reduced sums.
			int[] rest = getRandomIntegersWithConstraints(Math.max(0, minSum - result[0]), maxSum - result[0],
					newMin, newMax);
			System.arraycopy(rest, 0, result, 1, rest.length);
		}
		return result;
	}

	/**
	 * Create a random string from the basis of a few character sets, where each
	 * character set has a minimum and a maximum number of times that it can appear
	 * in the returned string.  This should allow more flexibility for the testing.
	 * For instance, a string might be required to contain at least one numeric
	 * character and at most two upper case characters.  The characters are shuffled,
	 * so no position in the string is tied to a character set.
	 *
	 * @param minLength The minimum length of the randomly generated string
	 * @param maxLength The maximum length of the randomly generated string
	 * @param characterSets A set of characters that define the valid characters sets that may be used during this generation
	 * @param minIncludes A parallel array defining the minimum number of times the characters for an accompanying string may appear in the returned string
	 * @param maxIncludes A parallel array defining the maximum number of times the characters for an accompanying string may appear in the returned string
	 * @return A randomly generated string made up of the character sets you want from the amounts you want from each set
	 */
	public static final String getRandomString(int minLength, int maxLength, String[] characterSets, int[] minIncludes, int[] maxIncludes) {
		// Each entry is how many characters set ii contributes. The total lies within
		// minLength..maxLength, and an impossible combination throws IllegalArgumentException.
		int[] sub = getRandomIntegersWithConstraints(minLength, maxLength, minIncludes, maxIncludes);
		ArrayList<Character> chars = new ArrayList<Character>();
		for (int ii = 0; ii < sub.length; ii++) {
			String random = getRandomString(characterSets[ii], sub[ii]);
			for (Character c : random.toCharArray())
				chars.add(c);
		}
		// Without the shuffle, each set's characters would sit together in set order.
		Collections.shuffle(chars);

		char[] result = new char[chars.size()];
		int ii = 0;
		for (Character c : chars) {
			result[ii++] = c;
		}
		return new String(result);
	}

	/**
	 * Prefers/biases the returned integer between min & max towards the min
	 */
	private static final int getRandomMinWeightedInt(int min, int max) {
		// Three uniforms minus 1.5 lie strictly between -1.5 and 1.5, so this lands in [0, 1) and
		// clusters near 0. Example: min 2, max 5 and a result of 0.4 give (int)(4 * 0.4) + 2 = 3.
		double result = Math.abs(Math.random() + Math.random() + Math.random() - 1.5) / 1.5;
		// Keeps the product below max + 1 - min so the return never exceeds max.
		if (result >= 1.0)
			result = 0;

		return (int) ((max + 1 - min) * result) + min;	// biases the number to the min
	}
}
