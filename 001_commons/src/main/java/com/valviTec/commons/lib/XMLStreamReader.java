/*
 * Reads one XML document at a time from a byte stream, starting at the first "<?xml " declaration.
 * readXML first scans for the declaration, then copies bytes up to its closing '>'. After that it
 * tracks element starts and ends, updating an open-element count at each '>' until the count
 * returns to zero. The flags and both buffers are instance state cleared by initialize at the
 * start of every read, so reads must not overlap, which the synchronized read methods ensure.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class XMLStreamReader {

   public static final BNLogger logger = BNLoggerFactory.getLogger(XMLStreamReader.class);

   private int openElementCount = 0;
   private boolean xmlHeaderFound = false;
   private boolean xmlHdrComplete = false;
   private boolean xmlElementStart = false;
   private boolean xmlElementEnd = false;
   private boolean xmlElementClose = false;
   private boolean xmlClosedElement = false;
   private boolean xmlDocComplete = false;
   private boolean cDataStart = false;

   /**
    * Matched byte by byte in readXML; bytes seen before a full match go to hdr and are not part of
    * the returned message.
    */
   private final byte[]                xmlHeader = "<?xml ".getBytes();
   private final ByteArrayOutputStream xml = new ByteArrayOutputStream();
   private final ByteArrayOutputStream hdr = new ByteArrayOutputStream();

   private BufferedInputStream      bis = null;

   /**
    * Constructor for class XMLStreamReader.
    *
    * @param inputStream contain an xml message string.
    */
   public XMLStreamReader(InputStream inputStream) {
      bis = new BufferedInputStream(inputStream);
   }

   /**
    * Constructor for class XMLStreamReader.
    *
    * @param inputStream timeout is ignored ... not sure how to handle InputStreams with
    *                    readTimeout's???
    */
   @SuppressWarnings("unused")
   public XMLStreamReader(InputStream inputStream, long readTimeout) {
      bis = new BufferedInputStream(inputStream);
   }

   /**
    * Blocks until a whole document has been read and returns it decoded with the platform default
    * charset; if the stream ends first, EOFException is raised instead.
    */
   public synchronized String getNextMessage()
           throws IOException {
      return readXML();
   }

   // PRIVATE METHODS

   private void initialize() {
   
      xml.reset();
      hdr.reset();
      openElementCount = 0;
      xmlHeaderFound = false;
      xmlHdrComplete = false;
      xmlElementStart = false;
      xmlElementEnd = false;
      xmlElementClose = false;
      xmlClosedElement = false;
      xmlDocComplete = false;
      cDataStart = false;
   }

   private synchronized String readXML()
           throws IOException {
      int c = 0;
      int index = 0;
      int prevChar = 0;

      initialize();
      while (!xmlDocComplete) {
         c = bis.read();
         // The bytes read so far stay in xml until the next read starts, so getPartialMessage can
         // still return them after this exception.
         if (c == -1) {
            throw new EOFException();
         }
         if (xmlHdrComplete) {
            if (c == '<') {
               xmlElementStart = true;
            }
            else if (c == '>') {
               xmlElementEnd = true;
               // A '>' that follows "<!" (a comment, CDATA section or declaration) or follows '/'
               // ends an element that neither opens nor closes a level.
               if (cDataStart || (prevChar == '/')) {
                  xmlClosedElement = true;
                  cDataStart = false;
               }
            }
            else if (c == '/') {
               if (prevChar == '<') {
                  xmlElementClose = true;
               }
            }
            else if (c == '!') {
               if (prevChar == '<') {
                  cDataStart = true;
               }
            }
            xml.write(c);
            if (xmlElementEnd)
               xmlDocComplete = isDocumentComplete();
            prevChar = c;
         }
         if (xmlHeaderFound && !xmlHdrComplete) {
            if (c == '>')
               xmlHdrComplete = true;
            xml.write(c);
         }
         if (!xmlHeaderFound && c == xmlHeader[index]) {
            if (++index == xmlHeader.length) {
               xmlHeaderFound = true;
               xml.write(xmlHeader, 0, xmlHeader.length);
            }
         }
         else if (!xmlHeaderFound) {
            // On a mismatch, a '<' can still begin a new match: in "<<?xml " the second '<' sets
            // index to 1.
            index = (c == xmlHeader[0]) ? 1 : 0;
         }
         if (!xmlHeaderFound) {
            hdr.write(c);
         }
      }
      return new String(xml.toByteArray());
   }

   private boolean isDocumentComplete() {
   
      // Example "<a><b/></a>": <a> raises the count to 1, <b/> is marked closed and leaves it
      // unchanged, and </a> lowers it to 0, which completes the document.
      if (!xmlClosedElement) {
         if (xmlElementStart && !xmlElementClose)
            ++openElementCount;
         if (xmlElementClose)
            --openElementCount;
      }
      xmlElementStart = false;
      xmlElementEnd = false;
      xmlElementClose = false;
      xmlClosedElement = false;
      return openElementCount == 0;
   }

   public String getPartialMessage() {
   
      return new String(xml.toByteArray());
   }
}
