/*
 * Gives InputStreamParser a new buffer whenever its current one is destroyed.
 */
package com.valviTec.commons.io.parser;

public interface InputStreamParserDataBufferFactory {

	public InputStreamParserDataBuffer newInstance();
	
}
