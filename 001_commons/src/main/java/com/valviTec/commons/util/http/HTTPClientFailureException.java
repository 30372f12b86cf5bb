/*
 * Checked failure raised while setting up an HTTP client, holding a message and a root cause,
 * which may be null.
 */
package com.valviTec.commons.util.http;

import com.valviTec.commons.exception.BNException;

public final class HTTPClientFailureException extends BNException {

	private static final long serialVersionUID = -9190948359549381049L;
	
	public HTTPClientFailureException (String message, Throwable rootCause) {
		super(message, rootCause);
	}
}
