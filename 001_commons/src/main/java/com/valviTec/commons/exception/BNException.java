package com.valviTec.commons.exception;

/**
 * Superclass for BNException, a base for ValviTec Exceptions across all packages/frameworks.
 * This allows the configuration and logging frameworks to catch specific subclasses of BNException
 * that require special handling, making other Exceptions to be treated the same in those specific
 * circumstances.
 *
 */
public abstract class BNException extends Exception {

	/**
	 * Creates a new BNException with the specified log message.
	 * @param message message to associate with exception
	 */
	protected BNException(String message) {
		super(message);
	}

	/**
	 * Creates a new BNException with the specified log message and embedded exception.
	 * @param message The error message
	 * @param cause embedded exception to associate with the exception
	 */
	protected BNException(String message, Throwable cause) {
		// Checked, since this extends Exception, so every subclass must be declared or caught.
		super(message, cause);
	}

	/**
	 * Creates a new BNException with an embedded exception.
	 * @param cause embedded exception to associate with the exception
	 */
	protected BNException(Throwable cause) {
		// With no message given, getMessage() falls back to cause.toString(), or null when the
		// cause is null.
		super(cause);
	}

}
