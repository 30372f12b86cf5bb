package com.valviTec.commons.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains static utility methods used in String-processing.
 */
public final class StringUtil {
	
	/**
	 * Constant representing Greenwich Mean Time ID.
	 */
	public static final String GMT = "GMT";
	
	/**
	 * Constant representing Coordinated Universal Time ID.
	 */
	public static final String UTC = "UTC";
	
	/**
	 * Constant representing End-of-Line.
	 */
	public static final String EOL = System.getProperty("line.separator");
	
	/**
	 * Constant representing a semi-colon with no surrounding padding.
	 */
	public static final String SEMICOLON = ";";
		
	/**
	 * Constant representing an equal sign with a single padding space on each side.
	 */
	public static final String PADDED_EQUALS = " = ";

	/**
	 * Constant representing a comma with a single padding space on each side.
	 */
	public static final String PADDED_COMMA = ", ";
	
	/**
	 * Constant representing a dash with a single padding space on each side.
	 */
	public static final String PADDED_DASH = " - ";
	
	/**
	 * Constant representing an empty String.
	 */
	public static final String EMPTY_STRING = "";
	
	/**
	 * Constant representing a space.
	 */
	public static final String SPACE = " ";
	
	/**
	 * Constant representing a forward slash.
	 */
	public static final String FORWARD_SLASH = "/";
	
	/**
	 * Constant representing a left parenthesis (i.e. '(').
	 */
	public static final String LEFT_PARAN = "(";
	
	/**
	 * Constant representing a right parenthesis (i.e. ')').
	 */
	public static final String RIGHT_PAREN = ")";
	
	/**
	 * Constant representing a triple dash String.
	 */
	public static final String THREE_DASHES = "---";
	
	/**
	 * Constant representing a double dash String.
	 */
	public static final String TWO_DASHES = "--";

	
	/**
	 * Constant string representing a '0'.
	 */
	public static final String ZERO = "0";
	
	/**
	 * Constant String representing "N/A".
	 */
	public static final String NA = "N/A";
	
	/**
	 * Constant delimiter representing a newline.
	 */
	public static final String NEW_LINE = "\n";
	
	/**
	 * Default message indicating that something is not yet implemented.
	 */
	public static final String IGNORE_TAG_DEFAULT_MESSAGE = "Not Yet Implemented";
	
	/**
	 * The number of characters in the (extended) ASCII character set.
	 */
	public static final int ASCII_CHARSET_SIZE = 256;
	
	/**
	 * Number of whitespace characters to use for a tab.
	 */
	public static final int TAB_SIZE = 4;
	
	/**
	 * The default character encoding when none is specified.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * Represents a regular expression that can match a name-value delimiter (i.e. '=', ':', or ' ')
	 */
	public static final String REGEX_NAME_VALUE_DELIMITER = "[=: ]";

	/**
	 * Represents a regular expression that can match a host name.
	 */
	public static final String REGEX_HOST = "((([0-9]{1,3}\\.){3}([0-9]){1,3})|(([a-zA-Z0-9-]+)(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,})))";
	
	/**
	 * Represents a regular expression that can match an email address.
	 */
	public static final String REGEX_EMAIL_ADDRESS = "^([a-zA-Z0-9._-]+)@" + REGEX_HOST + "$";
	
	/**
	 * String constant used with @SuppressWarnings
	 */
	public static final String UNCHECKED = "unchecked";

	/**
	 * String constant used with @SuppressWarnings
	 */
	public static final String UNUSED = "unused";
	
	/**
	 * Java truth value.
	 */
	public static final int TRUE = 1;
	
	/**
	 * Java false value.
	 */
	public static final int FALSE = 0;
	
	/**
	 * Java null int value.
	 */
	public static final int NULL_INT = -1;
	
	/**
	 * Regular expression Pattern for an environment variable embedded in a String.
	 */
	public static final Pattern ENVIRONMENT_VARIABLE_PATTERN = Pattern.compile("\\%([a-zA-Z0-9_]+)\\%");
		
	static {
		new StringUtil();
	}
	
	
	/**
	 * Private constructor.
	 */
	private StringUtil() {
		// Do nothing.
	}
	
	/**
	 * Returns the empty String when the value passed in is null and returns the contents of the supplied String reference otherwise.
	 * @param string the string for which to perform a null check.
	 * @return the empty String when the value passed in is null and returns the contents of the supplied String reference otherwise.
	 */
	public static String nullToEmpty(String string) {
		String returnValue = string;
		
		if ( returnValue == null ) { returnValue = EMPTY_STRING; }
		
		return returnValue;
	}
	
	/**
	 * Returns a flag telling if the supplied String is either null or an empty String.
	 * @param string the String for which to perform a null or an empty String check.
	 * @return a flag telling if the supplied String is either null or an empty String.
	 */
	public static boolean isNullOrEmpty(String string) {
		return ( ( string == null ) || ( string.isEmpty() ) );
	}
	
	/**
	 * Returns the boolean value corresponding to the passed in String assuming "0", "1", "true", "false", "t", "f", "yes", "no", "y",
	 * or "n" (case insensitive).
	 * When a null or unrecognizable String is passed, false is returned.
	 * @param value the String to convert.
	 * @return the boolean value corresponding to the passed in String assuming "0", "1", "true", "false", "t", "f", "yes", "no", "y",
	 * 		or "n" (case insensitive).  When a null or unrecognizable String is passed, false is returned.
	 */
	public static boolean getStringAsBoolean(String value) { return getStringAsBoolean(value, false); }
	
	/**
	 * Returns the boolean value corresponding to the passed in String assuming "0", "1", "true", "false", "t", "f", "yes", "no", "y",
	 * or "n" (case insensitive).
	 * When a null or unrecognizable String is passed, the defaultValue is returned.
	 * @param value the String to convert.
	 * @param defaultValue the value to return when the provided value is null or unrecognized.
	 * @return the boolean value corresponding to the passed in String assuming "0", "1", "true", "false", "t", "f", "yes", "no", "y",
	 * 		or "n" (case insensitive).  When a null or unrecognizable String is passed, the defaultValue is returned.
	 */
	public static boolean getStringAsBoolean(String value, boolean defaultValue) {
		boolean result = defaultValue;
		
		if ( value != null ) {
			// Lower-casing and trimming let " YES " and "True" be recognized.
			String trimmedValue = value.toLowerCase().trim();
			
			// Only the words opposite to the default are checked. With a false default, only "1",
			// "true", "t", "yes" and "y" give true. With a true default, only "0", "false", "f",
			// "no" and "n" give false. Anything else, including "", yields the default.
			if ( !defaultValue ) {
				result = ( ( "1".equals(trimmedValue) )
						|| ( "true".equals(trimmedValue) )
						|| ( "t".equals(trimmedValue) )
						|| ( "yes".equals(trimmedValue) )
						|| ( "y".equals(trimmedValue) ) );
			} else {
				result = ( ! ( ( "0".equals(trimmedValue) )
						|| ( "false".equals(trimmedValue) )
						|| ( "f".equals(trimmedValue) )
						|| ( "no".equals(trimmedValue) )
						|| ( "n".equals(trimmedValue) ) ) );
			}
		}
		
		return result;
	}
		
	/**
	 * Returns a String representation of the given array.
	 * A null array is rendered as "null".
	 *
	 * Changes made to this method over the default Object.toString() method:
	 *  - Each element of the array can optionally be bookended by specified String constants
	 *	(eg. if one wanted to put each element in quotes - frontWrapper and backWrapper options)
	 *  - An optional header/trailer added onto the String to indicate the bounds of the array elements.
	 *  	(eg. if one wanted to put the elements in a table, the "{", "}" options)
	 *  - An optional delimiter can be provided to use as a devider between the actual elements in the array.
	 *
	 * @param o the Object to return the String representation of.
	 * @param start the start to place at the beginning of the String.
	 * @param frontWrapper the string to place right before each element of the array.
	 * @param backWrapper the string to place right after each element of the array.
	 * @param delimiter the string to use as a delimiter between each element of the array.
	 * @param end the string to place at the end of the String.
	 * @return a String representation of the given array.
	 */
	public static String arrayToString(final Object[] o, String start, String frontWrapper, String backWrapper, String delimiter, String end) {
		return arrayToString(o, start, frontWrapper, backWrapper, delimiter, end, NULL_INT, NULL_INT);
	}
	
