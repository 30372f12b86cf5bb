package com.valviTec.commons.util;

import java.util.HashMap;

/**
 * Utility class that deals with converting binary data (byte[]) to Java primitive
 * data types (currently, only some of the "numeric" primitives).
 * 
 */
public final class BinaryConversionUtil {
	/**
	 * All one-argument overloads read and write little-endian.
	 */
	private static final boolean DEFAULT_LITTLE_ENDIAN = true;

	private BinaryConversionUtil() { }
	
	//######
	// float <-> byte handling
	//######
	/**
	 * Utility public static method that will handle converting binary <tt>byte[]</tt> into
	 * a <tt>float</tt>, by interpreting the bytes as the raw (unsigned) <tt>int</tt> bits of the <tt>float</tt>.
	 * @param bytes			- the binary (bytes) representation to convert
	 * @param littleEndian  - whether or not the input is in <em>little-endian</em> format
	 * 							(i.e. least <b><i>significant</i></b> byte is first), or
	 * 							<em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 				- the <tt>float</tt> value that corresponds with the binary conversion
	 * 							process.
	 */
	public static final float toFloat (byte[] bytes, boolean littleEndian) {
		// Reads exactly 4 bytes as a Long rather than an Integer, so a float with its sign bit set
		// is not rejected as out of range; intValue() then restores the bit pattern. Example:
		// little-endian 00 00 80 BF gives 3212836864, whose intValue is -1082130432, the bits of
		// -1.0f.
		return Float.intBitsToFloat(toNumber(Long.class, bytes, false, littleEndian).intValue());
	}
	
	/**
	 * Utility public static method that will handle converting basic <tt>float</tt> into
	 * binary <tt>byte[]</tt> format, using the raw <tt>int</tt> bits of the <tt>float</tt>
	 * (which are handled as an unsigned <tt>int</tt>).
	 * @param val			- the value to convert into the binary (bytes) representation
	 * @param littleEndian  - whether or not the output should be <em>little-endian</em> format
	 * 							(i.e. least <b><i>significant</i></b> byte is first), or
	 * 							<em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 				- the value of the byte[] that corresponds with the binary conversion
	 * 							process.
	 */	
	public static final byte[] toBytesFromFloat(float val, boolean littleEndian) {
		// Masking to an unsigned long keeps negative floats from failing the negative-value check
		// in toBytes. Example: -1.0f becomes 3212836864 and is written as 4 bytes.
		return toBytes(Float.floatToRawIntBits(val) & 0xFFFFFFFFL, false, littleEndian);
	}

	
	//######
	// int <-> byte handling
	//######
	/**
	 * Utility public static method that will handle converting basic <tt>int</tt> into
	 * binary <tt>byte[]</tt> format.  The <tt>int</tt> is treated as <tt>unsigned</tt>,
	 * so negative values are rejected.
	 * @param val			- the value to convert into the binary (bytes) representation
	 * @param littleEndian  - whether or not the output should be <em>little-endian</em> format
	 * 							(i.e. least <b><i>significant</i></b> byte is first), or
	 * 							<em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 				- the value of the byte[] that corresponds with the binary conversion
	 * 							process.
	 */
	public static final byte[] toBytesFromUnsigned(int val, boolean littleEndian) {
		// val is boxed to Integer, which selects a 4-byte result. Negative values throw
		// IllegalArgumentException.
		return toBytes(val, false, littleEndian);
	}
	/**
	 * Utility public static method that will handle converting basic <tt>int</tt> into
	 * binary <tt>byte[]</tt> format in <em>little-endian</em> (i.e. least <b><i>
	 * significant</i></b> byte is first) format.  The <tt>int</tt> is treated as
	 * <tt>unsigned</tt>, so negative values are rejected.
	 * @param val			- the value to convert into the binary (bytes) representation
	 * @return 				- the value of the byte[] that corresponds with the binary conversion
	 * 							process.
	 */
	public static final byte[] toBytesFromUnsigned(int val) {
		return toBytesFromUnsigned(val, DEFAULT_LITTLE_ENDIAN);
	}
	
