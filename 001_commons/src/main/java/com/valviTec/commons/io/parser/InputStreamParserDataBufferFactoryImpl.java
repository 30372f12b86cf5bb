/*
 * Default buffer factory that InputStreamParser uses when given null; one lazily created shared
 * instance hands out a new MemoryInputStreamParserDataBuffer on each call.
 */
package com.valviTec.commons.io.parser;

public final class InputStreamParserDataBufferFactoryImpl implements InputStreamParserDataBufferFactory {

	private InputStreamParserDataBufferFactoryImpl() {
		// nothing to do
	}
	
	/*-------------------------------------------------------
	 * Singleton Logic
	 */

	private static InputStreamParserDataBufferFactoryImpl instance;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public final static synchronized InputStreamParserDataBufferFactoryImpl getInstance() {
		if (instance == null) {
			instance = new InputStreamParserDataBufferFactoryImpl();
		}
		return(instance);
	}
	
	@Override
	public final InputStreamParserDataBuffer newInstance() {
		return(new MemoryInputStreamParserDataBuffer());
	}

}
