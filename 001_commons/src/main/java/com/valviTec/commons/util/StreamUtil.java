package com.valviTec.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains utility methods related to I/O (Streams).
 */

public final class StreamUtil {
	/**
	 * Also the largest single read, since each read asks for at most this many bytes.
	 */
	private static final int BUFFER_SIZE = 4096;

	private StreamUtil() {
	}

	/**
	 * Copies all bytes from given source stream to destination stream. Copy
	 * terminates when reaching end of source stream.
	 * 
	 * @param inputStream
	 *            Stream to copy bytes from. Must not be null.
	 * @param outputStream
	 *            Stream to copies bytes into. Must not be null.
	 * @return long return value provides a count of bytes copied to destination
	 *         stream
	 * @throws IOException
	 *             if reading or writing bytes causes an IOException.
	 */
	public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
		// -1 means no byte limit.
		return copy(inputStream, outputStream, -1);
	}

	/**
	 * Copies maxBytes number bytes from given source stream to destination
	 * stream. Passing maxBytes as less than 0 defaults to copying all bytes in
	 * stream.
	 * 
	 * @param inputStream
	 *            Stream to copy bytes from. Must not be null.
	 * @param outputStream
	 *            Stream to copies bytes into. Must not be null.
	 * @return long return value provides a count of bytes copied to destination
	 *         stream
	 * @throws IOException
	 *             if reading or writing bytes causes an IOException.
	 */
	public static long copy(InputStream inputStream, OutputStream outputStream, int maxBytes) throws IOException {
		if (null == inputStream) {
			throw new IllegalArgumentException("Source Stream must be non-null");
		}

		if (null == outputStream) {
			throw new IllegalArgumentException("Destination Stream must be non-null");
		}

		BufferedInputStream bufferedInput;

		// An already buffered stream is reused rather than wrapped again.
		if (inputStream instanceof BufferedInputStream) {
			bufferedInput = (BufferedInputStream) inputStream;
		} else {
			bufferedInput = new BufferedInputStream(inputStream);
		}

		BufferedOutputStream bufferedOutput;

		if (outputStream instanceof BufferedOutputStream) {
			bufferedOutput = (BufferedOutputStream) outputStream;
		} else {
			bufferedOutput = new BufferedOutputStream(outputStream);
		}

		long totalBytesRead = 0;
		// A negative maxBytes means no limit. A maxBytes of 0 copies nothing and returns 0.
		long maxBytesRemaining = (maxBytes < 0) ? Long.MAX_VALUE : maxBytes;
		int bytesRead = 0;
		byte[] buffer = new byte[BUFFER_SIZE];

		while (maxBytesRemaining > 0) {
			// The cast is safe because the value is at most BUFFER_SIZE. Example: maxBytes 10000
			// reads 4096, 4096, then 1808.
			bytesRead = bufferedInput.read(buffer, 0, (int) Math.min(buffer.length, maxBytesRemaining));

			if (bytesRead == -1) {
				// -1 indicates end of stream
				break;
			}

			bufferedOutput.write(buffer, 0, bytesRead);
			maxBytesRemaining -= bytesRead;
			totalBytesRead += bytesRead;
		}

		// Needed because the wrapper may still hold the last bytes. This also flushes the caller's
		// stream beneath it. Neither stream is closed.
		bufferedOutput.flush();

		return totalBytesRead;
		// do not close streams. caller should handle.
	}

	/**
	 * @param inputStream
	 *            non-null stream to get byte[] representation of
	 * @return contents of given stream in byte[] format.
	 * @throws IOException
	 */
	public static byte[] getStreamAsByteArray(InputStream inputStream) throws IOException {
		// A null inputStream ends in the IllegalArgumentException thrown by copy.
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			copy(inputStream, baos);

			return baos.toByteArray();
		} finally {
			// Closing a ByteArrayOutputStream has no effect. The array has already been taken.
			closeStream(baos);
		}
	}
	
	/**
	 * Pass either an InputStream or an OutputStream and call this method. It's
	 * a shortcut to avoiding the boiler plate of wrapping your code in:
	 * 
	 * try { } catch (not sure about the specific exception) { 
	 * } finally { if (stream != null) { 
	 * 	try { 
	 *  	stream.close()
	 *  	} 
	 *  	catch {
	 *  	logger.error(
	 *      } 
	 *  }
	 */
	public static void closeStream(Closeable stream) {
		// Close failures are swallowed and nothing is logged.
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException ex) {

		}
	}	
}
