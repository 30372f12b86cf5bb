/*
 * Failure raised while running a POST, wrapping protocol or transport errors; the root cause is
 * null when no client is set.
 */
package com.valviTec.commons.util.http;

import com.valviTec.commons.exception.BNException;

public final class PostFailureException extends BNException {

	private static final long serialVersionUID = 8789868417608333143L;

	public PostFailureException (String message, Throwable rootCause) {
		super(message, rootCause);
	}
}
