package com.valviTec.commons.util;

import com.valviTec.commons.exception.XMLParseException;
import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;
import com.ctc.wstx.api.WstxInputProperties;
import com.ctc.wstx.exc.WstxEOFException;
import com.ctc.wstx.exc.WstxIOException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.NoSuchElementException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLOutputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.codehaus.stax2.XMLStreamWriter2;
import org.codehaus.staxmate.SMInputFactory;
import org.codehaus.staxmate.SMOutputFactory;
import org.codehaus.staxmate.dom.DOMConverter;
import org.w3c.dom.Document;

/**
 * An instance holds either a reader or a writer, depending on the factory method used. The other
 * half stays null, so only read calls work on a reader instance and only write calls on a writer
 * instance.
 */
public final class StaxXMLUtil {
	private static BNLogger logger = BNLoggerFactory.getLogger(StaxXMLUtil.class);
	private DOMConverter dc = new DOMConverter();

	private XMLStreamReader2 s2r = null;
	private boolean eof = false;

	private SMOutputFactory outf = null;
	private OutputStream os = null;

	private StaxXMLUtil(InputStream is) throws XMLStreamException {
		// Register WstxInputProperties.PARSING_MODE_DOCUMENTS so that multiple
		// DOM trees can be built from the same stream
		XMLInputFactory2 xmlif = (XMLInputFactory2) XMLInputFactory.newFactory();
		xmlif.setProperty(WstxInputProperties.P_INPUT_PARSING_MODE, WstxInputProperties.PARSING_MODE_DOCUMENTS);
		// External entity references are not fetched while parsing.
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

		this.s2r = new SMInputFactory(xmlif).createStax2Reader(is);
	}

	private StaxXMLUtil(OutputStream os) throws XMLStreamException {
		XMLOutputFactory2 xmlof = (XMLOutputFactory2) XMLOutputFactory.newFactory();

		this.outf = new SMOutputFactory(xmlof);
		this.os = os;
	}

	/**
	 * Returns null if the reader cannot be created. The cause is logged only at debug level.
	 */
	public static StaxXMLUtil createReader(InputStream is) {
		StaxXMLUtil sxu = null;

		try {
			sxu = new StaxXMLUtil(is);
		} catch (XMLStreamException e) {
			if (logger.isDebugEnabled()) {
				String errorMessage = "StaxXMLUtil::createReader XMLStreamException caught:\n";
				errorMessage += "e.message =" + e.getMessage() + "\n";
				errorMessage += "e.cause =" + e.getCause() + "\n";
				logger.debug(errorMessage, e);
			}
		}

		return sxu;
	}

	/**
	 * Same null-on-failure contract as createReader.
	 */
	public static StaxXMLUtil createWriter(OutputStream os) {
		StaxXMLUtil sxu = null;

		try {
			sxu = new StaxXMLUtil(os);
		} catch (XMLStreamException e) {
			if (logger.isDebugEnabled()) {
				String errorMessage = "StaxXMLUtil::createWriter XMLStreamException caught:\n";
				errorMessage += "e.message =" + e.getMessage() + "\n";
				errorMessage += "e.cause =" + e.getCause() + "\n";
				logger.debug(errorMessage, e);
			}
		}

		return sxu;
	}
	
	/**
	 * Only the reader is closed here. A failure while closing is ignored.
	 */
	public void close(){
		try{
			if (this.s2r != null) {
				this.s2r.close();
			}
		}
		catch(XMLStreamException e){
			
		}
	}	

	/**
	 * Returns the next document that parses, skipping any that fail, or null at end of input. The
	 * eof flag is never reset, so every later call also returns null.
	 */
	public Document readDocument() throws XMLStreamException {
		Document doc = null;

		// look for a start of XML
		// while no doc is found and we did not find eof
		// try:
		// create new doc builder
		// catch XMLParseException
		// look for another XMLStartElement

		while (doc == null && findXMLStartElement()) {
			try {
				doc = XMLUtil.createDocument();
				dc.buildDocument(s2r, doc);
			} catch (XMLParseException e) {
				// InputStream failed to parse as XML. Try again.
			}
		}

		return doc;
	}

	/**
	 * Each call creates a fresh writer on the same output stream.
	 */
	public void writeDocument(Document doc) throws XMLStreamException {
		XMLStreamWriter2 s2w = outf.createStax2Writer(os);
		dc.writeDocument(doc, s2w);
	}

	/**
	 * Advances to the next START_ELEMENT and returns false at end of input. validXML starts false,
	 * so the reader always moves at least one event and never returns the element it already
	 * stands on.
	 */
	private boolean findXMLStartElement() {
		boolean validXML = false;

		// have not found validXML and have not found an eof
		// while we still have not found the correct element
		// try:
		// look for start of document or element

		while (!eof && !(validXML && (s2r.getEventType() == XMLStreamConstants.START_ELEMENT || s2r
				.getEventType() == XMLStreamConstants.START_DOCUMENT))) {
			// The Wstx exceptions extend XMLStreamException, so they must be caught before it. In
			// the other order the later catches would not compile.
			try {
				s2r.next();
				validXML = true;
			} catch (NoSuchElementException e) {
				// next throws this once no events remain.
				eof = true;
			} catch (WstxEOFException e) {
				// no more, end it
				eof = true;
			} catch (WstxIOException e) {
				// an I/O failure is treated as the end of input
				eof = true;
			} catch (XMLStreamException e) {
				// still looking for valid xml
				validXML = false;
			}
		}

		// while we still have not found the correct element
		// look for start of element
		while (!eof && !(validXML && (s2r.getEventType() == XMLStreamConstants.START_ELEMENT))) {
			try {
				s2r.next();
				validXML = true;
			} catch (NoSuchElementException e) {
				eof = true;
			} catch (WstxEOFException e) {
				eof = true;
			} catch (WstxIOException e) {
				eof = true;
			} catch (XMLStreamException e) {
				validXML = false;
			}
		}

		return !eof;
	}
}
