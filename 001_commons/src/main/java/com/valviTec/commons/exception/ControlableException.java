package com.valviTec.commons.exception;

/**
 * <p>The ControlableException (Controllable) should be used to wrap any anticipated, recoverable
 * exception situation, and is placed in the <code>com.valviTec.commons.exception</code> package so
 * that it is accessible by all other packages and frameworks.</p>
 *
 */
public final class ControlableException extends BNException {

	/**
	 * The only constructor, so a message and a cause are always supplied; final, so there are no
	 * subtypes.
	 */
	public ControlableException(String serverMessage, Throwable cause) {
		super(serverMessage, cause);
	}

	private static final long serialVersionUID = -5889974875145962178L;

}