	/**
	 * Utility public static method that will handle converting binary <tt>byte[]</tt> into
	 * format <tt>(unsigned) int</tt>, assuming either <em>little-endian</em> (i.e. least <b><i>
	 * significant</i></b> byte is first) or <em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first) format.
	 * @param bytes			- the binary (bytes) representation to convert
	 * @param littleEndian  - whether or not the input is in <em>little-endian</em> format
	 * 							(i.e. least <b><i>significant</i></b> byte is first), or
	 * 							<em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 				- the value of the <tt>(unsigned) int</tt> that corresponds with the binary conversion
	 * 							process.
	 */
	public static final int toUnsignedInt(byte[] bytes, boolean littleEndian) {
		// Accepts exactly 4 bytes and only values 0 to 2147483647. A set top bit, as in FF FF FF
		// FF, fails the range check in toNumber.
		return toNumber(Integer.class, bytes, false, littleEndian).intValue();
	}
	/**
	 * Utility public static method that will handle converting binary <tt>byte[]</tt> into
	 * format <tt>(unsigned) int</tt>, assuming <em>little-endian</em> (i.e. least <b><i>
	 * significant</i></b> byte is first) format.
	 * @param bytes			- the binary (bytes) representation to convert
	 * @return 				- the value of the <tt>(unsigned) int</tt> that corresponds with the binary conversion
	 * 							process.
	 */
	public static final int toUnsignedInt(byte[] bytes) {
		return toUnsignedInt(bytes, DEFAULT_LITTLE_ENDIAN);
	}
	
	/**
	 * Determine whether or not the provided byte[] is a valid (unsigned) int, assuming either
	 * <em>little-endian</em> (i.e. least <b><i>significant</i></b> byte is first), or
	 * <em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @param bytes - the byte[] to evaluate validity
	 * @return 		- <tt>true</tt> if <tt>bytes</tt> is valid, or <tt>false</tt> otherwise.
	 */
	public static final boolean isValidUnsignedInt(byte[] bytes, boolean littleEndian) {
		return isValidUnsigned(Integer.class, bytes, littleEndian);
	}
	/**
	 * Determine whether or not the provided byte[] is a valid (unsigned) int, assuming
	 * <em>little-endian</em> (i.e. least <b><i>significant</i></b> byte is first).
	 * @param bytes	- the byte[] to evaluate validity
	 * @return 		- <tt>true</tt> if <tt>bytes</tt> is valid, or <tt>false</tt> otherwise.
	 */
	public static final boolean isValidUnsignedInt(byte[] bytes) {
		return isValidUnsignedInt(bytes, DEFAULT_LITTLE_ENDIAN);
	}
	
	
	//######
	// short <-> byte handling
	//######
	/**
	 * Utility public static method that will handle converting basic <tt>short</tt> into
	 * binary <tt>byte[]</tt> format.  The <tt>short</tt> is treated as <tt>unsigned</tt>,
	 * so negative values are rejected.
	 * @param val			- the value to convert into the binary (bytes) representation
	 * @param littleEndian  - whether or not the output should be <em>little-endian</em> format
	 * 							(i.e. least <b><i>significant</i></b> byte is first), or
	 * 							<em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 				- the value of the byte[] that corresponds with the binary conversion
	 * 							process.
	 */
	public static final byte[] toBytesFromUnsigned(short val, boolean littleEndian) {
		// val is boxed to Short, which selects a 2-byte result.
		return toBytes(val, false, littleEndian);
	}
	/**
	 * Utility public static method that will handle converting basic <tt>short</tt> into
	 * binary <tt>byte[]</tt> format in <em>little-endian</em> (i.e. least <b><i>
	 * significant</i></b> byte is first) format.  The <tt>short</tt> is treated as
	 * <tt>unsigned</tt>, so negative values are rejected.
	 * @param val			- the value to convert into the binary (bytes) representation
	 * @return 				- the value of the byte[] that corresponds with the binary conversion
	 * 							process.
	 */
	public static final byte[] toBytesFromUnsigned(short val) {
		return toBytesFromUnsigned(val, DEFAULT_LITTLE_ENDIAN);
	}
	
