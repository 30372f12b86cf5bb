/*
 * Tests reading XML messages from byte streams. A parser hands each complete document to a
 * listener, and a handler processes each message of an input. A reader returns messages as text,
 * and a writer and reader carry several documents on one stream.
 */
package com.valviTec.commons.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valviTec.commons.io.parser.InputStreamParser;
import com.valviTec.commons.io.parser.InputStreamParserDataBufferResult;
import com.valviTec.commons.io.parser.InputStreamParserEventListener;
import com.valviTec.commons.io.parser.XMLInputStreamParserImpl;
import com.valviTec.commons.util.StaxXMLUtil;
import com.valviTec.commons.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XMLStreamTest {

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(Document document) {
		return document.getDocumentElement().getTextContent();
	}

	@Test
	void parserSplitsAStreamIntoDocuments() throws Exception {
		final BlockingQueue<Document> documents = new LinkedBlockingQueue<Document>();
		// Only dataReceived matters here: it hands each parsed document to a queue that the test
		// thread polls.
		XMLInputStreamParserImpl parser = new XMLInputStreamParserImpl(new InputStreamParserEventListener<Document>() {
			public void started(InputStreamParser<Document> inputStreamParser) {
			}

			public void stopped(InputStreamParser<Document> inputStreamParser) {
			}

			public void dataReceived(InputStreamParser<Document> inputStreamParser, Document data) {
				documents.add(data);
			}

			public void resultThrownAway(InputStreamParser<Document> inputStreamParser, InputStreamParserDataBufferResult result) {
			}
		}, "UTF-8");
		// Text before the first element is skipped, and a declaration starts a new document;
		// inside c, the </c> in the CDATA and in the comment must not end the element.
		parser.start(stream("junk<a>1</a><a>über</a><?xml version='1.0'?><c><![CDATA[x</c>]]><!-- </c> --><d/></c>"));
		// Each poll waits up to 5 s for the listener to deliver; a timeout yields null and fails
		// in text().
		assertEquals("1", text(documents.poll(5, TimeUnit.SECONDS)));
		assertEquals("über", text(documents.poll(5, TimeUnit.SECONDS)));
		// The comment adds no text and d is empty, so the text of c is only the CDATA content.
		assertEquals("x</c>", text(documents.poll(5, TimeUnit.SECONDS)));
	}

	@Test
	void handlerReadsEachMessageOfItsInput() {
		final List<String> texts = new ArrayList<String>();
		XMLInputStreamHandler handler = new XMLInputStreamHandler() {
			@Override
			protected void processDocument(Document document) {
				texts.add(text(document));
			}
		};
		// handleCommunication returns once the input ends, so the list is complete when checked;
		// the leading x is skipped and é is decoded as UTF-8.
		new StreamCommunicationHandler(handler, new SimpleWriteableOutputStreamHandler()).handleCommunication(
				stream("x<?xml version='1.0' encoding='UTF-8'?><a>é</a><b><![CDATA[<]]></b>"), new ByteArrayOutputStream());
		assertEquals("[é, <]", texts.toString());
	}

	@Test
	void readersFindMessagesAmongOtherBytes() throws Exception {
		XMLStreamReader reader = new XMLStreamReader(stream("x<?xml version='1.0'?><a><b/>ü</a>"));
		// The message is returned as text starting at its declaration, and the x before it is
		// dropped.
		assertEquals("<?xml version='1.0'?><a><b/>ü</a>", reader.getNextMessage());
		// Nothing more is in the stream, so the next call ends with EOFException.
		assertThrows(EOFException.class, () -> reader.getNextMessage());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StaxXMLUtil writer = StaxXMLUtil.createWriter(out);
		writer.writeDocument(XMLUtil.parseDocument("<a>ü</a>"));
		writer.writeDocument(XMLUtil.parseDocument("<b>2</b>"));
		StaxXMLUtil stax = StaxXMLUtil.createReader(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("ü", text(stax.readDocument()));
		assertEquals("2", text(stax.readDocument()));
		// After the two written documents the reader returns null instead of throwing.
		assertNull(stax.readDocument());
	}
}
