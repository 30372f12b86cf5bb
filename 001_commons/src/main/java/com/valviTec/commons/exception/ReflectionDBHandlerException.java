/*
 * Subtype of DBHandlerException, so handlers catching DBHandlerException also catch it; it adds no
 * state of its own.
 */
package com.valviTec.commons.exception;

public class ReflectionDBHandlerException extends DBHandlerException {

	public ReflectionDBHandlerException(String message, Throwable cause) {
		super(message, cause);
	}

	private static final long serialVersionUID = -324784854754101252L;

}
