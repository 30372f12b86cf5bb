/*
 * Contract for the byte store that InputStreamParser's reader thread fills one byte at a time,
 * checks with isComplete, turns into a result, then destroys.
 */
package com.valviTec.commons.io.parser;

import java.io.IOException;

public interface InputStreamParserDataBuffer {

	public void append(byte b) throws IOException;
	
	public void destroy();
	
	public boolean isDestroyed();
	
	public int getSize();

	public int readLast() throws IOException;
	
	public int readLast(byte destArray[]) throws IOException;

	public int readLast(byte destArray[], int maxLength) throws IOException;

	public InputStreamParserDataBufferResult getResult();
	
	public void markEnd(int endPosition);
	
	public boolean isEndMarked();
	
}
