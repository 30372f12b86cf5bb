/*
 * Exercises XMLUtil parsing, schema validation, DOM building, XSLT, XPath namespace lookup, object
 * round trips through XML and NLS attribute translation. Two helpers parse a string against an
 * optional inline schema and pull the error code out of the expected XMLParseException. The nested
 * Item, Holder and Foreign classes supply objects that should, or should not, survive the trip
 * through XML.
 */
package com.valviTec.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valviTec.commons.exception.MissingRequiredAttributeException;
import com.valviTec.commons.exception.XMLException;
import com.valviTec.commons.exception.XMLParseException;
import com.valviTec.commons.lib.I18nTranslateDOMProcessor;
import com.valviTec.commons.lib.SerializedXMLEntity;
import com.valviTec.commons.resource.CommonsMessageKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Base64;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class XMLUtilTest {

	/**
	 * Root a must carry an id attribute and contain one or more b elements of type xs:int.
	 */
	private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='a'><xs:complexType>"
			+ "<xs:sequence><xs:element name='b' type='xs:int' maxOccurs='unbounded'/></xs:sequence>"
			+ "<xs:attribute name='id' use='required'/></xs:complexType></xs:element></xs:schema>";

	/**
	 * Item's fields are final, so a copy can only get them back through deserialisation.
	 */
	static final class Item extends SerializedXMLEntity {
		private static final long serialVersionUID = 1L;
		final int count;
		final String label;

		Item(int count, String label) {
			this.count = count;
			this.label = label;
		}
	}

	/**
	 * Holder's field is a plain Object, which is not Serializable, so toXml is expected to throw
	 * XMLException.
	 */
	static final class Holder extends SerializedXMLEntity {
		private static final long serialVersionUID = 1L;
		final Object value = new Object();
	}

	/**
	 * Serializable but not a SerializedXMLEntity; readObject sets the static flag, which shows
	 * whether its content was ever deserialised.
	 */
	static final class Foreign implements Serializable {
		private static final long serialVersionUID = 1L;
		static boolean read;

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			read = true;
		}
	}

	private static Document parse(String xml, String xsd) throws XMLParseException {
		// A null xsd means the document is parsed without a schema.
		return XMLUtil.parseDocument(new InputSource(new StringReader(xml)), xsd == null ? null : new StreamSource(new StringReader(xsd)));
	}

	private static int errorCode(String xml, String xsd) {
		// assertThrows returns the exception, so its error code can be compared.
		return assertThrows(XMLParseException.class, () -> parse(xml, xsd)).getErrorCode();
	}

	@Test
	void parseValidateAndNavigate() throws Exception {
		// The whitespace text and the comment between the b elements are not counted by
		// getChildElements and do not appear in the string output.
		Document document = parse("<a id='x'>\n <b>1</b><!-- c --><b>2</b></a>", XSD);
		Element root = document.getDocumentElement();
		assertEquals(2, XMLUtil.getChildElements(root).length);
		assertEquals("x", XMLUtil.getRequiredAttribute(root, "id"));
		assertThrows(MissingRequiredAttributeException.class, () -> XMLUtil.getRequiredAttribute(root, "name"));
		assertEquals("<a id=\"x\"><b>1</b><b>2</b></a>", XMLUtil.convertDomToString(document, false, true));
		// Validating a document that already meets the schema must not throw.
		XMLUtil.validateDocument(document, new StreamSource(new StringReader(XSD)));
	}

	@Test
	void parseErrorsTellWhatIsWrong() throws Exception {
		// An unclosed b is malformed, the text "one" fails xs:int, and an unknown schema element
		// makes the schema itself invalid.
		assertEquals(XMLParseException.ERROR_MALFORMED_XML, errorCode("<a><b></a>", null));
		assertEquals(XMLParseException.ERROR_INVALID_XML, errorCode("<a id='x'><b>one</b></a>", XSD));
		assertEquals(XMLParseException.ERROR_INVALID_SCHEMA, errorCode("<a/>", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:bogus/></xs:schema>"));
		// Parsed without a schema, the document without id is accepted; only validateDocument
		// reports it as invalid.
		Document withoutId = parse("<a><b>1</b></a>", null);
		assertEquals(XMLParseException.ERROR_INVALID_XML, assertThrows(XMLParseException.class,
				() -> XMLUtil.validateDocument(withoutId, new StreamSource(new StringReader(XSD)))).getErrorCode());
	}

	@Test
	void createTransformAndQuery() throws Exception {
		Document document = XMLUtil.createDocument();
		Element root = document.createElement("r");
		document.appendChild(root);
		// Creates c with text content "text" and attribute k=v, as the output "vtext" of the
		// stylesheet shows.
		XMLUtil.addChild(root, "c", "text", "k", "v");
		String xslt = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output omit-xml-declaration='yes'/>"
				+ "<xsl:template match='/'><out><xsl:value-of select='r/c/@k'/><xsl:value-of select='r/c'/></out></xsl:template></xsl:stylesheet>";
		StringWriter out = new StringWriter();
		XMLUtil.getXsltTemplate(new ByteArrayInputStream(xslt.getBytes("UTF-8"))).newTransformer().transform(new DOMSource(document), new StreamResult(out));
		assertEquals("<out>vtext</out>", out.toString());

		XPath xpath = XPathFactory.newInstance().newXPath();
		// The context must map the bn prefix to the namespace used in the document, or /bn:x would
		// match nothing.
		xpath.setNamespaceContext(new BNNamespaceContext());
		assertEquals("v", xpath.evaluate("/bn:x", XMLUtil.parseDocument("<bn:x xmlns:bn='http://tempuri.org/BNSchema.xsd'>v</bn:x>")));
	}

	@Test
	void javaObjectsRoundTripThroughXml() throws Exception {
		Item item = new Item(7, "seven");
		// Parsing the XML text and converting it back must restore both final fields; the
		// asElement path is expected to give an equal object.
		Element element = XMLUtil.parseDocument(item.toXml()).getDocumentElement();
		Item copy = (Item) XMLUtil.convertElementToObject(element);
		assertEquals(7, copy.count);
		assertEquals("seven", copy.label);
		assertEquals(item, XMLUtil.convertElementToObject(item.asElement()));
		// An element with another tag name converts to null rather than throwing.
		assertNull(XMLUtil.convertElementToObject(XMLUtil.createElement("other")));
		assertThrows(XMLException.class, () -> new Holder().toXml());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Foreign());
		}
		// Wraps a Base64 serialised Foreign in an element with the entity tag; conversion must
		// throw, and the flag staying false shows Foreign's readObject never ran.
		Element foreign = XMLUtil.createElement(SerializedXMLEntity.TAG_NAME);
		foreign.setTextContent(Base64.getEncoder().encodeToString(bytes.toByteArray()));
		assertThrows(XMLException.class, () -> XMLUtil.convertElementToObject(foreign));
		assertFalse(Foreign.read);
	}

	@Test
	void nlsAttributesAreTranslated() throws Exception {
		// $NLS$ marks a message key and $NON-NLS$ a literal whose prefix is removed; an unknown
		// key is expected to fall back to the key itself, while other, with key y, stays
		// unchanged, prefix included.
		Document document = XMLUtil.parseDocument("<ui><item label='$NLS$grid.format.mgrs.1.name' tooltip='$NON-NLS$x' title='$NLS$no.such.key' other='$NLS$y'/></ui>");
		XMLUtil.processNode(document, new I18nTranslateDOMProcessor(CommonsMessageKey.class));
		Element item = XMLUtil.getFirstChildElement(document.getDocumentElement());
		assertEquals("MGRS (1 Meter)", item.getAttribute("label"));
		assertEquals("x", item.getAttribute("tooltip"));
		assertEquals("no.such.key", item.getAttribute("title"));
		assertEquals("$NLS$y", item.getAttribute("other"));
	}
}
