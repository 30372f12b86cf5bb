/*
 * Checked BNException built from a message and a cause; ReflectionDBHandlerException extends it.
 */
package com.valviTec.commons.exception;

public class DBHandlerException extends BNException {

	public DBHandlerException(String logMessage, Throwable cause) {
		super(logMessage, cause);
	}
	
	private static final long serialVersionUID = 4235771543338255651L;

}
