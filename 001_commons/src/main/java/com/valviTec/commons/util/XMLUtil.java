package com.valviTec.commons.util;

import com.valviTec.commons.exception.MalformedXMLException;
import com.valviTec.commons.exception.MissingRequiredAttributeException;
import com.valviTec.commons.exception.XMLException;
import com.valviTec.commons.exception.XMLParseException;
import com.valviTec.commons.lib.FunctionWrapper;
import com.valviTec.commons.lib.XMLEntity;
import com.valviTec.commons.lib.XMLValidationErrorHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XMLUtil {
	private static final Properties STANDARD_OUTPUT_FORMAT_PROPERTIES;
	private static final Properties PRETTY_OUTPUT_FORMAT_PROPERTIES;

	static {
		STANDARD_OUTPUT_FORMAT_PROPERTIES = new Properties();
		STANDARD_OUTPUT_FORMAT_PROPERTIES.setProperty(OutputKeys.INDENT, "no");
		STANDARD_OUTPUT_FORMAT_PROPERTIES.setProperty(OutputKeys.METHOD, "xml");

		PRETTY_OUTPUT_FORMAT_PROPERTIES = new Properties();
		// This is a Xalan-namespaced output key for the indent width. Because it is
		// namespace-qualified, transformers that do not recognise it do not reject it.
		String propIndentSize = "{http://xml.apache.org/xalan}indent-amount";
		PRETTY_OUTPUT_FORMAT_PROPERTIES.setProperty(propIndentSize, Integer.toString(4));
		PRETTY_OUTPUT_FORMAT_PROPERTIES.setProperty(OutputKeys.INDENT, "yes");
		PRETTY_OUTPUT_FORMAT_PROPERTIES.setProperty(OutputKeys.METHOD, "xml");
		PRETTY_OUTPUT_FORMAT_PROPERTIES.setProperty(OutputKeys.STANDALONE, "yes");
		new XMLUtil();
	}

	private XMLUtil() {
	}

	private static DocumentBuilder builder;

	public static final synchronized Document createDocument() throws XMLParseException {
		try {
			// One DocumentBuilder is built lazily and shared by all callers. The class lock of
			// this synchronized method covers both its creation and every newDocument call.
			if (builder == null) {
				builder = getDocumentBuilderFactory().newDocumentBuilder();
			}
		} catch (ParserConfigurationException pce) {
			throw new XMLParseException("Failed to create document builder", pce);
		}
		return builder.newDocument();
	}

	public static final Document createDocumentFromElement(Element element) throws XMLParseException {
		Document document = createDocument();
		// A node from another document cannot be appended directly, so a deep copy is imported.
		// The passed element is left unchanged.
		Node importedNode = document.importNode(element, true);
		document.appendChild(importedNode);
		return document;
	}

	/**
	 * The element belongs to a fresh document and is not attached. Placing it in another document
	 * needs an import, which addChild(Element, Element) does.
	 */
	public static final Element createElement(String tagName) throws XMLParseException {
		Document document = createDocument();
		return document.createElement(tagName);
	}

	public static final void setBNNameSpace(Element rootElement) {
		rootElement.setAttribute("xmlns:bn", "http://tempuri.org/BNSchema.xsd");
	}

	/**
	 * Validates xml is parsable (does not validate against a schema).
	 * @param rawXml XML as a String.
	 * @throws XMLParseException If an error occurs while parsing the xml.
	 * @throws MalformedXMLException If the xml is not parsable.
	 */
	public static void validateXmlAsParsable(String rawXml) throws XMLParseException, MalformedXMLException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Do not resolve external entities.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
			// Feature not supported by this parser; continue without it.
		}
		SAXParser saxParser = null;
		try {
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException pce) {
			throw new XMLParseException("Unable to create a SAX parser", pce);
		} catch (SAXException saxee1) {
			throw new XMLParseException("Unable to create a SAX parser", saxee1);
		}

		try {
			// A null string is accepted as parsable without any parsing.
			if (rawXml != null) {
				// The input is read as characters, so no byte decoding happens. An encoding named
				// in the XML declaration does not affect the result.
				saxParser.parse(new InputSource(new BufferedReader(new CharArrayReader(rawXml.toCharArray()))), new DefaultHandler());
			}
		} catch (SAXException saxee2) {
			throw new MalformedXMLException("Input string not parsable as XML", saxee2);
		} catch (IOException ioe) {
			throw new XMLParseException("Unexpected IO Exception while parsing XML", ioe);
		}
	}

	/**
	 * Validates an XML document against a schema.
	 * @param document The {@link Document} to validate.
	 * @param xsd The schema file to validate against.
	 * @throws XMLParseException If the schema is invalid or the
	 * {@link Document} does not validate against the schema (see
	 * {@link XMLParseException}).
	 * @see XMLParseException
	 */
	public static final void validateDocument(Document document, File xsd) throws XMLParseException {
		validateDocument(document, new StreamSource(xsd));
	}

	public static final Templates getXsltTemplate(InputStream xsltStream) throws TransformerConfigurationException {
		if (xsltStream == null) {
			throw new NullPointerException("'xsltStream' argument cannot be passed a null reference.");
		}
		TransformerFactory tf = TransformerFactory.newInstance();

		// The cast below is only valid when this feature is reported. The caller owns xsltStream
		// and must close it.
		if (!tf.getFeature(SAXTransformerFactory.FEATURE)) {
			throw new RuntimeException("Unable to obtain a SAXTransformerFactory");
		}

		SAXTransformerFactory stf = (SAXTransformerFactory) tf;

		StreamSource xsltSource = new StreamSource(xsltStream);
		return stf.newTemplates(xsltSource);
	}

	/**
	 * Validates an XML document against a schema.
	 * @param document The {@link Document} to validate.
	 * @param xsdSource The schema to validate against (Use null if no schema
	 * validation is desired).
	 * @throws XMLParseException If the schema is invalid or the
	 * {@link Document} does not validate against the schema (see
	 * {@link XMLParseException}).
	 * @see XMLParseException
	 */
	public static final void validateDocument(Document document, Source xsdSource) throws XMLParseException {
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		/**
		 * Load the schema.
		 */
		Schema schema = null;
		// With a null xsdSource nothing is validated and the method returns normally.
		if (xsdSource != null) {
			/**
			 * Setup the validation.
			 */
			try {
				schema = factory.newSchema(xsdSource);
			} catch (SAXException saxe) {
				throw new XMLParseException("Invalid Schema: " + saxe.getMessage(), XMLParseException.ERROR_INVALID_SCHEMA, null, null, saxe);
			}
		}

		/**
		 * Perform the validation using the schema.
		 */
		if (schema != null) {
			Validator validator = schema.newValidator();
			XMLValidationErrorHandler errorHandler = new XMLValidationErrorHandler();
			validator.setErrorHandler(errorHandler);
			try {
				validator.validate(new DOMSource(document));
			} catch (SAXException saxe) {
				throw new XMLParseException("Unexpected SAXException while validating document", XMLParseException.ERROR_UNKNOWN_EXCEPTION, null, null, saxe);
			} catch (IOException ioe) {
				throw new XMLParseException("Unexpected IOException while validating document", XMLParseException.ERROR_UNKNOWN_EXCEPTION, null, null, ioe);
			}
			// Validation errors that reach the handler are only examined after validate returns.
			// Any count above zero becomes ERROR_INVALID_XML with the handler's errors and the
			// document.
			if (errorHandler.getErrorCount() > 0) {
				throw new XMLParseException("Document does not validate against schema", XMLParseException.ERROR_INVALID_XML, errorHandler.getErrors(), document, null);
			}
		}
	}

	public static Document parseDocument(InputSource xmlSource, Source xsdSource) throws XMLParseException {
		return XMLUtil.parseDocument(xmlSource, xsdSource, null, true);
	}

	public static Document parseDocument(InputSource xmlSource, Source xsdSource, boolean isNamespaceAware) throws XMLParseException {
		return XMLUtil.parseDocument(xmlSource, xsdSource, null, isNamespaceAware);
	}

	public static DocumentBuilderFactory getDocumentBuilderFactory() {
		return getDocumentBuilderFactory(true);
	}

	public static DocumentBuilderFactory getDocumentBuilderFactory(boolean isNamespaceAware) {
		// A new factory is created on each call, so callers such as parseDocument can change its
		// settings without affecting others.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(isNamespaceAware);
		// This attribute is outside the try below. A factory that does not recognise it throws
		// IllegalArgumentException to the caller.
		factory.setAttribute("http://apache.org/xml/features/dom/defer-node-expansion", Boolean.FALSE);
		try {
			// Do not resolve external entities.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException pce) {
			// Feature not supported by this parser; continue without it.
		}
		return factory;
	}

	/**
	 * Parses an xml document using a schema.
	 * @param xmlSource The xml source.
	 * @param xsdSource The schema that will be used to validate the xml
	 * document.
	 * @param resourceResolver Resolves resources referenced by the schema.
	 * @return The {@link Document}.
	 * @throws XMLParseException If one of the following exceptions occurs (see
	 * {@link XMLParseException}) (1) The {@link Document} does not validate
	 * against the schema, (2) The XML is not parsable.
	 * @see XMLParseException
	 */
	public static Document parseDocument(InputSource xmlSource, Source xsdSource, LSResourceResolver resourceResolver) throws XMLParseException {
		return XMLUtil.parseDocument(xmlSource, xsdSource, resourceResolver, true);
	}

	/**
	 * Parses an xml document using a schema.
	 * @param xmlSource The xml source.
	 * @param xsdSource The schema that will be used to validate the xml
	 * document.
	 * @param resourceResolver Resolves resources referenced by the schema.
	 * @return The {@link Document}.
	 * @throws XMLParseException If one of the following exceptions occurs (see
	 * {@link XMLParseException}) (1) The {@link Document} does not validate
	 * against the schema, (2) The XML is not parsable.
	 * @see XMLParseException
	 */
	public static Document parseDocument(InputSource xmlSource, Source xsdSource, LSResourceResolver resourceResolver, boolean isNamespaceAware) throws XMLParseException {

		/**
		 * Setup the validation error handler.
		 */
		XMLValidationErrorHandler errorHandler = new XMLValidationErrorHandler();

		/**
		 * Setup the document builder.
		 */
		DocumentBuilderFactory documentBuilderFactory = getDocumentBuilderFactory(isNamespaceAware);

		/**
		 * Ignore element content whitespace.
		 */
		documentBuilderFactory.setIgnoringElementContentWhitespace(true);
		/**
		 * Ignore comments.
		 */
		documentBuilderFactory.setIgnoringComments(true);

		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		// Set before newSchema so that imports and includes in the schema resolve through this
		// resolver. A null resolver keeps the factory's default resolution.
		factory.setResourceResolver(resourceResolver);

		/**
		 * Load the schema.
		 */
		if (xsdSource != null) {

			/**
			 * Setup the validation.
			 */

			Schema schema = null;
			try {
				schema = factory.newSchema(xsdSource);
			} catch (SAXException saxe) {
				throw new XMLParseException("Invalid Schema: " + saxe.getMessage(), XMLParseException.ERROR_INVALID_SCHEMA, null, null, saxe);
			}
			// The schema must be set before newDocumentBuilder, because the builder takes the
			// factory's settings at creation. Validation then happens during parse.
			documentBuilderFactory.setSchema(schema);
		}
		DocumentBuilder parser = null;
		try {
			parser = documentBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			throw new XMLParseException("Unable to create parser", XMLParseException.ERROR_UNKNOWN_EXCEPTION, null, null, pce);
		}
		parser.setErrorHandler(errorHandler);

		/**
		 * Validate and parse.
		 */
		Document document = null;

		try {
			document = parser.parse(xmlSource);
		} catch (SAXException saxe) {
			throw new XMLParseException("Unable to parse xml", XMLParseException.ERROR_MALFORMED_XML, null, null, saxe);
		} catch (IOException ioe) {
			throw new XMLParseException("Unexpected IOException while parsing xml", XMLParseException.ERROR_UNKNOWN_EXCEPTION, null, null, ioe);
		}
		// A document that is well-formed but breaks the schema still parses. Those errors reach
		// the handler and are checked here, becoming ERROR_INVALID_XML along with the parsed
		// document. Well-formedness failures are thrown from parse instead.
		if (errorHandler.getErrorCount() > 0) {
			throw new XMLParseException("XML does not validate against schema", XMLParseException.ERROR_INVALID_XML, errorHandler.getErrors(), document, null);
		}

		return document;
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}.
	 */
	public static Document parseDocument(InputStream inputStream) throws XMLParseException {
		return XMLUtil.parseDocument(new InputSource(inputStream), null, true);
	}

	public static Document parseDocument(InputStream inputStream, boolean isNamespaceAware) throws XMLParseException {
		return parseDocument(inputStream, isNamespaceAware, null);
	}

	public static Document parseDocument(InputStream inputStream, boolean isNamespaceAware, String encoding) throws XMLParseException {
		InputSource inputSource = new InputSource(inputStream);
		// When given, the encoding is passed to the parser for decoding the bytes. When null, the
		// parser detects it from the data or the XML declaration.
		if (encoding != null) {
			inputSource.setEncoding(encoding);
		}
		return XMLUtil.parseDocument(inputSource, null, isNamespaceAware);
	}

	public static Document parseDocument(byte[] bytes) throws XMLParseException {
		return parseDocument(bytes, true);
	}

	public static Document parseDocument(byte[] bytes, boolean isNamespaceAware) throws XMLParseException {
		return parseDocument(bytes, isNamespaceAware, null);
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}
	 * @param encoding The character encoding of the incoming data. The encoding
	 * of is used to create a stream which in turn, is used to read the data. If
	 * the encoding is incorrect the reads will be incorrect. May be passed a
	 * null reference if the expected encoding is not known (most likely the XML
	 * header contains the information.).
	 */
	public static Document parseDocument(byte[] bytes, boolean isNamespaceAware, String encoding) throws XMLParseException {
		Document document = null;
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(bytes);
			document = XMLUtil.parseDocument(bais, isNamespaceAware, encoding);
		} finally {
			StreamUtil.closeStream(bais);
		}
		return document;
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}.
	 * @param xmlString A string containing all of the characters of the XML
	 * document.
	 * @return See {@link #parseDocument(InputStream, boolean)}.
	 * @throws XMLParseException If an error occurs parsing the XML file.
	 */
	public static final Document parseDocument(String xmlString) throws XMLParseException {
		return parseDocument(xmlString, true);
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}.
	 * @param xmlString A string containing all of the characters of the XML
	 * document.
	 * @return See {@link #parseDocument(InputStream, boolean)}.
	 * @throws XMLParseException If an error occurs parsing the XML file.
	 */
	public static final Document parseDocument(String xmlString, boolean isNamespaceAware) throws XMLParseException {
		Document document = null;
		BufferedInputStream inputStream = null;
		try {
			byte[] xmlBytes = null;
			try {
				// The string is encoded as UTF-8 and the same encoding is handed to the parser. An
				// encoding declaration inside the string therefore does not change how the bytes
				// are decoded. A null xmlString throws NullPointerException.
				xmlBytes = xmlString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException ueex) {
				throw new XMLParseException(String.format("Unable to convert 'xmlString' contents to byte array (%1$s encoding).", "UTF-8"), ueex);
			}
			inputStream = new BufferedInputStream(new ByteArrayInputStream(xmlBytes));
			document = parseDocument(inputStream, isNamespaceAware, "UTF-8");
		} finally {
			StreamUtil.closeStream(inputStream);
		}
		return document;
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}.
	 * @param file An XML file.
	 * @return See {@link #parseDocument(InputStream, boolean)}.
	 * @throws XMLParseException If an error occurs parsing the XML file.
	 */
	public static final Document parseDocument(File file) throws XMLParseException {
		return XMLUtil.parseDocument(file, true);
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}.
	 * @param file An XML file.
	 * @return See {@link #parseDocument(InputStream, boolean)}.
	 * @throws XMLParseException If an error occurs parsing the XML file.
	 */
	public static final Document parseDocument(File file, boolean isNamespaceAware) throws XMLParseException {
		return XMLUtil.parseDocument(file, isNamespaceAware, null);
	}

	/**
	 * See {@link #parseDocument(InputStream, boolean)}.
	 * @param file An XML file.
	 * @param encoding The character encoding of the incoming data. The encoding
	 * of is used to create a stream which in turn, is used to read the data. If
	 * the encoding is incorrect the reads will be incorrect.
	 * @return See {@link #parseDocument(InputStream, boolean)}.
	 * @throws XMLParseException If an error occurs parsing the XML file.
	 */
	public static final Document parseDocument(File file, boolean isNamespaceAware, String encoding) throws XMLParseException {
		Document document = null;
		FileInputStream inputStream = null;
		try {
			try {
				inputStream = new FileInputStream(file);
			} catch (NullPointerException npe) {
				throw new XMLParseException("Null XML File", npe);
			} catch (FileNotFoundException fnfe) {
				throw new XMLParseException("Unknown XML File: " + file.getAbsolutePath(), fnfe);
			}

			document = parseDocument(inputStream, isNamespaceAware, encoding);

		} finally {
			StreamUtil.closeStream(inputStream);
		}
		return document;
	}

	public static final Element getFirstElementByTagName(Document document, String tagName) {
		Element[] elements = getElementsByTagName(document, tagName);
		Element rElement = CollectionUtil.isNullOrEmpty(elements) ? null : elements[0];
		return rElement;
	}

	public static final Element[] getElementsByTagName(Document document, String tagName) {
		ArrayList<Element> rList = new ArrayList<Element>();
		if (document != null && tagName != null) {
			NodeList childNodeList = document.getElementsByTagName(tagName);
			for (int childIndex = 0; childIndex < childNodeList.getLength(); childIndex++) {
				// getElementsByTagName yields only Element nodes, so the cast holds. "*" matches
				// every element.
				rList.add((Element) (childNodeList.item(childIndex)));
			}
		}
		return rList.toArray(new Element[rList.size()]);
	}

	public static final Element getElementByTagName(Element element, String tagName) {
		Element rElement = null;
		Element[] elements = getElementsByTagName(element, tagName);
		if (!CollectionUtil.isNullOrEmpty(elements)) {
			rElement = elements[0];
		}
		return rElement;
	}

	public static final Element[] getElementsByTagName(Element element, String tagName) {
		ArrayList<Element> rList = new ArrayList<Element>();
		if (element != null && tagName != null) {
			// This returns descendants at any depth, in document order, not including the element
			// itself.
			NodeList childNodeList = element.getElementsByTagName(tagName);
			for (int childIndex = 0; childIndex < childNodeList.getLength(); childIndex++) {
				rList.add((Element) (childNodeList.item(childIndex)));
			}
		}
		return rList.toArray(new Element[rList.size()]);
	}

	public static final Element[] getChildElements(Element element) {
		ArrayList<Element> rList = new ArrayList<Element>();

		// Only direct children are returned, in document order. Text and comments are skipped, and
		// a null element throws.
		Node currentNode = element.getFirstChild();
		while (currentNode != null) {
			if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
				rList.add((Element) currentNode);
			}
			currentNode = currentNode.getNextSibling();
		}
		return rList.toArray(new Element[rList.size()]);
	}

	public static final Element[] getChildElements(Element element, String name) {
		ArrayList<Element> rList = new ArrayList<Element>();

		Node currentNode = element.getFirstChild();
		while (currentNode != null) {
			// The comparison uses getNodeName, so "bn:item" matches only with the prefix. A null
			// name matches nothing.
			if (currentNode.getNodeType() == Node.ELEMENT_NODE && currentNode.getNodeName().equals(name)) {
				rList.add((Element) currentNode);
			}
			currentNode = currentNode.getNextSibling();
		}

		return rList.toArray(new Element[rList.size()]);
	}

	public static final Element[] getChildElements(Element element, String name, HashMap<String, String> attributes) {
		ArrayList<Element> rList = new ArrayList<Element>();

		Node currentNode = element.getFirstChild();
		while (currentNode != null) {
			// A null name matches any tag. Every map entry must equal the attribute value; since a
			// missing attribute reads as "", an entry with value "" matches it. An empty map
			// accepts all, and a null map throws.
			if (currentNode.getNodeType() == Node.ELEMENT_NODE && (name == null || currentNode.getNodeName().equals(name))) {
				boolean hasAttributes = true;
				Element currentElement = (Element) currentNode;
				for (Map.Entry<String, String> entry : attributes.entrySet()) {
					if (!currentElement.getAttribute(entry.getKey()).equals(entry.getValue())) {
						hasAttributes = false;
						break;
					}
				}
				if (hasAttributes) {
					rList.add((Element) currentNode);
				}
			}
			currentNode = currentNode.getNextSibling();
		}

		return rList.toArray(new Element[rList.size()]);
	}

	public static final Element getFirstChildElement(Element parentElement) {
		Node currentChildNode = parentElement.getFirstChild();
		while (currentChildNode != null && currentChildNode.getNodeType() != Node.ELEMENT_NODE) {
			currentChildNode = currentChildNode.getNextSibling();
		}
		// Returns null when the parent has no element child.
		return (Element) currentChildNode;
	}

	public static final String getRequiredAttribute(Element element, String attributeName) throws MissingRequiredAttributeException {
		// getAttribute returns "" for an absent attribute, so an absent and an empty value both
		// throw.
		String attributeValue = element.getAttribute(attributeName);
		if (StringUtil.isNullOrEmpty(attributeValue)) {
			throw new MissingRequiredAttributeException(String.format("Missing required attribute: %1$s", attributeName));
		}
		return attributeValue;
	}

	public static final Attr[] getAttributes(Element element) {
		ArrayList<Attr> rList = new ArrayList<Attr>();

		if (element != null) {
			NamedNodeMap attrNode = element.getAttributes();
			if (attrNode != null) {
				for (int i = 0; i < attrNode.getLength(); i++) {
					rList.add((Attr) attrNode.item(i));
				}
			}
		}

		return rList.toArray(new Attr[rList.size()]);
	}

	public static final void setAttribute(Element element, String key, String value) {
		if (element != null && key != null) {
			// A null value is stored as an empty attribute. A null element or key is ignored.
			element.setAttribute(key, StringUtil.nullToEmpty(value));
		}
	}

	public static final Element addChild(Element parent, Element child) {
		Element copyOfChild = null;
		if (parent != null && child != null) {
			// The child is copied into the parent's document, not moved. Further changes must go
			// to the returned copy. The result is null when parent or child is null.
			copyOfChild = (Element) parent.getOwnerDocument().importNode(child, true);
			parent.appendChild(copyOfChild);
		}

		return copyOfChild;
	}

	public static final Element addChild(Element parent, String childTagName, String childTextContent, String... childAttributes) {
		Element childElement = null;
		if (parent != null && childTagName != null) {
			childElement = parent.getOwnerDocument().createElement(childTagName);
			parent.appendChild(childElement);
			if (childTextContent != null) {
				childElement.setTextContent(childTextContent);
			}
			// childAttributes holds name/value pairs; a trailing name without a value is ignored
			if (childAttributes != null && childAttributes.length > 0) {
				// For {"id", "1", "type", "a"} the attributes id="1" and type="a" are set.
				for (int nameIndex = 0; nameIndex < childAttributes.length; nameIndex += 2) {
					int valueIndex = nameIndex + 1;
					if (valueIndex < childAttributes.length) {
						childElement.setAttribute(childAttributes[nameIndex], childAttributes[valueIndex]);
					}
				}
			}
		}
		return childElement;
	}

	/**
	 * Assumes that the first child node is a {@link Text} node. The character
	 * data of the {@link Text} node is returned as a String.
	 * @param node Any {@link Node} that has a child that is a {@link Text}
	 * object.
	 * @return The character data of the {@link Text} node as a String.
	 */
	public static String getChildText(Node node) {
		if (node == null) {
			return null;
		}
		String text = null;
		NodeList childNodes = node.getChildNodes();
		if (childNodes != null && childNodes.getLength() > 0) {
			// Only the first child is read. If it is an element its value is null, and text split
			// across several nodes returns only the first part.
			Node childNode = childNodes.item(0);
			if (childNode != null) {
				text = childNode.getNodeValue();
			}
		}
		return text;
	}

	/**
	 * See {@link #convertDomToBytes(Node, boolean, boolean)}.
	 */
	public static final byte[] convertDomToBytes(Node rootNode) throws XMLException {
		return convertDomToBytes(rootNode, true, false);
	}

	/**
	 * Serializes an XML node.
	 * @param rootNode The root of the graph of nodes to serialize.
	 * @param pretty true => pretty print the xml.
	 * @param omitXmlDoc if false, an xml declaration is written; if true, no
	 * xml declaration is written.
	 * @return The serialized node.
	 * @throws XMLException If the node cannot be serialized.
	 */
	public static final byte[] convertDomToBytes(Node rootNode, boolean pretty, boolean omitXmlDoc) throws XMLException {
		return convertDomToBytes(rootNode, pretty, omitXmlDoc, null);
	}

	/**
	 * Serializes an XML node.
	 * @param rootNode The root of the graph of nodes to serialize.
	 * @param pretty true => pretty print the xml.
	 * @param omitXmlDoc if false, an xml declaration is written; if true, no
	 * xml declaration is written.
	 * @param encoding determines the character encoding written into the xml
	 * document; null keeps the transformer's default.
	 * @return The serialized node.
	 * @throws XMLException If the node cannot be serialized.
	 */
	public static final byte[] convertDomToBytes(Node rootNode, boolean pretty, boolean omitXmlDoc, String encoding) throws XMLException {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// A new Transformer is created per call. The only shared state is the two read-only
			// Properties objects.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The shared Properties are only read. OMIT_XML_DECLARATION and ENCODING are set
			// afterwards so they apply on top of the chosen set.
			transformer.setOutputProperties(pretty ? PRETTY_OUTPUT_FORMAT_PROPERTIES : STANDARD_OUTPUT_FORMAT_PROPERTIES);
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitXmlDoc ? "yes" : "no");
			if (encoding != null) {
				transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			}
			transformer.transform(new DOMSource(rootNode), new StreamResult(outputStream));
			return outputStream.toByteArray();
		} catch (TransformerException tfEx) {
			throw new XMLException("An error occurred while trying to serialize a node.", tfEx);
		}
	}

	/**
	 * Serializes an XML node to a UTF-8 string. Line feeds are removed unless
	 * pretty printing.
	 * @see #convertDomToBytes(Node, boolean, boolean, String)
	 */
	public static final String convertDomToString(Node rootNode, boolean pretty, boolean omitXmlDoc) throws XMLException {
		try {
			byte[] domAsBytes = convertDomToBytes(rootNode, pretty, omitXmlDoc, "UTF-8");
			String domAsString = new String(domAsBytes, "UTF-8");
			// Compact output drops every "\n", including any inside text content: text "a\nb" is
			// returned as "ab". "\r" is kept.
			return pretty ? domAsString : domAsString.replaceAll("\n", "");
		} catch (UnsupportedEncodingException useEx) {
			throw new XMLException("An error occurred while trying to encode the node.", useEx);
		}
	}

	public static final <T extends Node> T copyWithoutWhitespace(T originalNode) {
		if (originalNode == null) {
			throw new NullPointerException("'originalNode' argument may not be passed a null reference.");
		}
		// This is a deep clone without a parent; the original node is never modified. The cast
		// holds because cloneNode returns a node of the same type.
		T copiedNode = (T) originalNode.cloneNode(true);
		removeWhitespace(copiedNode);
		return copiedNode;
	}

	private static final void removeWhitespace(Node node) {
		// Only elements and documents are descended into. Attributes and their values are left
		// untouched.
		if (node == null || !(node instanceof Element || node instanceof Document)) {
			return;
		}
		NodeList childNodes = node.getChildNodes();
		if (childNodes != null) {
			for (int i = 0; i < childNodes.getLength(); ++i) {
				Node childNode = childNodes.item(i);
				if (childNode instanceof Text) {
					Text textNode = (Text) childNode;
					// \s already covers \r, \n and \t. Empty text nodes and whitespace-only CDATA
					// sections, which are also Text, are removed too.
					if ("".equals(textNode.getTextContent().replaceAll("\\r|\\n|\\s|\\t", ""))) {
						textNode.getParentNode().removeChild(textNode);
						// The NodeList is live, so removing a node shifts the next sibling into
						// index i. Stepping back keeps it from being skipped: with children
						// [whitespace, element], the element moves to index 0 and i returns to 0.
						--i;
						continue;
					}
				} else {
					removeWhitespace(childNode);
				}
			}
		}
	}

	public static XMLEntity convertElementToObject(Element element) throws XMLException {
		if (element != null) {
			String tagName = element.getNodeName();
			// The tag is compared literally, prefix included. Any other element, or null, yields
			// null.
			if ("bn:serializedObject".equals(tagName)) {
				String base64EncodedContent = element.getTextContent();
				ObjectInputStream ois = null;
				try {
					byte[] content = Base64.decodeBase64(base64EncodedContent.getBytes("UTF-8"));
					ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(content)));
					// The filter has to be installed before readObject; ObjectInputStream refuses
					// a new filter once reading has started. It runs before each class is
					// instantiated.
					ois.setObjectInputFilter(XMLUtil::checkSerializedClass);
					XMLEntity xmlEntity = (XMLEntity) ois.readObject();
					return xmlEntity;
				} catch (Exception ioe) {
					throw new XMLException("Unable to decode SerializedXMLEntity: " + base64EncodedContent, ioe);
				} finally {
					StreamUtil.closeStream(ois);
				}
			}
		}
		return null;
	}

	/*
	 * Only XMLEntity classes, enums and the JDK's own java.* classes (or arrays of them) may be read back from a
	 * serialized object; any other class is rejected before it is instantiated.
	 */
	private static ObjectInputFilter.Status checkSerializedClass(ObjectInputFilter.FilterInfo filterInfo) {
		Class<?> serialClass = filterInfo.serialClass();
		// Arrays are judged by their innermost component type, so String[][] is allowed or
		// rejected as String would be.
		while (serialClass != null && serialClass.isArray()) {
			serialClass = serialClass.getComponentType();
		}
		// Callbacks made only for depth, reference count or array length carry no class. UNDECIDED
		// lets the stream continue for those.
		if (serialClass == null) {
			return ObjectInputFilter.Status.UNDECIDED;
		}
		// The "java." test is a name-prefix match. Enums from any package are accepted.
		return (serialClass.isPrimitive() || XMLEntity.class.isAssignableFrom(serialClass) || serialClass.isEnum()
				|| serialClass.getName().startsWith("java.")) ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
	}

	/**
	 * Applies a function to the specified node and to every node in its
	 * hierarchy.
	 */
	public static void processNode(Node node, FunctionWrapper<Node, Void> function) {
		if (node == null) {
			return;
		} else {
			// Nodes are visited in pre-order, the node before its children. Attributes are not
			// children, so they are not visited.
			function.execute(node);
			NodeList children = node.getChildNodes();
			if (children == null) {
				return;
			}
			for (int i = 0; i < children.getLength(); i++) {
				processNode(children.item(i), function);
			}
		}
	}
}
