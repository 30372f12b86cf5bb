package com.valviTec.commons.exception;

/**
 * <p>Generic reflection exceptions are thrown as this exception so that they can be sent back to
 * an interested server, wrapped in an exception that will be recognized by the client application.</p>
 *
 */
public final class ReflectionException extends BNException {

	/**
	 * Unrelated to ReflectionDBHandlerException, so a handler for DBHandlerException does not
	 * catch this one.
	 */
	public ReflectionException(String serverMessage, Throwable cause) {
		super(serverMessage, cause);
	}

	private static final long serialVersionUID = -5458239998528751221L;

}