	/**
	 * Utility public static method that will handle converting binary <tt>byte[]</tt> into
	 * format <tt>(unsigned) short</tt>, assuming either <em>little-endian</em> (i.e. least <b><i>
	 * significant</i></b> byte is first) or <em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first) format.
	 * @param bytes			- the binary (bytes) representation to convert
	 * @param littleEndian  - whether or not the input is in <em>little-endian</em> format
	 * 							(i.e. least <b><i>significant</i></b> byte is first), or
	 * 							<em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 				- the value of the <tt>(unsigned) short</tt> that corresponds with the binary conversion
	 * 							process.
	 */
	public static final short toUnsignedShort(byte[] bytes, boolean littleEndian) {
		// Accepts exactly 2 bytes and only values 0 to 32767. Example: 0x8000 (32768) fails the
		// range check.
		return toNumber(Short.class, bytes, false, littleEndian).shortValue();
	}
	/**
	 * Utility public static method that will handle converting binary <tt>byte[]</tt> into
	 * format <tt>(unsigned) short</tt>, assuming <em>little-endian</em> (i.e. least <b><i>
	 * significant</i></b> byte is first) format.
	 * @param bytes			- the binary (bytes) representation to convert
	 * @return 				- the value of the <tt>(unsigned) short</tt> that corresponds with the binary conversion
	 * 							process.
	 */
	public static final short toUnsignedShort(byte[] bytes) {
		return toUnsignedShort(bytes, DEFAULT_LITTLE_ENDIAN);
	}
	
	/**
	 * Determine whether or not the provided byte[] is a valid (unsigned) short, assuming either
	 * <em>little-endian</em> (i.e. least <b><i>significant</i></b> byte is first), or
	 * <em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @param bytes - the byte[] to evaluate validity
	 * @return 		- <tt>true</tt> if <tt>bytes</tt> is valid, or <tt>false</tt> otherwise.
	 */
	public static final boolean isValidUnsignedShort(byte[] bytes, boolean littleEndian) {
		return isValidUnsigned(Short.class, bytes, littleEndian);
	}
	/**
	 * Determine whether or not the provided byte[] is a valid (unsigned) short, assuming
	 * <em>little-endian</em> (i.e. least <b><i>significant</i></b> byte is first).
	 * @param bytes	- the byte[] to evaluate validity
	 * @return 		- <tt>true</tt> if <tt>bytes</tt> is valid, or <tt>false</tt> otherwise.
	 */
	public static final boolean isValidUnsignedShort(byte[] bytes) {
		return isValidUnsignedShort(bytes, DEFAULT_LITTLE_ENDIAN);
	}
	
