package com.valviTec.commons.exception;

/**
 * <p>Exceptions of this type signal that an error has occurred while attempting to read an application
 * configuration file.</p>
 *
 */
public class ConfigurationException extends BNException {

	public ConfigurationException(String logMessage, Throwable rootCause) {
		super(logMessage, rootCause);
	}

	/**
	 * Message-only form, used by MissingRequiredAttributeException; getCause() then returns null.
	 */
	public ConfigurationException(String logMessage) {
		super(logMessage);
	}

	public ConfigurationException(Throwable rootCause) {
		super(rootCause);
	}

	private static final long serialVersionUID = 7834035627272582337L;

}