	/**
	 * Returns a String representation of the given array, limited to the elements between startIndex and endIndex (inclusive).
	 * A null array is rendered as "null".
	 *
	 * Changes made to this method over the default Object.toString() method:
	 *  - Each element of the array can optionally be bookended by specified String constants
	 *	(eg. if one wanted to put each element in quotes - frontWrapper and backWrapper options)
	 *  - An optional header/trailer added onto the String to indicate the bounds of the array elements.
	 *  	(eg. if one wanted to put the elements in a table, the "{", "}" options)
	 *  - An optional delimiter can be provided to use as a devider between the actual elements in the array.
	 *
	 * @param o the Object to return the String representation of.
	 * @param start the start to place at the beginning of the String.
	 * @param frontWrapper the string to place right before each element of the array.
	 * @param backWrapper the string to place right after each element of the array.
	 * @param delimiter the string to use as a delimiter between each element of the array.
	 * @param end the string to place at the end of the String.
	 * @param startIndex the first index to include, or -1 for the start of the array.
	 * @param endIndex the last index to include, or -1 for the end of the array.
	 * @return a String representation of the given array.
	 */
	public static String arrayToString(final Object[] o, String start, String frontWrapper, String backWrapper, String delimiter, String end,
			final int startIndex, final int endIndex) {
		StringBuffer sb = new StringBuffer();

		// A null array is rendered as "null".
		if ( o == null ) { sb.append( String.valueOf( o ) ); }
		else {
			// Append the start of the String to the StringBuffer.
			sb.append(start);

			// Find the index within this array to end the processing at.
			int count = ( endIndex == NULL_INT ? o.length : endIndex + 1 );

			// Iterate through the elements of the original array.
			for ( int i = ( startIndex == NULL_INT ? 0 : startIndex ); i < count; i += 1 ) {
				// We have a null, so do not try to use the wrapper.
				if ( o[i] == null ) { sb.append( String.valueOf( o[i] ) ).append( ( i + 1 < count ? delimiter : EMPTY_STRING) ); }
				else {
					// Append the front wrapper, the element, the back wrapper and (unless this is the last element) the delimiter.
					sb.append( frontWrapper ).append( String.valueOf(o[i]) ).append( backWrapper ).append( ( i + 1 < count ? delimiter : EMPTY_STRING) );
				}
			}

			// Append the end String to the StringBuffer to finish the formation of the appropriate String representation.
			sb.append( end );
		}

		// Return the String built up previously as the result.
		return String.valueOf(sb);
	}

	/**
	 * Returns a String representation of the given Array.
	 * The behavior of this method should be equivalent to String.valueOf(Object) if the
	 * passed in Object is neither an array nor a Collection.
	 *
	 * Changes made to this method over the default Object.toString() method:
	 *  [1] Each element of the array is bookended with a double-quote
	 *  [2] A header/trailer added onto the String to indicate the bounds of the array elements.
	 *
	 * @param o the Array to return the String representation of.
	 * @return a String representation of the given Array with elements bookended with double-quotes and surrounded by
	 * 			braces
	 */
	public static String arrayToString(Object o) {
		// For new int[] {1, 2} this yields {"1","2"}.
		return arrayToString( o, "{", "\"", "\"", ",", "}" );
	}