	/**
	 * Determine whether or not the provided byte[] is a valid (unsigned) (Number) type (e.g., <tt>short</tt>, <tt>int</tt>, etc.)
	 * assuming either little-endian or big-endian format (as specified).
	 * @param numberClass	- the original type, to test
	 * @param bytes			- the byte[] to convert and test
	 * @param littleEndian  - whether or not the input is in <em>little-endian</em> (i.e. least <b><i>significant</i></b> byte is first),
	 * 						  or
	 * 						 <em>big-endian</em> (i.e., most <b><i>significant</i></b> byte is first)
	 * @return 			 - <tt>true</tt> if the <tt>bytes</tt> is valid, based on the <tt>littleEndian</tt> format specification,
	 * 						or <tt>false</tt> otherwise
	 */
	private static final <T extends Number> boolean isValidUnsigned(Class<T> numberClass, byte[] bytes, boolean littleEndian) {
		// Valid means toNumber would succeed: non-null bytes, exact length for the type, and a
		// value in range. Any IllegalArgumentException, including the one for null bytes, yields
		// false.
		boolean valid = false;
		try {
			
			toNumber(numberClass, bytes, false, littleEndian);
			valid = true;
		} catch (IllegalArgumentException iaex) {
			valid = false;
		}
		return valid;
	}
	/**
	 * Utility method to determine the conversion of a <tt>value</tt> into the equivalent <tt>byte[]</tt>
	 * @param value			- the Number value
	 * @param signed		- indicates whether or not the number is to be treated as signed or unsigned
	 * @param littleEndian  - if <tt>true</tt>, output the <tt>byte[]</tt> using "little-endian" format
	 * @return the <tt>byte[]</tt> representation of value
	 */
	private static final <T extends Number> byte[] toBytes(T value, boolean signed, boolean littleEndian) {
		byte[] result = null;
		if (value == null) {
			throw new IllegalArgumentException("value cannot be null");
		} else if (signed) {
			throw new IllegalArgumentException("signed must be 'false' (signed numbers are not currently handled)");
		} else if (value.longValue() < 0) {
			throw new IllegalArgumentException(String.format("Negative value [ %1$s ] not valid", value));
		} else {
			@SuppressWarnings ("unchecked")
			NumberType<T> numberType = NumberType.forClass((Class<T>) value.getClass());
			if (numberType == null) {
				throw new IllegalArgumentException(String.format("Unhandled number type [ %1$s ]",
							value.getClass().getName()));
			} else {
				// All 8 bytes of the long are written first and then cut down. Little-endian keeps
				// the leading bytes and big-endian the trailing ones. Example: Integer 0x01020304
				// gives 04 03 02 01 little-endian and 01 02 03 04 big-endian.
				result = new byte[8];
				long maskedVal = value.longValue();
				for (int i = 0; i < result.length; i++) {
					int index = (littleEndian) ? i : (result.length - i - 1);
					result[index] = (byte) (maskedVal & 0xFF);
					maskedVal = maskedVal >> 8;
				}
				
				// Truncate to the appropriate size:
				byte[] realBytes = new byte[numberType.getByteLength()];
				// Bytes beyond the type's length are dropped without a check. For every caller
				// here they are already zero, because inputs are non-negative and float bits are
				// masked to 32 bits.
				System.arraycopy(result, (littleEndian) ? 0 : (result.length - realBytes.length), realBytes, 0, realBytes.length);
				result = realBytes;
			} 
		}
		return result;
	}
	
