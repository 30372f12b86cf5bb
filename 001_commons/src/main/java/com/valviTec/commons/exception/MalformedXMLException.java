package com.valviTec.commons.exception;

/** Signals that binary data purporting to represent an XML document is not valid/well-formed.
 */
public class MalformedXMLException extends Exception {
	/**
	 * Extends Exception directly, so a catch of BNException never catches it.
	 */
	public MalformedXMLException(String message, Throwable cause) {
		super(message, cause);
	}
	private static final long serialVersionUID = -5546666782666626529L;
}
