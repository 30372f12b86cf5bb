/*
 * Defines single-bit masks, one constant per bit position, for testing and setting flags in 8-,
 * 16- and 32-bit values. The mask for bit n equals 1 << n, so B0 is 1 and B3 is 8. The class is a
 * static holder that is never instantiated, and its masks combine with & and |.
 */
package com.valviTec.commons.constants;

public final class BinaryConstants {
	/**
	 * The private constructor blocks instantiation, so only the static fields are used.
	 */
	private BinaryConstants() {}
	
	public static final byte BYTE_B0 =  (byte) 0x01;
	public static final byte BYTE_B1 =  (byte) 0x02;
	public static final byte BYTE_B2 =  (byte) 0x04;
	public static final byte BYTE_B3 =  (byte) 0x08; 
	public static final byte BYTE_B4 =  (byte) 0x10;
	public static final byte BYTE_B5 =  (byte) 0x20;
	public static final byte BYTE_B6 =  (byte) 0x40;
	/**
	 * The cast makes this byte -128, because Java bytes are signed. In (b & BYTE_B7) both sides
	 * widen to int with sign extension, so the result is nonzero exactly when bit 7 of b is set,
	 * but it is negative, so a test with > 0 fails.
	 */
	public static final byte BYTE_B7 =  (byte) 0x80;
	
	/**
	 * The 16-bit masks are held in int, so B15 stays the positive value 32768 and does not wrap as
	 * it would in a short.
	 */
	public static final int UINT16_B0 =  0x01;
	public static final int UINT16_B1 =  0x02;
	public static final int UINT16_B2 =  0x04;
	public static final int UINT16_B3 =  0x08;
	public static final int UINT16_B4 =  0x10;
	public static final int UINT16_B5 =  0x20;
	public static final int UINT16_B6 =  0x40;
	public static final int UINT16_B7 =  0x80;
	public static final int UINT16_B8 =  0x100;
	public static final int UINT16_B9 =  0x200;
	public static final int UINT16_B10 = 0x400;
	public static final int UINT16_B11 = 0x800;
	public static final int UINT16_B12 = 0x1000;
	public static final int UINT16_B13 = 0x2000;
	public static final int UINT16_B14 = 0x4000;
	public static final int UINT16_B15 = 0x8000;
	
	public static final int UINT32_B0 =  0x01;
	public static final int UINT32_B1 =  0x02;
	public static final int UINT32_B2 =  0x04;
	public static final int UINT32_B3 =  0x08; 
	public static final int UINT32_B4 =  0x10; 
	public static final int UINT32_B5 =  0x20; 
	public static final int UINT32_B6 =  0x40; 
	public static final int UINT32_B7 =  0x80; 
	public static final int UINT32_B8 =  0x100; 
	public static final int UINT32_B9 =  0x200; 
	public static final int UINT32_B10 = 0x400; 
	public static final int UINT32_B11 = 0x800; 
	public static final int UINT32_B12 = 0x1000; 
	public static final int UINT32_B13 = 0x2000; 
	public static final int UINT32_B14 = 0x4000; 
	public static final int UINT32_B15 = 0x8000; 
	public static final int UINT32_B16 = 0x10000; 
	public static final int UINT32_B17 = 0x20000; 
	public static final int UINT32_B18 = 0x40000; 
	public static final int UINT32_B19 = 0x80000;
	public static final int UINT32_B20 = 0x100000; 
	public static final int UINT32_B21 = 0x200000; 
	public static final int UINT32_B22 = 0x400000; 
	public static final int UINT32_B23 = 0x800000;
	public static final int UINT32_B24 = 0x1000000; 
	public static final int UINT32_B25 = 0x2000000; 
	public static final int UINT32_B26 = 0x4000000; 
	public static final int UINT32_B27 = 0x8000000;
	public static final int UINT32_B28 = 0x10000000; 
	public static final int UINT32_B29 = 0x20000000; 
	public static final int UINT32_B30 = 0x40000000; 
	/**
	 * 0x80000000 is Integer.MIN_VALUE, a negative int, so a test with this mask must check != 0
	 * and not > 0.
	 */
	public static final int UINT32_B31 = 0x80000000;	
}
