/*
 * Turns strings or byte arrays into GZIP-compressed bytes, optionally Base64-encoded as text, and
 * reverses both steps. Encoding runs compress and then Base64, while decoding runs Base64 decoding
 * and then reads the GZIP stream back into bytes, optionally turned into a String with the
 * platform default charset.
 */
package com.valviTec.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

public final class CompressUtil {

	private CompressUtil() {
		// Do not allow construction of this class
	}
	
	public static byte[] compress(String uncompressed) throws IOException {
		// Null or empty input returns null rather than an empty GZIP stream, so callers must
		// handle null.
		if (uncompressed == null || uncompressed.length() == 0)
			return null;
		
		return compress(uncompressed.getBytes());
	}

	public static byte[] compress(byte[] uncompressed) throws IOException {
		if (uncompressed == null || uncompressed.length == 0)
			return null;
		
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(uncompressed);
        // Closing writes the GZIP trailer, so the bytes must be read from out only after this.
        gzip.close();
        
        return out.toByteArray();
	}
	
	public static String compressAndBase64Encode(String str) throws IOException {
		byte [] compressed = compress(str);
		byte [] encoded = Base64.encodeBase64(compressed);
		// The null check covers the null that compress returns for empty input.
		return (encoded == null) ? null : new String(encoded);
	}
	
	public static String compressAndBase64Encode(byte [] uncompressed) throws IOException {
		byte [] compressed = compress(uncompressed);
		byte [] encoded = Base64.encodeBase64(compressed);
		return (encoded == null) ? null : new String(encoded);
	}
	
	public static String decompress(byte [] compressed) throws IOException {
	    return new String(decompressToByteArray(compressed));
	}
	
	public static byte [] decompressToByteArray(byte [] compressed) throws IOException {
		GZIPInputStream compressedStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
		
		byte [] buffer = new byte [512];
		int readLen = 0;
		
		ByteArrayOutputStream uncompressedStream = new ByteArrayOutputStream(512);
		
		try {
			// Each read returns at most 512 bytes, so 1300 decompressed bytes take at least three
			// passes.
			while ((readLen = compressedStream.read(buffer)) != -1)
				uncompressedStream.write(buffer, 0, readLen);
		} finally {
			// Closing in finally releases the GZIP stream even when corrupt input throws partway
			// through.
			StreamUtil.closeStream(compressedStream);
		}
		
		return uncompressedStream.toByteArray();
	}
	
	public static String decompressAndBase64Decode(String compressed) throws IOException {
		byte [] decoded = Base64.decodeBase64(compressed.getBytes());
		return decompress(decoded);
	}
	
	public static byte [] decompressAndBase64DecodeToByteArray(String compressed) throws IOException {
		byte [] decoded = Base64.decodeBase64(compressed.getBytes());
		return decompressToByteArray(decoded);
	}
}
