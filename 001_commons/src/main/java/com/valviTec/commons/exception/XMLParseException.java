package com.valviTec.commons.exception;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * <p>Signals an error when trying to parse XML contents during the reading process.</p>
 *
 */
public final class XMLParseException extends XMLException {

	/**
	 * <p>XML parsing produced an {@link Throwable Throwable} other than indicated by the specific
	 * values below.</p>
	 * 
	 */
	public static final int ERROR_UNKNOWN_EXCEPTION = 0;
	
	/**
	 * <p>XML is <em>not</em> (syntactically) correct, but a validating parser could not
	 * determine that schema was not valid.</p>
	 */
	public static final int ERROR_INVALID_SCHEMA = 1;

	/**
	 * <p>XML is <em>not</em> (syntactically) correct, and a validating parser was able to
	 * determine that the XSD was valid.</p>
	 */
	public static final int ERROR_MALFORMED_XML = 2;

	/**
	 * <p>XML <em>is</em> (syntactically) correct, but XML does not comply with XSD.</p>
	 */
	public static final int ERROR_INVALID_XML = 3;

	/**
	 * Not checked against the ERROR_* constants; whatever int is passed in is kept and returned.
	 */
	private final int errorCode;
	private final Document partialDocument;
	/**
	 * Owned list: the constructor copies entries in and the getter copies them out, so changes on
	 * either side never reach it.
	 */
	private final ArrayList<SAXParseException> validationErrors = new ArrayList<SAXParseException>();

	/**
	 * <p>Constructs a new XMLParseException object, with no information in the
	 * {@link #getErrorCode() error code} field, and no validation errors.</p>
	 * 
	 * @param serverMessage The error message
	 * @param cause Embedded exception to associate with the exception.
	 */
	public XMLParseException(String serverMessage, Throwable cause) {
		// Code ERROR_UNKNOWN_EXCEPTION, no partial document and no validation errors, so
		// getFormattedErrorList() returns an empty string.
		this(serverMessage, ERROR_UNKNOWN_EXCEPTION, null, null, cause);
	}

	/**
	 * <p>Constructs a new XMLParseException object.</p>
	 * 
	 * @param serverMessage The error message
	 * @param cause Receives the {@link Throwable Throwable} that caused the exception.
	 * @param partialDocument Receives a reference to the partially-parsed XML document (if {@code null}
	 * {@link #getPartialDocument()} will return {@code null}).
	 * @param errorCode Receives one of the {@code ERROR_*} constants registered by this class.
	 * @param validationErrors List of validation errors (or {@code null} if errorCode
	 * is not {@link #ERROR_MALFORMED_XML} or {@link #ERROR_INVALID_XML})
	 */
	public XMLParseException(String serverMessage, int errorCode,
			ArrayList<SAXParseException> validationErrors, Document partialDocument, Throwable cause) {
		super(serverMessage, cause);
		this.errorCode = errorCode;
		this.partialDocument = partialDocument;
		// A null list leaves this list empty rather than null, so the getters need no null checks.
		if (validationErrors != null) {
			this.validationErrors.addAll(validationErrors);
		}
	}

	/**
	 * <p>Return an error id that can be used to determine what type of "error" actually took place.
	 * This will be one of the <code>ERROR_*</code> constants defined by this class.</p>
	 *
	 * @return int Error id.
	 */
	public int getErrorCode() {
		return(errorCode);
	}

	/**
	 * <p>Gets a copy of the list of errors that were found during validation (only filled when
	 * {@link #getErrorCode()} is equal to {@link #ERROR_MALFORMED_XML} or {@link #ERROR_INVALID_XML}.</p>
	 * 
	 * @return XML validate errors.
	 */
	public ArrayList<SAXParseException> getValidationErrors() {
		// A fresh list each call; callers may change it without affecting this exception.
		ArrayList<SAXParseException> result = new ArrayList<SAXParseException>();
		result.addAll(validationErrors);
		return(result);
	}

	/**
	 * <p>Gets a formatted string containing the error/warning messages (if any) that were generated
	 * when the document was loaded and validation took place.</p>
	 *
	 * @return String Formatted error message (as {@linkplain StringBuilder} string).
	 */
	public String getFormattedErrorList() {
		StringBuilder sb = new StringBuilder();
		for(SAXParseException saxpe : validationErrors) {
			// The separator goes only between entries, so there is no leading or trailing line
			// break.
			if(sb.length() > 0) {
				sb.append(System.lineSeparator());
			}
			// Each entry reads line:column:message, e.g. 12:5 followed by the text;
			// SAXParseException reports -1 for an unknown line or column.
			sb.append(saxpe.getLineNumber()).append(":").append(saxpe.getColumnNumber()).append(":").
				append(saxpe.getMessage());
		}
		return(sb.toString());
	}

	/**
	 * <p>Get the current state of the document (as it has been loaded up to and including when the
	 * parse error occurred.  If the document could not be loaded, this reference will be {@code null}.</p>
	 * 
	 * @return Possibly incomplete XML document.
	 */
	public Document getPartialDocument() {
		return(partialDocument);
	}

	private static final long serialVersionUID = 507511868631239523L;

}