	/**
	 * Returns a String representation of the elements within a given Array or Collection.
	 * The behavior of this method should be equivalent to String.valueOf(Object) if the
	 * passed in Object is neither an array nor a Collection.
	 *
	 * Changes made to this method over the default Object.toString() method:
	 *  - Each element of the array can optionally be bookended by specified String constants
	 *	(eg. if one wanted to put each element in quotes - frontWrapper and backWrapper options)
	 *  - An optional header/trailer added onto the String to indicate the bounds of the array elements.
	 *  	(eg. if one wanted to put the elements in a table, the "{", "}" options)
	 *  - An optional delimiter can be provided to use as a devider between the actual elements in the array.
	 *
	 * @param o the Array to return the String representation of.
	 * @param start the start to place at the beginning of the String.
	 * @param frontWrapper the string to place right before each element of the array.
	 * @param backWrapper the string to place right after each element of the array.
	 * @param delimiter the string to use as a delimiter between each element of the array.
	 * @param end the string to place at the end of the String.
	 * @return a String representation of the elements within a given Array.
	 */
	public static String arrayToString(Object o, String start, String frontWrapper, String backWrapper, String delimiter, String end) {
		String result = null;

		// Primitive arrays are boxed before being converted.
		if ( o instanceof boolean[] ) {
			boolean[] oa = (boolean[]) o;

			Boolean[] oA = new Boolean[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Boolean(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof char[] ) {
			char[] oa = (char[]) o;

			Character[] oA = new Character[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Character(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof byte[] ) {
			byte[] oa = (byte[]) o;

			Byte[] oA = new Byte[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Byte(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof short[] ) {
			short[] oa = (short[]) o;

			Short[] oA = new Short[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Short(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof int[] ) {
			int[] oa = (int[]) o;

			Integer[] oA = new Integer[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Integer(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof long[] ) {
			long[] oa = (long[]) o;

			Long[] oA = new Long[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Long(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof float[] ) {
			float[] oa = (float[]) o;

			Float[] oA = new Float[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Float(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof double[] ) {
			double[] oa = (double[]) o;

			Double[] oA = new Double[oa.length];

			for ( int i = 0; i < oa.length; i += 1 ) { oA[i] = new Double(oa[i]); }

			result = arrayToString( oA, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof Object[] ) {
			// Checked after the primitive cases. Every reference array, including String[], lands
			// here.
			result = arrayToString( (Object[]) o, start, frontWrapper, backWrapper, delimiter, end );
		} else if ( o instanceof Collection) {
			result = CollectionUtil.collectionToString((Collection) o, start, frontWrapper, backWrapper, delimiter, end);
		} else { result = String.valueOf( o ); }
		
		// Return the String.
		return result;
	}

	/**
	 * Returns a String representation of the given byte array. each byte is represented in two characters using
	 * a hexadecimal interpretation. Unsigned conversions are used to handle values like 0xff which would be
	 * erroneously interpreted as -1 if the signed conversion were used.
	 *
	 * @param bytes the quantity to convert
	 * @param delimiter the value to delimit each pair of hex characters with.
	 * @return the String representation of the byte array.
	 */
	public static String toHexString(final byte[] bytes, final String delimiter) {
		String result = null;

		if ( bytes != null ) {
			char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
			StringBuilder result_ = new StringBuilder();
	
			int hexInt = 0;
	
			for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
				// Add the delimiter between the hex string representations of bytes.
				result_.append( byteIndex == 0 ? EMPTY_STRING : delimiter );
	
				// Masking gives the unsigned value, so bytes {10, -1} with ":" print as "0A:FF". A
				// null array returns null and an empty one returns "".
				hexInt = bytes[byteIndex] & 0xFF;
	
				result_.append( digits[hexInt / 16] ).append( digits[hexInt % 16] );
			}
	
			result = result_.toString();
		}
		
		// Return the result as a String.
		return result;
	}

	
	/**
	 * Generates a unique 7-character lower-case String not found in "inStrings".
	 * The comparison is case sensitive.
	 * If a unique String cannot be found, null is returned.
	 * @param inStrings the Strings to find an unique String relative to.
	 * @return a unique String when found or null if unable to find a unique String.
	 */
	public static String getUniqueString(final String[] inStrings) {
		char[] result = "aaaaaaa".toCharArray();
		
		// Candidates run aaaaaaa, aaaaaab, through aaaaaaz, then aaaaaba, and the first one absent
		// from the input is returned. A null or empty input returns "aaaaaaa" at once.
		if ( !CollectionUtil.isNullOrEmpty(inStrings) ) {
			String[] copyOfStrings = new String[inStrings.length];
			System.arraycopy(inStrings, 0, copyOfStrings, 0, inStrings.length);
			// binarySearch needs sorted input, so a sorted copy is searched and the caller's array
			// keeps its order. The comparison is case-sensitive, so "AAAAAAA" does not block
			// "aaaaaaa".
			Arrays.sort(copyOfStrings);
	
			int index = Arrays.binarySearch(copyOfStrings, new String(result));
	
			while ( index >= 0 ) {
				boolean stillGoing = incrementLowerCaseCharArray(result);
				
				if ( !stillGoing ) {
					// Reached only when all 26^7 candidates are taken.
					result = null;
					break;
				}
				
				index = Arrays.binarySearch(copyOfStrings, new String(result));
			}
		}
	
		return ( result == null ? null : new String(result) );
	}

	/**
	 * Generates a number of unique 7-character lower-case Strings not found in "inStrings".
	 * The comparison is case sensitive.
	 * If a unique String cannot be found, null is inserted in the resultant String array
	 * @param inStrings the Strings to find an unique Strings relative to.
	 * @param count the number of unique Strings desired
	 * @return an array of unique String when found or null if unable to find a unique String.
	 */
	public static String[] getUniqueStrings(final String[] inStrings, final int count) {
		char[] result = "aaaaaaa".toCharArray();
		
		// A negative count gives an empty array. When inStrings is null or empty, every slot is
		// returned null.
		String[] resultArray = new String[ ( count >= 0 ? count : 0 ) ];
		
		if ( ( count > 0 ) && ( !CollectionUtil.isNullOrEmpty(inStrings) ) ) {
			String[] copyOfStrings = new String[inStrings.length];
			System.arraycopy(inStrings, 0, copyOfStrings, 0, inStrings.length);
			Arrays.sort(copyOfStrings);
	
			for ( int resultIndex = 0; resultIndex < resultArray.length; resultIndex++ ) {
				int index = Arrays.binarySearch(copyOfStrings, new String(result));
			
				while ( index >= 0 ) {
					boolean stillGoing = incrementLowerCaseCharArray(result);
					
					if ( !stillGoing ) {
						result = null;
						break;
					}
					
					index = Arrays.binarySearch(copyOfStrings, new String(result));
				}
			
				resultArray[resultIndex] = ( result == null ? null : new String(result) );
			
				// Advancing past the value just stored gives each slot a different string. With
				// input {"aaaaaaa"} and count 2 the results are "aaaaaab" and "aaaaaac". A null
				// result makes this increment fail, which ends the loop and leaves the remaining
				// slots null.
				boolean stillGoing = incrementLowerCaseCharArray(result);
				
				if ( !stillGoing ) {
					break;
				}
			}
		}

		return resultArray;
	}

	
	/**
	 * Capitalizes the first character in the given String.  No whitespace trimming is performed.
	 * Null Strings and empty Strings are returned unmodified.
	 * @param inString the String to capitalize.
	 * @return the String with the first character capitalized; null and empty Strings are returned unmodified.
	 */
	public static String capitalizeString(final String inString) {
		String result = inString;
		
		if ( !isNullOrEmpty(inString) ) {
			if ( inString.length() == 1 ) {
				result = inString.toUpperCase();
			} else {
				result = inString.substring(0, 1).toUpperCase() + inString.substring(1);
			}
		}
		
		return result;
	}


	/**
	 * Returns the camelCased version of the passed-in String value.  Assumes each word is separated by an underscore.
	 * @param inString the tokenized string.
	 * @param initCap true if the first letter of the camelCased String should be capitalized.
	 * @return the camelCased version of the passed-in String value.  Assumes each word is separated by an underscore.
	 */
	public static String camelCaseString(final String inString, final boolean initCap) {
		String result = null;

		if ( inString != null ) {
			// Tokenize string based on underscores.
			String[] tokens = inString.split("_");

			StringBuilder sb = new StringBuilder();

			// Start by assuming the first token will be the first one processed.
			boolean firstToken = true;

	        // "FOO_BAR" gives "fooBar", or "FooBar" with initCap. An empty token from a leading or
	        // doubled underscore appends nothing but still uses up the first-token slot, so "_foo"
	        // gives "Foo" even when initCap is false.
	        for ( String token : tokens ) {
				// Lower-case the token.
	        	String lowerCaseToken = token.toLowerCase();

				// Append the token, capitalized unless it's the first one and initCap is false.
				sb.append( (firstToken && !initCap) ? lowerCaseToken : capitalizeString(lowerCaseToken) );

				// Invert our first token flag.
				firstToken = false;
			}

			result = sb.toString();
		}

		return result;
	}
	
	/**
	 * Formats the passed-in String so that the String should be useable directly in JavaScript.
	 * @param inString the String to format for JavaScript use.
	 * @return the passed-in String so that the String should be useable directly in JavaScript.
	 */
	public static String escapeStringForJavaScript(final String inString) {
		String result = null;
		
		if ( inString != null ) {
			String escapedString = inString;
			// Backslashes are doubled first, so the backslashes added by the later replacements
			// are not doubled again. In a regex replacement each literal backslash must itself be
			// written twice.
			escapedString = escapedString.replaceAll("\\\\", "\\\\\\\\");
			escapedString = escapedString.replaceAll("'", "\\\\'");
			escapedString = escapedString.replaceAll("\"", "\\\\\"");
			// The CR LF pair is replaced before lone CR or LF, so it becomes a single \n rather
			// than two.
			escapedString = escapedString.replaceAll("\\r\\n", "\\\\n");
			escapedString = escapedString.replaceAll("[\\r\\n]", "\\\\n");
			
			result = escapedString;
		}
		
		return result;
	}

	
	/**
	 * Increments the provided char[] by one letter, and returns a flag telling
	 * if successful.
	 * @param charArray the char[] to be incremented
	 * @return a flag telling if successful.
	 */
	private static boolean incrementLowerCaseCharArray(char[] charArray) {
		int index = -1;
		if ( charArray != null ) {
			// Working on a copy means the caller's array changes only when the increment succeeds.
			char[] copyOfCharArray = new char[charArray.length];
			System.arraycopy(charArray, 0, copyOfCharArray, 0, charArray.length);
		
			// Carries from the rightmost character: 'z' wraps to 'a' and the character to its left
			// is bumped, so "aaaaaaz" becomes "aaaaaba".
			for ( index = (charArray.length) - 1; index >= 0; index-- ) {
				copyOfCharArray[index]++;

				if ( copyOfCharArray[index] > 'z' ) {
					copyOfCharArray[index] = 'a';
				} else {
					break;
				}
			}
			
			// index ends at -1 only when every character wrapped, as with "zzzzzzz". The input is
			// then left unchanged and false is returned. A null array also returns false.
			if ( index >= 0 ) {
				System.arraycopy(copyOfCharArray, 0, charArray, 0, charArray.length);
			}
		}
		return ( index >= 0 ? true : false );
	}

	/**
	 * Returns the printStackTrace() String associated with the passed in Throwable.
	 * @param t the Throwable to return the trace String for.
	 * @return the printStackTrace() String associated with the passed in Throwable.
	 */
	public static final String getStackTrace(Throwable t) {
		if ( t == null ) {
			return null;
		}

		String result = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    PrintStream ps = new PrintStream(new BufferedOutputStream(baos));
		t.printStackTrace(ps);
		// The flush pushes the buffered bytes into baos. Without it, the captured trace could be
		// cut short.
		ps.flush();

		try { result = new String(baos.toByteArray(), DEFAULT_ENCODING); }
		catch (UnsupportedEncodingException e) {
			// Fall back on the message within the Exception.
			result = t.getMessage();
		}
		
		return result;
	}

	/**
	 * Returns the given text string encoded into the numeric html entity format that only uses
	 * the value (no names so that parsing does not have to be aware of the HTML spec in addition
	 * to the numeric encoding generated by this method).
	 *
	 * @param s the string to convert
	 * @return s encoded into the numeric html entity format that only uses the value.
	 */
	public static String htmlEntityEncode(String s) {
		final StringBuffer buf = new StringBuffer();

		// A null input gives a length of -1, so the loop never runs and the result is "".
		final int len = (s == null ? -1 : s.length());
		
		for ( int i = 0; i < len; i++ ) {
			// Only process if the input String is not null.
			if ( s != null ) {
				final char c = s.charAt(i);
				
				if ( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' ) ) {
					buf.append(c);
				} else {
					// Every other character is written as its decimal UTF-16 code unit, so a space
					// becomes "&#32;". A character outside the Basic Multilingual Plane becomes
					// two entities, one per surrogate.
					buf.append("&#" + ( (int) c) + ";");
				}
			}
		}
		
		return buf.toString();
	}

	/**
	 * Generates and returns a string of escaped Unicode codes that can be
	 * processed by eval().
	 *
	 * @param s the string to process
	 * @param preserveAscii appends non-escaped ASCII characters to return value when true. (e.g. \u0041 -> A)
	 * @param useHtmlFormat if true, uses html entity format for non-ASCII values.
	 * @return the string of escaped Unicode codes.
	 */
	public static String getUnicodeRepresentation(final String s,
		final boolean preserveAscii,
		final boolean useHtmlFormat)
	{
		if (s == null) {
			return null;
		}
		byte[] b = null;

		try {
			// "UnicodeLittle" writes a two-byte byte order mark, then each char as two bytes with
			// the low byte first. 'A' becomes 41 00.
			b = s.getBytes("UnicodeLittle");
		} catch (final UnsupportedEncodingException e) { /* fall through */ }
		
		if (b == null) {
			// If we did not find a byte array, we return a null.
			return null;
		}

		final String[] hex = convertByteArrayToHexArray(b);
		final StringBuffer result = new StringBuffer();

		// An empty string encodes to the byte order mark alone, so nothing is appended and "" is
		// returned.
		if (hex.length > 2 && hex.length % 2 == 0) {
			// The first two bytes hold the byte order mark, so they are skipped.
			for (int i = 2; i < hex.length; i += 2) {
				// A U+FEFF character inside the text encodes as ff fe and is dropped.
				if ((hex[i + 1].equals("fe")) && (hex[i].equals("ff"))) {
					continue;
				}

				// A high byte of 00 covers every code below 0x100, so Latin-1 letters such as é
				// are kept as themselves, not only ASCII.
				if ((preserveAscii) && (hex[i + 1].equals("00"))) {
					// preserve ASCII values
					result.append((char) Integer.parseInt(hex[i], 16));
				} else if (useHtmlFormat) {
					// hex[i + 1] is the high byte, so the code is written high byte then low. 'A'
					// gives 0041, with lower-case hex digits.
					result.append("&#x").append(hex[i + 1]).append(hex[i]).append(";");
				} else {
					result.append("\\u").append(hex[i + 1]).append(hex[i]);
				}
			}
		}

		// Return the result as a String.
		return result.toString();
	}

	/**
	 * Convert a byte array to an array of 2-char hex string.
	 *
	 * @param b
	 *            the byte array to convert
	 * @return a 2 char per array entry hex string array
	 */
	private static String[] convertByteArrayToHexArray(final byte[] b) {
		final String[] s = new String[b.length];

		for (int i = 0; i < b.length; i++) {
			// converting from signed to unsigned
			s[i] = Integer.toHexString( ( b[i] < 0 ? 256 + b[i] : b[i] ) );

			// Pads a single hex digit, so 5 becomes "05".
			if ((s[i].length() % 2 != 0)) {
				s[i] = "0" + s[i];
			}
		}
		
		return s;
	}
	
	/**
	 * Converts the passed-in String to a locale using underscore or dash as a delimiter.  Locale of the form "en_US_v1" will be interpreted as
	 * using a language of "en", a country of "US" and a variant of "v1".
	 * @param localeString the String with the locale.
	 * @return the Locale associated with the passed-in String.  Returns null when provided a null or empty String.
	 */
	public static final Locale convertStringToLocale(final String localeString) {
		Locale locale = null;
		
		if ( !isNullOrEmpty(localeString) ) {
			// Either '_' or '-' separates the parts, so "en-US" and "en_US" give the same Locale.
			// Parts after the third are ignored.
			String[] localeParts = localeString.split("\\_|-");
			
			locale = new Locale(localeParts[0], localeParts.length > 1 ? localeParts[1] : "", localeParts.length > 2 ? localeParts[2] : "");
		}
		
		return locale;
	}
	
	/**
	 * Reverses the tokens in the input string. Multiple, consecutive delimiters result in an empty token.
	 *
	 * For example, reverseTokens("a,b,,c,,", ",") will result in ",,c,,b,a" and reverseTokens(",a,b,", ",") results in ",b,a,"
	 *
	 * @param input string of tokens to be reversed.
	 * @param delimiter the delimiters that define the tokens in the input string.
	 * @return the reversed string of tokens.
	 */
	public static String reverseTokens(final String input, final String delimiter) {
		if (input == null) {
			return null;
		}

		if (delimiter == null) {
			return input;
		}

		// Will house the result String.
		StringBuilder result = null;

		// A list of tokens that were in the input String.
		ArrayList<String> tokens = new ArrayList<String>();

		// A list of delimiters that were in the input String.
		ArrayList<String> delimiters = new ArrayList<String>();

		// Matcher that facilitates the parsing of the input String into squences that are used to construct the result String.
		final Pattern pattern = Pattern.compile(delimiter);
		// delimiter is a regular expression, so characters such as '.' or '|' must be escaped to
		// be taken literally.
		final Matcher matcher = pattern.matcher(input);

		// Variable that keeps track of the position within the input String for parsing.
		int position = 0;
		
		// Iterate through each of the matches from the parser.
		while ( matcher.find() ) {
			// Add the most recent delimiter to the list.
			delimiters.add( matcher.group() );

			// Add the most recent token to the list.
			tokens.add( input.substring(position, matcher.start()) );

			// Moving the position along the input String.
			position = matcher.end();
		}

		// Add the last token to the list.
		tokens.add( input.substring(position) );

		// Initialize the result String.
		result = new StringBuilder();
		// There is always one more token than there are delimiters. Tokens are taken from the back
		// while delimiters keep their original order, so "a;b,c" with "[,;]" gives "c;b,a".
		int size = delimiters.size();

		// Add the token-delimiter pairs to the result String in reverse order.
		for ( int i = 0; i < size; i += 1 ) { result.append( tokens.get(size - i) ).append( delimiters.get(i) ); }

		// Add the first token to the result String.
		result.append( tokens.get(0) );

		// Returns the result as a String.
		return result.toString();
	}

	/**
	 * Removes all of the chars that match the given char from the given String. Does not check for null String
	 * references.
	 * @param originalString the String to remove chars from.
	 * @param charToRemove the char to remove from the original String.
	 * @return the resultant String with all the chars removed.
	 */
	public static final String removeChar(final String originalString, final char charToRemove) {
		final StringBuilder revisedString = new StringBuilder();

		for ( int i = 0; i < originalString.length(); i += 1 ) {
			if ( originalString.charAt(i) != charToRemove ) { revisedString.append( originalString.charAt(i) ); }
		}

		return revisedString.toString();
	}

	/**
	 * String arguments in the form "%ENVIRONMENT_VARIABLE%" anywhere within the passed-in "stringToExpand" will be replaced with corresponding
	 * environment variable values (empty values where variable does not exist).
	 * @param stringToExpand the String to replace recognized variables within.
	 * @return the modified String.
	 */
	public static final String expandStringWithEmbeddedEnvironmentVariables(final String stringToExpand) {
		// Null and "" are returned as given.
		if ( isNullOrEmpty(stringToExpand) ) {
			return stringToExpand;
		}
		
		// Create the matcher to utilize to locate variable instances within the string.
		final Matcher matcher = ENVIRONMENT_VARIABLE_PATTERN.matcher(stringToExpand);

		// Create a StringBuilder to use in building up the resulting String.
		final StringBuilder newValue = new StringBuilder();
		
		// Keep track of where we left off.
		int lastEndIndex = 0;
		
		// For each of the found variables...
		while ( matcher.find() ) {
			// The pattern needs at least one name character, so "%%" stays as text. An unset
			// variable expands to "", so "%X%/y" with X unset gives "/y".
			final int startIndex = matcher.start();
			
			// Add on this stop if not run this far yet.
			if ( lastEndIndex < startIndex ) {
				newValue.append( stringToExpand.substring(lastEndIndex, startIndex) );
			}
			
			// Add the environment variable value.
			newValue.append( nullToEmpty( System.getenv( matcher.group(1) ) ) );
			
			// Update the last end index.
			lastEndIndex = matcher.end();
		}

		// If we have something to add on the end...do so.
		if ( lastEndIndex < stringToExpand.length() ) {
			newValue.append( stringToExpand.substring(lastEndIndex, stringToExpand.length()) );
		}
		
		// Return the newly built up String.
		return newValue.toString();
	}
	
	/**
	 * Creates a Collection of Longs from the passed in String.
	 *
	 * For Example:
	 * 	"1,2,3" will result in a Collection of 3 elements: 1, 2 and 3.
	 * 	"1-5,6,7" will result in a Collection of 7 elements: 1, 2, 3, 4, 5, 6 and 7.
	 *
	 * @param longStringList the List of longs in String form.
	 * @return a List of longs created from the passed in String.
	 */
	public static final Collection<Long> parseLongList(final String longStringList) {
		final Collection<Long> longList = new ArrayList<Long>();

		// A null input throws NullPointerException here. Values keep the order in which they are
		// first seen, and repeats are dropped.
		final String[] longSplits = longStringList.split("(,|;)");

		if ( !CollectionUtil.isNullOrEmpty(longSplits) ) {
			for ( final String longSplit : longSplits ) {
				final String adjustedLongSplit = StringUtil.nullToEmpty(longSplit);

				try {
					// parseLong accepts a leading minus, so "-5" parses as -5 rather than as a
					// range.
					final long capturedLong = Long.parseLong(adjustedLongSplit);						
					if ( !longList.contains(capturedLong) ) {
						longList.add(capturedLong);
					}
				} catch (NumberFormatException nfEx) {
					// Tokens that do not split into exactly two parts are skipped silently, so "",
					// " 2", "abc" and "1-2-3" add nothing. A two-part token with a non-number,
					// such as "a-b", throws NumberFormatException out of this method.
					final String[] longRangeSplits = adjustedLongSplit.split("-");

					if ( !CollectionUtil.isNullOrEmpty(longRangeSplits) ) {
						// We should only have two values in this array.
						if ( longRangeSplits.length == 2 ) {
							final long rangeA = Long.parseLong( longRangeSplits[0] );
							final long rangeB = Long.parseLong( longRangeSplits[1] );

							// Either order works: "5-1" adds 1 through 5.
							final long minRange = Math.min(rangeA, rangeB);
							final long maxRange = Math.max(rangeA, rangeB);

							for ( long current = minRange; current <= maxRange; current += 1 ) {
								if ( !longList.contains(current) ) {
									longList.add(current);
								}								
							}
						}
					}
				}						
			}
		}
		
		return longList;
	}
	
	/**
	 * Creates a SortedSet of Longs from the passed in String.
	 * Note that ranges that imply inclusion of more than Integer.MAX_VALUE values will throw an IllegalArgumentException.
	 *
	 * For Example:
	 * 	"1,2,3" will result in a Collection of 3 Longs: 1, 2 and 3.
	 * 	"1-5,6,7" will result in a Collection of 7 Longs: 1, 2, 3, 4, 5, 6 and 7.
	 *
	 * @param numericList the List of longs in String form.
	 * @return a SortedSet of longs created from the passed in String.
	 * @throws IllegalArgumentException when provided an extremely large range or a String of unrecognizable format.
	 */
	public static final SortedSet<Long> parseLongSet(final String numericList) {
		// The set keeps only the string and its limits and derives every value on demand. Every
		// mutator throws UnsupportedOperationException.
		return new SortedLongSet(numericList);
	}
	
	
	/**
	 * Sorted Set implementation of parsed numeric numericList as a String.
	 * Note that this set permits only numericList up to Integer.MAX_VALUE in size currently, and that non-numeric elements, negative numbers,
	 * or numbers larger than Long.MAX_VALUE will result in IllegalArgumentExceptions.
	 */
	private static final class SortedLongSet implements SortedSet<Long> {
		/**
		 * Regular Expression Pattern matching the whole generic numeric numericList String.
		 */
		private static final Pattern WHOLE_STRING_PATTERN =  Pattern.compile("^[0-9]+(\\-[0-9]+)?((\\,|\\;)[0-9]+(\\-[0-9]+)?)*$");
		
		/**
		 * Regular Expression Pattern used to match single Long values or Long value ranges within the Set Strings.
		 */
		private static final Pattern SINGLE_OR_RANGE_PATTERN = Pattern.compile("(([0-9]+)(\\-([0-9]+))?)(\\,|\\;|$)");

		/**
		 * The numericList String as passed into the constructor.
		 */
		private final String numericList;
		
		/**
		 * The size of the Set (includes range inclusions, but not duplicates) determined on construction.
		 */
		private final int size;
		
		/**
		 * Will not read String input prior to this index (default is 0, and this should be the default for this purpose).
		 * Determined on construction when provided, where null implies 0.
		 */
		private final int startIndex;
		
		/**
		 * Will stop reading String at this index (default is number.length() - 1).
		 * Determined on construction when provided, where null implies number.length() - 1.
		 */
		private final int endIndex;
		
		/**
		 * Any value in this Set must be at least as large as this value (default Long.MIN_VALUE).
		 * Determined on construction when provided, where null implies Long.MIN_VALUE.
		 */
		private final long firstValid;
		
		/**
		 * Any value in this Set must be smaller than this value (default Long.MAX_VALUE).
		 * Determined on construction when provided, where null implies Long.MAX_VALUE.
		 */
		private final long lastValid;
		
		/**
		 * Constructor.
		 * @param numericList the numeric list to parse.
		 */
		public SortedLongSet(final String numericList) {
			// The public form checks the whole string and applies no position or value limits.
			this(numericList, true, null, null, null, null);
		}
		
		/**
		 * Constructor.
		 * @param numericList the numeric list to parse.
		 * @param checkWholeRegEx teh value of whether or not to process the whole regular expression.
		 * @param startIndex the index in the String to start reading at, or null for 0.
		 * @param endIndex the index in the String to stop reading at, or null for the end of the String.
		 * @param firstValid the smallest value contained, or null for no lower limit.
		 * @param lastValid the exclusive upper limit of contained values, or null for no upper limit.
		 */
		@SuppressWarnings("boxing")
		private SortedLongSet(final String numericList, final boolean checkWholeRegEx, final Integer startIndex, final Integer endIndex, final Long firstValid,
			final Long lastValid)
		{
			// Sub-set views pass false because they reuse this set's string, which has already
			// passed this check. The pattern admits only unsigned digits, a single dash between
			// two numbers, and ',' or ';' separators, with no spaces. "1-5;7" passes; "-3" and "1,
			// 2" do not.
			if ( checkWholeRegEx ) {
				// Create the regular expression Matcher to use to validate the overall structure of the String.
				final Matcher wholeStringMatcher = WHOLE_STRING_PATTERN.matcher(numericList);
				
				// The String is invalid...complain.
				if ( !wholeStringMatcher.matches() ) {
					throw new IllegalArgumentException("'numericList' argument does not correspond to a String of recognizable format.");
				}
			}
			
			// Count all contained values.
			final Matcher singleOrRangeMatcher = SINGLE_OR_RANGE_PATTERN.matcher(numericList);
			
			long totalNumbers = 0L;
			
			// Store the numericList for later use.
			this.numericList = numericList;

			// Store the extra parameters provided (if any).
			this.startIndex = ( startIndex == null ? 0 : startIndex );
			// A null endIndex means the last character, so the whole string is read.
			this.endIndex = ( endIndex == null ? numericList.length() - 1 : endIndex );
			this.firstValid = ( firstValid == null ? Long.MIN_VALUE : firstValid );
			// firstValid is an inclusive lower limit and lastValid an exclusive upper limit. A
			// value must satisfy firstValid <= v < lastValid.
			this.lastValid = ( lastValid == null ? Long.MAX_VALUE : lastValid );

			// Flag used to indicate whether the first time through the loop (in which case lookup mode differs slightly from all other iterations).
			boolean firstTry = true;
			
			// Flag used to indicate whether the starting point has been reached when parsing up to a fromElement.
			boolean foundStart = false;
			
			// The first search begins at startIndex and later searches continue from the previous
			// match. Matching stops once a match starts beyond endIndex, which is how a sub-set
			// view reads only its slice of the shared string. Group 2 holds a single value or a
			// range start, and group 4 holds the range end or is empty.
			while ( ( firstTry ? singleOrRangeMatcher.find(this.startIndex) : singleOrRangeMatcher.find() )
				&& singleOrRangeMatcher.start() <= this.endIndex ) {
				// Flip the $firstTry flag to indicate the first attempt is over.
				firstTry = false;
				
				// Grab the first group for the single or lower range value (could be same or all that exists if no upper range value).
				final String singleOrRangeStartString = singleOrRangeMatcher.group(2);
				
				// Grab the second (optional) group for the range upper boundary value.
				final String rangeEndString = singleOrRangeMatcher.group(4);

				// We have a single value (no upper bound value).
				if ( StringUtil.isNullOrEmpty(rangeEndString) ) {
					// We have a value that we may need to check against the limits in order to determine whether to add it to the total.
					if ( firstValid != null || lastValid != null ) {
						// We have range limits, so we need to check the value against them.
						final long single;
						
						try { single = Long.parseLong(singleOrRangeStartString); }
						catch (NumberFormatException nfex) {
							throw new IllegalArgumentException(String.format("Unable to parse value [ %1$s ] representing single number as a Long.",
								singleOrRangeStartString), nfex);							
						}
						
						// Check against the upper limit and stop if we've reached it.
						if ( lastValid != null && single >= lastValid ) {
							break;
						}
						
						// Check whether we've reached the lower limit.
						if ( firstValid != null && !foundStart && single >= firstValid ) {
							// We've found the start point.
							foundStart = true;
						}
					}

					// Only add it to the running total when we have no lower limit at all or we've reached the lower limit.
					if ( firstValid == null || foundStart ) {
						++totalNumbers;
					}
				} else {
					// We have a lower and upper bound value, so see if we have limits to check against.		
					final long rangeStart;
					
					try { rangeStart = Long.parseLong(singleOrRangeStartString); }
					catch (NumberFormatException nfex) {
						throw new IllegalArgumentException(String.format("Unable to parse value [ %1$s ] representing start of range as a Long.",
							singleOrRangeStartString), nfex);							
					}
					
					// Check against the upper limit and stop if we've reached it.
					if ( lastValid != null && rangeStart >= lastValid ) {
						break;
					}
				
					// Parse the end of the range as a long integer.
					final long rangeEnd;
					
					try { rangeEnd = Long.parseLong(rangeEndString); }
					catch (NumberFormatException nfex) {
						throw new IllegalArgumentException(String.format("Unable to parse value [ %1$s ] representing end of range as a Long.",
							rangeEndString), nfex);							
					}
					
					// Check to ensure we do not have a negative range.
					if ( rangeEnd < rangeStart ) {
						throw new IllegalArgumentException(String.format("Encountered illegal (negative) range between [ %1$s ] and [ %2$s ].",
							rangeStart, rangeEnd));							
					}
					
					// A range that reaches firstValid anywhere counts as the start, even when it
					// begins below it. The clipping below then drops the part under the limit.
					if ( firstValid != null && !foundStart && ( rangeStart >= firstValid || rangeEnd >= firstValid ) ) {
						// We've found the start point.
						foundStart = true;
					}
					
					// Add the elements represented by the range to the running total, clipped to the limits (when provided).
					totalNumbers += ( Math.min(rangeEnd, lastValid == null ? rangeEnd : lastValid - 1) - Math.max( rangeStart,
						firstValid == null ? rangeStart : firstValid ) + 1L );
					
					// When we've reached the upper limit, we know we should stop the search.
					if ( lastValid != null && rangeEnd >= lastValid ) {
						break;
					}
				}
				
				// The running total is a long, so it can pass Integer.MAX_VALUE before this check
				// and before the int cast below. "0-3000000000" throws here.
				if ( ( totalNumbers ) > Integer.MAX_VALUE ) {
					throw new IllegalArgumentException(String.format("String implies containment of more unique numbers (current total: %1$s) beyond maximum Integer value (%2$s).",
						totalNumbers, Integer.MAX_VALUE));
				}
			}

			// Store the final size.
			this.size = (int) totalNumbers;
		}
		
		/**
		 * Null means the Longs use their natural ordering.
		 */
		@Override public final Comparator<? super Long> comparator() { return null; }

		/**
		 * Verifies that the given values are non-null and within the bounds of this Set.
		 * @param paramNames the List of parameter names (used only in producing error messages).
		 * @param values the $Long values to check.
		 * @return the first and last values of this Set (in that order).
		 * @throws IllegalArgumentException when the Set is empty, when a value is outside of the range of the Set or when a null reference is
		 * 		passed for a value.
		 */
		private final long[] ensureWithinBounds(final String[] paramNames, @SuppressWarnings("boxing") final Long[] values) {
			// This is checked first because first() and last() below throw NoSuchElementException
			// on an empty set. Here that case becomes an IllegalArgumentException instead.
			if ( isEmpty() ) {
				throw new IllegalArgumentException("Parameter is outside of bounds because set is empty.");
			}

			// Verify each of the values is not null.
			for ( int i = 0; i < paramNames.length; i += 1 ) {
				if ( values[i] == null ) { throw new IllegalArgumentException( String.format("'%1$s' may not be passed a null reference.", paramNames[i]) );	}
			}

			// Verify each of the values is not too small.
			final Long first = first();
			for ( int i = 0; i < paramNames.length; i += 1 ) {
				// values[i] unboxes, and the loop above has already rejected nulls.
				if ( values[i] < first ) {
					throw new IllegalArgumentException(String.format("'%1$s' represents a value (%2$s) before the minimum contained in this set (%3$s).",
						paramNames[i], values[i], first));
				}
			}

			// Verify each of the values is not too large.
			final Long last = last();
			for ( int i = 0; i < paramNames.length; i += 1 ) {
				if ( values[i] > last ) {
					throw new IllegalArgumentException(String.format("'%1$s' represents a value (%2$s) beyond the maximum contained in this set (%3$s).",
						paramNames[i], values[i], last));
				}
			}

			return new long[] { first, last };
		}

		@SuppressWarnings("boxing")
		@Override public final Long first() {
			if ( this.isEmpty() ) {
				throw new NoSuchElementException("Set is empty.");
			}

			// Create the Matcher to attempt found on the raw String.
			final Matcher m = SINGLE_OR_RANGE_PATTERN.matcher(this.numericList);

			// Move the Matcher to the first find sequence.
			m.find(startIndex);
			
			// Grab the first group for the single or lower range value (could be same or all that exists if no upper range value).
			final String numberString = m.group(2);
			
			// A defined minimum can fall within the first range, or in a gap before the first value.
			try { return Math.max(this.firstValid, Long.parseLong(numberString)); } 
			catch (NumberFormatException nfex) {
				throw new NumberFormatException(String.format("Unable to first number in String list [ %1$s ] as Long.", m.group()));
			}
		}

		@SuppressWarnings("boxing")
		@Override public final SortedSet<Long> headSet(final Long toElement) {
			this.ensureWithinBounds(new String[] { "toElement" }, new Long[] { toElement });

			// Find the upper index at which to end the sub-set (null for the end of the String).
			Integer subSetEnd = null;
			
			// Perform find to move to first/only element in String.
			// Move the Matcher to the first find sequence.
			final Matcher m = SINGLE_OR_RANGE_PATTERN.matcher(this.numericList);
			boolean firstTry = true;
			
			// Iterate through all of the matches until we've found all of them.
			while ( firstTry ? m.find(startIndex) : m.find() ) {
				// All future find() determinations are to be straightforward.
				firstTry = false;
				
				// Grab the first group for the single or lower range value (could be same or all that exists if no upper range value).
				final long singleOrRangeStart = Long.parseLong(m.group(2));

				if ( singleOrRangeStart >= toElement ) {
					// Stop where the single or range start has been reached.
					subSetEnd = m.start() - 1;
					break;
				}
			}
			
			// toElement becomes the exclusive upper limit, so a range that straddles it is cut
			// short: headSet(4) over "1-10" holds 1 to 3.
			return new SortedLongSet(this.numericList, false, this.startIndex, subSetEnd, this.firstValid, toElement);
		}

		@SuppressWarnings("boxing")
		@Override public final Long last() {
			if ( this.isEmpty() ) {
				throw new NoSuchElementException("Set is empty.");
			}

			// Create the Matcher to attempt found on the raw String.
			final Matcher m = SINGLE_OR_RANGE_PATTERN.matcher(this.numericList);

			// Walk the String backwards until we find a '-', ',' or ';' (or run past the beginning of the String).
			int pos = this.endIndex;

			// The decrement happens before the first character is read, so the character at
			// endIndex itself is never examined. This lets an endIndex that rests on a delimiter,
			// as headSet and subSet produce, still reach the number before it. For "1-5,7" with
			// endIndex 4 the walk stops on the ',' at 3. For "1-5" with endIndex 2 it stops on the
			// '-' at 1.
			for ( char c = ' '; pos >= 0 && c != '-' && c != ',' && c != ';'; c = ( pos >= 0 ? this.numericList.charAt(pos) : ' ' ) ) {
				pos -= 1;
			}
			
			// Move forward one past the character we matched on.
			pos += 1;
			
			// Move the Matcher to the last find sequence.
			m.find(pos);
			
			// Grab the first group for the single or lower range value (could be same or all that exists if no upper range value).
			final String numberString = m.group(2);

			// lastValid is exclusive, hence the minus one. When the walk stopped on a '-', group 2
			// here is the upper end of the range, so "1-5" yields 5, or 4 when lastValid is 5.
			try { return Math.min(this.lastValid-1, Long.parseLong(numberString)); } 
			catch (NumberFormatException nfex) {
				throw new NumberFormatException(String.format("Unable to parse last numeric value in String list [ %1$s ] as Long.", numberString));
			}
		}

		@SuppressWarnings("boxing")
		@Override public final SortedSet<Long> subSet(final Long fromElement, final Long toElement) {
			this.ensureWithinBounds(new String[] { "fromElement", "toElement" }, new Long[] { fromElement, toElement });

			// This runs after the bounds test, so an out-of-range argument is reported before an
			// inverted pair.
			if (fromElement > toElement) {
				throw new IllegalArgumentException(String.format("Invalid 'fromElement' value (%1$s).  Must be less than or equal to 'toElement' value (%2$s).",
					fromElement, toElement));
			}
			
			// Find the lower/upper index at which to start the sub-set.
			final Integer subSetStart;
			final Integer subSetEnd;
			
			// Perform find to move to first/only element in String.
			// Move the Matcher to the first find sequence.
			final Matcher m = SINGLE_OR_RANGE_PATTERN.matcher(this.numericList);
			boolean firstTry = true;
			
			// Iterate through all of the matches until we've found all of them.
			{
				Integer tmpSubSetStart = null;
				Integer tmpSubSetEnd = null;
				
				while ( firstTry ? m.find(startIndex) : m.find() ) {
					// All future find() determinations are to be straightforward.
					firstTry = false;
					
					// Grab the first group for the single or lower range value (could be same or all that exists if no upper range value).
					final long singleOrRangeStart = Long.parseLong(m.group(2));
					
					// The first match starting at or after fromElement begins the sub-set.
					if ( tmpSubSetStart == null && singleOrRangeStart >= fromElement ) {
						tmpSubSetStart = m.start();
					}

					if ( singleOrRangeStart >= toElement ) {
						// Stop where the single or range start has been reached.
						tmpSubSetEnd = m.start() - 1;
						break;
					}

					long rangeEnd;

					if ( !StringUtil.isNullOrEmpty(m.group(4)) ) {
						rangeEnd = Long.parseLong( m.group(4) );
					} else {
						rangeEnd = singleOrRangeStart;
					}

					// A range that starts below fromElement but reaches it also begins the
					// sub-set. The fromElement passed as the lower limit below then trims the part
					// under it.
					if ( tmpSubSetStart == null && rangeEnd >= fromElement ) {
						// We should start the matches within this group.
						tmpSubSetStart = m.start();
					}
				}
				
				subSetStart = tmpSubSetStart;
				subSetEnd = tmpSubSetEnd;
			}

			// A start of 0 is passed as null, and the constructor treats both as 0. fromElement
			// becomes the inclusive lower limit and toElement the exclusive upper limit.
			return new SortedLongSet(this.numericList, false, subSetStart.intValue() == 0 ? null : subSetStart, subSetEnd, fromElement, toElement);
		}

		@SuppressWarnings("boxing")
		@Override public final SortedSet<Long> tailSet(final Long fromElement) {
			this.ensureWithinBounds(new String[] { "fromElement" }, new Long[] { fromElement });

			// Find the lower index at which to start the sub-set.
			final Integer subSetStart;
			
			// Perform find to move to first/only element in String.
			// Move the Matcher to the first find sequence.
			final Matcher m = SINGLE_OR_RANGE_PATTERN.matcher(this.numericList);
			boolean firstTry = true;
			
			// Iterate through all of the matches until we've found all of them.
			{
				Integer tmpSubSetStart = null;
				
				while ( firstTry ? m.find(startIndex) : m.find() ) {
					// All future find() determinations are to be straightforward.
					firstTry = false;
					
					// Grab the first group for the single or lower range value (could be same or all that exists if no upper range value).
					final long singleOrRangeStart = Long.parseLong(m.group(2));

					if ( singleOrRangeStart >= fromElement ) {
						// Stop where the single or range start has been reached.
						tmpSubSetStart = m.start();
						break;
					}
					
					final long rangeEnd;

					if ( !StringUtil.isNullOrEmpty(m.group(4)) ) {
						rangeEnd = Long.parseLong( m.group(4) );
					} else {
						rangeEnd = singleOrRangeStart;
					}
					
					if ( rangeEnd >= fromElement ) {
						// We should start the matches within this group.
						tmpSubSetStart = m.start();
						break;
					}
				}
				
				subSetStart = tmpSubSetStart;
			}

			// The tail keeps this set's end position and upper limit and only moves the start.
			return new SortedLongSet(this.numericList, false, subSetStart.intValue() == 0 ? null : subSetStart, this.endIndex, fromElement, this.lastValid);
		}

		@Override
		public final boolean add(@SuppressWarnings(StringUtil.UNUSED) Long e) {
			throw new UnsupportedOperationException("Set is read-only.");
		}

		@Override
		public final boolean addAll(@SuppressWarnings(StringUtil.UNUSED) Collection<? extends Long> c) {
			throw new UnsupportedOperationException("Set is read-only.");
		}

		@Override
		public final void clear() { throw new UnsupportedOperationException("Set is read-only."); }

		@Override
		public final boolean contains(final Object o) {
			if ( o == null ) {
				throw new NullPointerException("'o' may not be passed a null reference.");
			}
			
			// Only a Long is accepted. An Integer 5 throws ClassCastException rather than
			// returning false.
			if ( !Long.class.isAssignableFrom(o.getClass()) ) {
				throw new ClassCastException( String.format("Cannot cast object of type [ %1$s ] to Long.", o.getClass()) );
			}
			
			final long ol = ( (Long) o);
			
			if ( ol < first() || ol > last() ) {
				return false;
			}
			
			for ( final Long l : this ) {
				// l unboxes to compare with the long ol, so this is a numeric comparison.
				// Candidates outside first() to last() were already rejected above.
				if ( l == ol ) {
					return true;
				}
			}
			
			return false;
		}

		@Override
		public final boolean containsAll(final Collection<?> c) {
			if ( c == null ) {
				throw new NullPointerException("'c' cannot be passed a null reference.");
			}

			boolean containsAll = true;

			for ( final Object o : c ) {
				// Stops at the first element not contained. contains() throws for a null or
				// non-Long element.
				containsAll &= this.contains(o);
				
				if ( !containsAll ) {
					break;
				}
			}
			
			return containsAll;
		}

		@Override
		public final boolean isEmpty() {
			return ( this.size == 0 );
		}

		@Override
		public final Iterator<Long> iterator() {
			// Copy the member values into locals for use by the anonymous Iterator.
			final int iteratorStartIndex = this.startIndex;
			final int iteratorEndIndex = this.endIndex;
			final long iteratorFirstValid = this.firstValid;
			final long iteratorLastValid = this.lastValid;

			final Matcher m = SINGLE_OR_RANGE_PATTERN.matcher(this.numericList);

			// Create the anonymous Iterator class.
			return new Iterator<Long>() {
				private Long current = null;			// Stores the current value as long as values have been processed.
				private long nextCap = 0L;				// The last value of the current range.
				private Long nextToReturn = null;		// The next value to return from next().
				private boolean exhausted = false;		// True when no more inputs.
				private boolean firstTry = true;		// True when we have never attempted to find a match; ie. no matches have been processed yet.

				@Override
				public final boolean hasNext() {
					// Immediately say we're out if we have tried to move beyond the last value.
					if ( exhausted ) {
						return false;
					}

					// hasNext() may be called repeatedly. The value it found is held until next()
					// takes it.
					if (nextToReturn != null) {
						return true;
					}

					// Iterate at least once.
					while ( nextToReturn == null || nextToReturn < iteratorFirstValid ) {
						// current is a Long and nextCap a long, so this compares numbers, not
						// references. A null current means no match has been read yet.
						if ( current == null || current == nextCap ) {
							// Get the next match.
							exhausted = ( firstTry ? !m.find(iteratorStartIndex) : !m.find() );
							firstTry = false;

							// Update whether we are out of primary range values
							exhausted = exhausted || ( m.start() > iteratorEndIndex );
							
							if ( exhausted ) {
								return false;
							}
	
							// Grab the current value.
							current = Long.parseLong(m.group(2));

							if ( current >= iteratorLastValid ) {
								// We have reached the upper range limit.
								exhausted = true;
								return false;								
							}

							if ( StringUtil.isNullOrEmpty(m.group(4)) ) {
								nextCap = current;
							} else {
								nextCap = Long.parseLong(m.group(4));
							}
						} else {
							// We're still working through the current range, so increment the current value.
							++current;
							
							if (current >= iteratorLastValid) {
								// We have reached the upper range limit.
								exhausted = true;
								return false;								
							}
						}
						
						// Save the value in a position that will be used to actually return the next value.
						nextToReturn = current;
					}

					// A value within the valid range is ready.
					return true;
				}

				@Override
				public final Long next() {
					if ( hasNext() ) {
						final Long toReturn = nextToReturn;
						// Clearing the held value makes the following hasNext() search for a new
						// one.
						nextToReturn = null;
						return toReturn;
					}

					throw new NoSuchElementException("Attempted to iterate beyond final element.");
				}

				@Override
				public final void remove() {
					throw new UnsupportedOperationException("Iterator is read-only.");
				}
			};
			
		}

		@Override public final boolean remove(final Object o) {
			throw new UnsupportedOperationException("Set is read-only.");
		}

		@Override public final boolean removeAll(final Collection<?> c) {
			throw new UnsupportedOperationException("Set is read-only.");
		}

		@Override public final boolean retainAll(final Collection<?> c) {
			throw new UnsupportedOperationException("Set is read-only.");
		}
		
		@Override
		public final int size() { return this.size; }

		@Override
		public final Object[] toArray() {
			final Object[] arrayToReturn = new Object[size()];
			
			final Iterator<Long> iterator = this.iterator();
			
			for ( int i = 0; i < arrayToReturn.length; i += 1 ) {
				arrayToReturn[i] = iterator.next();
			}
			
			return arrayToReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		public final <T> T[] toArray(final T[] a) {
			if ( a == null ) {
				throw new NullPointerException("'a' parameter may not be passed a null reference.");
			}
			
			// Rejects an array whose component type cannot hold a Long, such as String[], before
			// any element is written.
			if ( !a.getClass().getComponentType().isAssignableFrom(Long.class) ) {
				throw new ArrayStoreException( String.format("Set element type (Long) is not assignable to the component type of array 'a' (%1$s).",
					a.getClass().getComponentType()) );				
			}

			final T[] arrayToReturn;
			
			// An array that is large enough is filled in place, and its slots past size() are left
			// untouched.
			if ( size() <= a.length ) {
				arrayToReturn = a;
			} else {
				arrayToReturn = (T[]) Array.newInstance(a.getClass().getComponentType(), size());
			}
			
			final Iterator<Long> iterator = this.iterator();
			
			for ( int i = 0; i < size(); i += 1 ) {
				arrayToReturn[i] = (T) iterator.next();
			}
			
			return arrayToReturn;
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public final boolean equals(final Object obj) {
			if ( obj == null ) {
				return false;
			}
			
			if ( !(obj instanceof Set) ) {
				return false;
			}
			
			final Set os = (Set) obj;
			boolean equal = true;
			
			// Sizes are compared first, so the containment pass runs only when the counts agree.
			if ( os.size() == this.size() ) {
				for ( final Iterator iterator = this.iterator(); iterator.hasNext(); ) {
					final Long l = (Long) iterator.next();
					
					equal &= os.contains(l);
					
					if ( !equal ) {
						break;
					}
				}
			} else {
				equal = false;
			}
			
			return equal;
		}

		@SuppressWarnings("boxing")
		@Override
		public final int hashCode() {
			int hashCode = 0;
			
			for ( final Long l : this ) {
				// Summing the element hash codes follows the Set.hashCode contract, so this agrees
				// with any other Set holding the same Longs.
				hashCode += l.hashCode();
			}
			
			return hashCode;
		}
	}
}
