package com.valviTec.commons.exception;

/**
 * <p>Signals an error when trying to load classes that have been specified (abstractly)
 * in control files.</p>
 */
public final class LoadFailureException extends BNException {

	public LoadFailureException(String logMessage, Throwable rootCause) {
		super(logMessage, rootCause);
	}

	public LoadFailureException(String logMessage) {
		super(logMessage);
	}

	/**
	 * Without a message, getMessage() reports the root cause's toString(), or null when it is
	 * null.
	 */
	public LoadFailureException(Throwable rootCause) {
		super(rootCause);
	}

	private static final long serialVersionUID = 3814714645815157792L;

}
