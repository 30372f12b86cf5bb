package com.valviTec.commons.exception;

/**
 * Exceptions that convey a problem with reading or writing XML files & streams should be
 * sub-classes of <code>XMLException</code>.
 *
 */
public class XMLException extends BNException {

	/**
	 * Only this two-argument constructor exists for subclasses such as XMLParseException to call.
	 */
	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}

	private static final long serialVersionUID = 6665866591985986419L;
}
