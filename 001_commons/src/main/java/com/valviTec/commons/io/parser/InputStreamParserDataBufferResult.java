/*
 * Read side of a buffer slice, passed to parseData or resultThrownAway; the parser destroys it
 * afterwards in either case.
 */
package com.valviTec.commons.io.parser;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamParserDataBufferResult {
	
	public void destroy();
	
	public boolean isDestroyed();
	
	public byte[] readAll() throws IOException;
	
	public int getSize();
	
	public InputStream getInputStream() throws IOException;
	
}
