package com.valviTec.commons.exception;

/**
 * <p>Signals that some XML being read from a configuration file is missing required data.
 */

public final class MissingRequiredAttributeException extends ConfigurationException {

	/**
	 * Keeps no cause; it is also caught by any handler for ConfigurationException.
	 */
	public MissingRequiredAttributeException(String message) {
		super(message);
	}

	private static final long serialVersionUID = 1015887325993911886L;

}
