/*
 * Checked exception for failed application start-up; it always carries both a message and a cause,
 * passed unchanged to BNException.
 */
package com.valviTec.commons.exception;

/**
 * Signals an error during application initialization.
 *
 */

public final class ApplicationInitializationException extends BNException {

	public ApplicationInitializationException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	private static final long serialVersionUID = -1890024704165344316L;

}
