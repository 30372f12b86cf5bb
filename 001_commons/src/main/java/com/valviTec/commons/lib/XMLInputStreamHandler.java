package com.valviTec.commons.lib;

import com.valviTec.commons.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * This InputStreamHandler turns an <code>InputStream</code> into <code>Document</code>
 * objects.
 *
 * <br><br>
 * Basically any XML that's written to the <code>InputStream</code> is broken into
 * individual XML Documents.
 *
 * <br><br>
 * <b>NOTE:</b> This class is shell only in that the <code>processDocument</code>
 * method has no "default" implementation.  Classes that derive from this class
 * must implement that method.
 *
 * <br><br>
 * There are at least 3 main types of uses for
 * <code>InputStreamHandler</code>'s and this class may only suite one or two
 * of those uses.  'Common' uses are:
 *
 * <ul>
 *    <li>
 *       'Client' side connections, a remote host is sending XML response data
 *       to a single thread (over the InputStream) in response to something XML
 *       data that was sent to it over the OutputStream.
 *    </li>
 * <br>
 *    <li>
 *       'Server' side connections, a remote host is sending XML request data
 *       to a single thread (over the InputStream) and XML response (from the processDocument
 *       method) data to the remote host over the shared OutputStream.
 *    </li>
 * <br>
 *    <li>
 *       'Fire and forget' connections or potentially 'Broadcast' connections.  A remote
 *       host is sending XML data only 'fire and forget' style one way, to multiple
 *       threads (or possibly only one thread).
 *    </li>
 * </ul>
 */
public abstract class XMLInputStreamHandler extends InputStreamHandler {

   /**
    * Held across readMessage calls and replaced only after a complete message, so a partial
    * document survives a return at end of stream.
    */
   private StringBuilder builder = new StringBuilder();

   /**
    * Limits the size of XML documents held in the "builder".  A value of 0 or less
    * disables the check.
    */
   private long maxMessageSize = 0;

   public XMLInputStreamHandler() {
   }

   /**
    * A value of 0 or less disables the size limit.
    */
   public XMLInputStreamHandler(long maxMessageSize) {
      this.maxMessageSize = maxMessageSize;
   }

   /**
    * You'll want to override this method when you delegate from a class that derives from this one.
    * Each message passed in to this method will be a properly formed instance of <code>Document</code>
    */
   protected abstract void processDocument(Document document) throws Exception;

   /**
    * This is the main method that takes a "message" and parses the XML document contained
    * within it.  If parsing is successful the <code>processDocument(document)</code> method
    * is called, otherwise the XML parsing error is logged.
    */
   protected void processMessage(byte[] message) throws IOException {
      // Any failure, including a null message or an exception from processDocument, is logged and
      // swallowed so the reading thread keeps going.
      try {
         if (message == null) {
            throw new Exception("Message data is null");
         }
         Document document = XMLUtil.parseDocument(message);
         processDocument(document);
      } catch (Throwable t) {
         // We don't want to stop this Thread if this runs into an XML exception.
         // We just need to drop the message, log it and keep chooching!
         if (logger.isErrorEnabled()) {
            logger.error("Error parsing XML Document from stream message", t);
         }
         if (logger.isDebugEnabled()) {
            logger.error(String.format("Error XML:%1$s", message == null ? "null" : new String(message)));
         }
      }
   }