	/**
	 * The actual conversion process for a <tt>bytes[]</tt> into a <tt>T extends {@link Number}</tt>
	 * (short or int)
	 * @param numberClass 	- the type to convert the <tt>bytes[]</tt> into
	 * @param bytes			- the <tt>bytes[]</tt> to convert
	 * @param signed		- indicates whether or not the number is to be treated as signed or unsigned
	 * @param littleEndian 	- if <tt>true</tt>, read the <tt>byte[]</tt> using "little-endian" format
	 * @return	- the converted value
	 * @throws <tt>IllegalArgumentException</tt> when the provided <tt>bytes.length</tt> is invalid
	 * 			for <tt>numberClass</tt>, or <tt>bytes</tt> cannot be converted into the appropriate
	 * 			<tt>numberClass</tt> <tt>T</tt>
	 */
	private static final <T extends Number> T toNumber(Class<T> numberClass, byte[] bytes, boolean signed, boolean littleEndian) {
		T result = null;
		if (numberClass == null) {
			throw new IllegalArgumentException("numberClass cannot be null");
		} else if (bytes == null) {
			throw new IllegalArgumentException("bytes cannot be null");
		} else if (signed) {
			throw new IllegalArgumentException("signed must be 'false' (signed numbers are not currently handled)");
		} else {
			NumberType<T> numberType = NumberType.forClass(numberClass);
			if (numberType == null) {
				throw new IllegalArgumentException(String.format("Unhandled number type [ %1$s ]",
						numberClass.getName()));
			} else if (bytes.length != numberType.getByteLength()) {
				throw new IllegalArgumentException(String.format(
						"Invalid length of bytes[] [ %1$s ] for %2$s%3$s - must be (%4$s)",
						bytes.length, (signed ? "" : "Unsigned"), numberType.getTypeName(), numberType
								.getByteLength()));
			} else {
				long value = 0;
				for (int i = 0; i < bytes.length; i++) {
					// Bytes are always accumulated most significant first; for little-endian the
					// index runs from the end of the array. Example: {0x01, 0x02} gives 258
					// big-endian and 513 little-endian.
					value = value << 8;
					int index = (littleEndian) ? (bytes.length - i - 1) : i;
					// Adding 256 turns a negative Java byte into its unsigned value 0..255.
					// Example: (byte) 0xFF, which is -1, becomes 255.
					value += (bytes[index] < 0 ? (256 + bytes[index]) : bytes[index]);
				}
				if ( ! signed && (value < 0)) {
					throw new IllegalArgumentException(String.format(
							"Value for binary representation [ %1$s ] assuming [ %2$s ] format is negative (%3$s)",
							StringUtil.arrayToString(bytes), 
							(littleEndian ? "LITTLE ENDIAN" : "BIG ENDIAN"), value));
				} else {
					T convertedValue = numberType.convertLong(value);
					// Round-tripping through T rejects values that do not fit T's signed range.
					// Example: 4294967295 cast to int becomes -1 and no longer equals the
					// original.
					if (convertedValue.longValue() != value) {
						throw new IllegalArgumentException(String.format(
								"Value for binary representation [ %1$s ] assuming [ %2$s ] format (%3$s) is outside range for data type [ %4$s ]",
								StringUtil.arrayToString(bytes), 
								(littleEndian ? "LITTLE ENDIAN" : "BIG ENDIAN"), value,
								numberType.getClazz().getCanonicalName()));
					} else {
						result = convertedValue;
					}
				}
			}
		} 
		return result;
	}

	
	/**
	 * Each constant registers itself from its constructor. forClass returns null for any other
	 * class, and callers turn that into IllegalArgumentException.
	 */
	private static abstract class NumberType<T extends Number> {
		public static final NumberType<Short> SHORT = new NumberType<Short>(Short.class,
				"Short", 2) {
			public final Short convertLong(long value) {
				return (short) value;
			}
		};
		public static final NumberType<Integer> INTEGER = new NumberType<Integer>(Integer.class, // 
				"Integer", 4) {
			public final Integer convertLong(long value) {
				return (int) value;
			}
		};
		/**
		 * LONG is 4 bytes wide, not 8. It carries an unsigned 32-bit value, such as float bits,
		 * that can exceed Integer's range.
		 */
		public static final NumberType<Long> LONG = new NumberType<Long> (Long.class, //
				"Long", 4) {
			public final Long convertLong(long value) {
				return value;
			}
		};
			
		/**
		 * This field must stay without an initializer. Static initializers run in textual order,
		 * so any initializer here would run after the constants above and overwrite the map they
		 * filled.
		 */
		private static HashMap<Class<? extends Number>, NumberType<?>> classNumberTypeMap;
		
		private final int byteLength;
		private final String typeName;
		private final Class<T> clazz;
		
		protected NumberType(Class<T> clazz, String typeName, int byteLength) {
			this.clazz = clazz;
			this.typeName = typeName;
			this.byteLength = byteLength;
			// The map is created lazily here because the constants are constructed before class
			// initialization reaches this field's declaration.
			synchronized (NumberType.class) {
				if (classNumberTypeMap == null) {
					classNumberTypeMap = new HashMap<Class<? extends Number>, NumberType<?>>();
				}
				classNumberTypeMap.put(clazz, this);
			}
		}
		
		public final Class<T> getClazz() { 
			return clazz; 
		}
		
		public final String getTypeName() {
			return typeName;
		}
		
		public final int getByteLength() {
			return byteLength;
		}
	
		public abstract T convertLong(long value);
		
		@SuppressWarnings("unchecked")
		public static final <T extends Number> NumberType<T> forClass(Class<T> clazz) {
			// Makes sure the class is initialized, so the static constants have been registered
			try {
				Class.forName(NumberType.class.getName());
			} catch (ClassNotFoundException e) { }
			return (NumberType<T>) classNumberTypeMap.get(clazz);
		}
	} 
}