   /**
    * readMessage(InputStream theInputStream) reads bytes from the InputStream one at a time and
    * returns them once a complete XML document has been read.
    * <p/>
    * readMessage handles several cases:<p/>
    * 1. text before the first '<' is dropped,<p/>
    * 2. the XML declaration and CDATA sections are tracked so they don't end the document early,<p/>
    * 3. if the tag count becomes invalid or the buffer reaches maxMessageSize the tracking starts over,<p/>
    * 4. at the end of the stream the handler is stopped and null is returned.
    */
   protected byte[] readMessage(InputStream theInputStream) throws IOException {
      byte[] newBytes = new byte[1];
      byte[] message = null;
      int byteCount = 0;

      int openTagCount = 0;
      boolean docStarted = false;
      boolean inCDATA = false;

      while (true) {
         // More closings than openings; tracking restarts, and the next '<' trims the builder down
         // to itself.
         if (openTagCount < 0) {
            openTagCount = 0;
            docStarted = false;
            inCDATA = false;
         }

         // If the builder reaches maxMessageSize, we're assuming someone somewhere is sending bogus stuff!
         if ((maxMessageSize > 0) && (builder.toString().getBytes().length >= maxMessageSize)) {
            if (logger.isWarnEnabled()) {
               logger.warn("XML message buffer exceeded maxMessageSize");
            }
            // Drops the partial document and starts over. The check runs before each read, so the
            // builder can reach exactly maxMessageSize before it is cleared.
            builder.setLength(0);
            openTagCount = 0;
            docStarted = false;
            inCDATA = false;
         } // if

         byteCount = theInputStream.read(newBytes);
         if (byteCount == -1) {
            // End of stream stops the handler; message is still null here, so the caller gets
            // null.
            stop();
            return message;
         } else {
            // ISO-8859-1 maps each byte to one char, so the bytes come back unchanged when encoded
            // the same way below.
            builder.append(new String(newBytes, "ISO-8859-1"));

            // If we're not inside a CDATA section of the XML document...
            if (!inCDATA) {
               // Every '<' outside CDATA counts, including those of closing tags, which "</" then
               // offsets.
               if (builder.substring(builder.length() - 1).equals("<")) {
                  openTagCount += 1;

                  if (!docStarted) {
                     docStarted = true;

                     // Start our message with the '<' as the first character.
                     if (builder.length() >= 2) {
                        // Drops the text before the first '<', e.g. "xx<" becomes "<".
                        builder.delete(0, builder.length() - 1);
                     }
                  } // if
               } else if (docStarted) {
                  // Check to see if we're entering a CDATA section...
                  if ((builder.length() >= 9) &&
                     (builder.substring(builder.length() - 9).equals("<![CDATA["))) {
                     // Seen only after the full nine-char opener; its '<' was already counted and
                     // is offset by the closing "]]>".
                     inCDATA = true;
                  } else if (builder.substring(builder.length() - 1).equals("?")) {
                     // For "<?xml ...?>", '<' gives 1, "<?" keeps it at 1, and "?>" brings it to
                     // 0.
                     if ((builder.length() >= 2) && (builder.substring(builder.length() - 2, builder.length() - 1).equals("<"))) {
                        // An XML declaration restarts the tag count.
                        openTagCount = 1;

                        // Restart the message at the '<?' of the XML declaration.
                        if (builder.length() >= 3) {
                           // Keeps only "<?", dropping anything read before the declaration.
                           builder.delete(0, builder.length() - 2);
                        }
                     }
                  } else if ((builder.substring(builder.length() - 1).equals("/")) &&
                     (builder.length() >= 2) && (builder.substring(builder.length() - 2, builder.length() - 1).equals("<"))) {
                     // Minus two: one for this closing tag's own '<' and one for its opening tag.
                     // "<a></a>" gives +1, +1, -2 = 0.
                     openTagCount -= 2;
                  } // if
               } // if
            } // if

            if (docStarted) {
               if (builder.substring(builder.length() - 1).equals(">")) {
                  if ((!inCDATA) &&
                     (builder.length() >= 2) &&
                     ((builder.substring(builder.length() - 2, builder.length() - 1).equals("/")) ||
                        (builder.substring(builder.length() - 2, builder.length() - 1).equals("?"))) ||
                     (inCDATA) &&
                        (builder.length() >= 3) &&
                        (builder.substring(builder.length() - 3, builder.length() - 1).equals("]]"))) {
                     // "/>", "?>" and "]]>" each close one counted '<'.
                     openTagCount -= 1;

                     if ((inCDATA) &&
                        (builder.length() >= 3) &&
                        (builder.substring(builder.length() - 3, builder.length() - 1).equals("]]"))) {
                        inCDATA = false;
                     }
                  } // if

                  // Complete when the count is back to zero, except right after "?>", so a
                  // declaration alone is never returned. The builder holds at least the leading
                  // '<' and this '>'.
                  if ((openTagCount == 0) && (!builder.substring(builder.length() - 2, builder.length() - 1).equals("?"))) {
                     message = builder.toString().getBytes("ISO-8859-1");
                     break;
                  } // if
               } // if
            } //if
         } // if
      } // while
      // Reading is byte by byte, so nothing after the final '>' has been consumed yet.
      builder = new StringBuilder();
      return message;
   }

   public long getMaxMessageSize() {
      return this.maxMessageSize;
   }

   public void setMaxMessageSize(long value) {
      this.maxMessageSize = value;
   }

}
