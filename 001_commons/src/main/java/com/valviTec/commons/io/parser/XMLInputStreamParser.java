package com.valviTec.commons.io.parser;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * Abstract superclass to implement parsers that parse {@link java.io.InputStream}s into {@link org.w3c.dom.Document} objects.
 * <p/>
 * Implements the way in which the XML data is processed/formatted and when a complete XML Document is found in an IS.
 * <p/>
 * Data is accumulated in an {@link InputStreamParserDataBuffer}.  After each byte, the most recent bytes in the buffer are
 * decoded with this instance's charset to track opening and closing tags.
 */
public abstract class XMLInputStreamParser extends InputStreamParser<Document>
{

  /**
   * Logger for use by this class.
   */
  private final BNLogger logger;


  /**
   * Instance-specific Charset.
   */
  private final String charsetName;

  /**
   * Current number of open elements found in the data.  Used to determine if the entire contents of an input stream have
   * been read or not.  If/when this value moves to 0, the end of the current XML document has been found.  The data in the
   * current data buffer will then be passed to the document builder to be turned into an actual, complete XML Document instance.
   */
  private int openTagCount;

  /**
   * Flag indicating whether or not the opening bracket of a document has been seen.
   */
  private boolean docStarted;

  /**
   * Flag indicating whether or not we're in a CDATA tag.  This flag is used to stop bracket-counting since these tags
   * may contain brackets that are NOT counted towards the initial/closing bracket counts (which keep track of the parsed
   * parts of the XML document).
   */
  private boolean inCDATA;

  /**
   * Flag indicating whether or not we're in a comment tag.  This flag is used to stop bracket-counting since these
   * tags contain XML that are NOT counted (and are non-valid XML besides).
   */
  private boolean inComment;


  /**
   * Constructor that initializes with a charset name and a non-default data buffer factory instance provided by the user.
   *<p/>
   * NOTE:  If the String "charset" parameter provided is null, the following default value is used:  "UTF-8".
   *
   * @param eventListener    Event listener implementation that will handle all events emitted by this event publisher.
   * @param dataBufferFactory Data buffer factory to be used by the superclass to create data buffer objects for accumulated data
   *                          from the wrapped input stream.
   * @param charsetName       Name of the Charset to use for this parser instance.
   */
  public XMLInputStreamParser(InputStreamParserEventListener<Document> eventListener,
    InputStreamParserDataBufferFactory dataBufferFactory, String charsetName)
  {
    super(eventListener, dataBufferFactory);

    logger = BNLoggerFactory.getLogger(getClass());

    // Only null is replaced; the name is not checked here.
    this.charsetName = (charsetName == null) ? "UTF-8" : charsetName;
  }

  /**
   * Constructor that only initializes with a user-provided data buffer factory instance.
   *
   * @param eventListener    Event listener implementation that will handle all events emitted by this event publisher.
   * @param dataBufferFactory Data buffer factory to be used by the superclass to create data buffer objects for accumulated data
   *                          from the wrapped input stream.
   */
  public XMLInputStreamParser(InputStreamParserEventListener<Document> eventListener,
    InputStreamParserDataBufferFactory dataBufferFactory)
  {
    this(eventListener, dataBufferFactory, null);
  }

  /**
   * Constructor that only initializes with Charset name.
   * <p/>
   * NOTE:  If the String "charset" parameter provided is null, the following default value is used:  "UTF-8".
   *
   * @param eventListener Event listener implementation that will handle all events emitted by this event publisher.
   * @param charsetName    Name of the Charset to use for this parser instance.
   */
  public XMLInputStreamParser(InputStreamParserEventListener<Document> eventListener, String charsetName)
  {
    this(eventListener, null, charsetName);
  }

  /**
   * Constructor that only initializes with required event listener instance.
   *
   * @param eventListener Event listener implementation that will handle all events emitted by this event publisher.
   */
  public XMLInputStreamParser(InputStreamParserEventListener<Document> eventListener)
  {
    this(eventListener, null, null);
  }


  /**
   * Abstract function to retrieve the {@link javax.xml.parsers.DocumentBuilder} instance used to parse the
   * contents of the input stream into a Document object.
   *
   * @return The DocumentBuilder instance to be used for creating the Document instance to be returned for each
   *         data buffer result created from the data available in the input stream (see
   *         {@link #isComplete(com.valviTec.commons.io.parser.InputStreamParserDataBuffer)}).
   * @throws Throwable (any kind) If a general error of any kind occurs while retrieving the DocumentBuilder instance to
   *                   be used.
   */
  protected abstract DocumentBuilder getDocumentBuilder()
    throws Throwable;


  /**
   * Function that resets the specific open-tag count and related parser flags within this XML document parser.
   * <p/>
   * The parser flags will be reset to clear all status regarding prior tracking/analysis of any opening brackets,
   * closing brackets, or the opening of any XML document.
   *
   * @throws IllegalStateException If this function is called while the parser is not running.
   */
  @Override
  protected final synchronized void reset()
  {
    // The counters are only cleared while the parser is running; otherwise this throws.
    if (!isRunning())
    {
      throw new IllegalStateException("Operation invalid while parser is not running.");
    }

    openTagCount = 0;
    docStarted = false;
    inCDATA = false;
    inComment = false;

    if (logger.isDebugEnabled())
    {
      logger.debug("XML parser flags reset.  Checking for start of new document.");
    }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected final synchronized boolean isComplete(InputStreamParserDataBuffer dataBuf)
    throws IOException
  {
    // At most 9 bytes are read, the length of "<![CDATA[", the longest marker tested. An empty
    // buffer gives a zero-length array, and charAt(-1) then throws.
    byte[] bytes = new byte[Math.min(dataBuf.getSize(), 9)];
    dataBuf.readLast(bytes);
    // ISO-8859-1 maps each byte to exactly one char, so string indexes match byte positions;
    // charsetName is not used here. In UTF-8, every byte of a multi-byte character is 0x80 or
    // above and never matches the ASCII markers.
    String string = new String(bytes, "ISO-8859-1");
    char thisChar = string.charAt(bytes.length - 1);

    // This is the number of marker bytes before the current one that belong to the new document: 0
    // for "<" and 1 for "<?".
    int resetOffset = -1; // Set when we start a new document potentially with invalid data

    // Since CDATA tags in a document will contain potentially any number of opening/closing brackets, we need to test for that
    // tag before we test for any single bracket in the most recent byte read.
    if ((!inCDATA) && (!inComment))
    {
      // Every '<' counts +1. A closing "</" undoes it with -2 on '/', while "/>", "?>", "-->" and
      // "]]>" undo it with -1 on '>'. So "<a></a>" and "<a/>" both return the count to 0.
      if (thisChar == '<') // if true, tag started
      {
        // Start of some kind of tag
        openTagCount++;
        if (!docStarted)
        {
          if (logger.isDebugEnabled())
          {
            logger.debug("Opening bracket of first tag seen found.  New document started.");
          }

          // If we haven't started we have to make sure we have a good BEGINNING to the stream.
          // Docs start with a left-bracket (like comments) to differentiate from non-XML errors
          // preceding the actual doc (if any).
          docStarted = true;
          // More than one byte means at least one byte in the buffer precedes this '<'.
          if (bytes.length > 1) // Do recent bytes have content beforehand?
          {
            if (logger.isDebugEnabled())
            {
              logger.debug("Document started with pre-existing data.  Data before document start opening bracket will be thrown away.");
            }
            resetOffset = 0;
          }
        }
        if (logger.isDebugEnabled())
        {
          logger.debug(String.format("Tag started.  Open Element count INCREASED to [ %1$s ].", openTagCount));
        }
      }
      else if (docStarted)
      {
        // The markers are matched on their last byte. Their '<' was already counted on its own
        // byte, and the closing "]]>" or "-->" removes that count.
        if ((bytes.length >= 9) && string.substring(bytes.length - 9).equals("<![CDATA["))
        {
          inCDATA = true;
          if (logger.isDebugEnabled())
          {
            logger.debug("CDATA tag started.");
          }
        }
        else if ((bytes.length >= 4) && string.substring(bytes.length - 4).equals("<!--"))
        {
          inComment = true;
          if (logger.isDebugEnabled())
          {
            logger.debug("Comment tag started.");
          }
        }
        else if (thisChar == '?')
        {
          // The count is set rather than incremented, so counts from anything before the header
          // are dropped.
          if ((bytes.length >= 2) && (string.charAt(bytes.length - 2) == '<'))
          {
            // xml header tag - this most likely means a new document is being started
            // in the buffer.

            if (logger.isDebugEnabled())
            {
              logger.debug("Start of XML document header tag <?xml ... ?> found.  New document started at opening bracket index.");
            }

            if (bytes.length > 2)
            {
              if (logger.isDebugEnabled())
              {
                logger.debug("Document header started with pre-existing data in buffer.  Data before new document header tag opening bracket will be thrown away.");
              }
              resetOffset = 1;
            }

            // The header tag's opening bracket is the only open tag so far.
            openTagCount = 1;
          }
        }
        else if (thisChar == '/')
        {
          if ((bytes.length >= 2) && (string.charAt(bytes.length - 2) == '<'))
          {
            // CLOSING TAG:  </tagName>
            openTagCount -= 2;

            if (logger.isDebugEnabled())
            {
              logger.debug(String.format("Closing tag </...> found.  Open Element count DECREASED to [ %1$s ].", openTagCount));
            }
          }
        }
      }
    }

    // In the condition below, && binds tighter than ||, so the three alternatives are tested
    // separately. The '>' is also examined inside CDATA and comments so that their end can be
    // seen.
    if (docStarted && (thisChar == '>'))
    {
      // Self-Closing Tag <tagName/>, end of open comment tag, or a possible end of open CDATA tag.
      if ((!inCDATA && !inComment) && (bytes.length >= 2) && (string.charAt(bytes.length - 2) == '/' || string.charAt(bytes.length - 2) == '?')
        || (inCDATA && (bytes.length >= 3) && (string.substring(bytes.length - 3, bytes.length - 1).equals("]]")))
        || (inComment && (bytes.length >= 3) && (string.substring(bytes.length - 3, bytes.length - 1).equals("--"))))
      {
        // End of self-closing tag (any kind), comment tag, or CDATA tag
        openTagCount--;
        if (logger.isDebugEnabled())
        {
          logger.debug(String.format("End of self-closing tag <.../>, end of open comment tag, or end of open CDATA tag found.  Open Element count DECREASED to [ %1$s ].", openTagCount));
        }
        inCDATA = false; // Any open CDATA tag has been closed at this point.
        inComment = false; // As above, for comment tags.
        if (openTagCount < 0)
        {
          // Somehow we got to a negative open-tag count.  Just reset to closed state and wait for the next document.
          if (logger.isDebugEnabled())
          {
            logger.debug(String.format(
              "Invalid open Element count (less than zero).  'Started document' status and open Element count reset.", openTagCount));
          }
          // With the count set to 0, the check below reports a complete document for this same '>'
          // unless it follows '?'.
          docStarted = false;
          openTagCount = 0;
        }
      }

      // Have we reached the end of the current XML Doc in the dataBuffer?
      if ((openTagCount == 0) && (bytes.length >= 2) && (string.charAt(bytes.length - 2) != '?'))
      {
        // Yes.

        if (logger.isDebugEnabled())
        {
          // A header "?>" also brings the count to 0, but the '?' test above keeps it from ending
          // a document.
          logger.debug("Complete document now in buffer.");
        }

        // resetOffset is only set on a '<' or '?' byte, never on '>', so returning here never
        // skips a pending mark.
        return true;
      }
    }

    // Mark off all invalid data received (if any)
    if (resetOffset >= 0)
    {
      // start of new document check.
      int endPosition = dataBuf.getSize() - resetOffset - 2;
      // For example, with 10 bytes and '<' at index 9, endPosition is 8 and 9 bytes are marked.
      // With "<?" at indexes 8 and 9, endPosition is 7.
      if (endPosition >= 0)
      {
        if (logger.isDebugEnabled())
        {
          logger.debug(String.format(
            "New document started with invalid data present in buffer beforehand.  [ %1$s ] invalid byte(s) will be thrown away.",
            endPosition + 1));
        }

        // endPosition is at most size - 2, which meets the rule of markEnd that it be less than
        // the size.
        dataBuf.markEnd(endPosition);
      }
    }
    return false;
  }


  /**
   * {@inheritDoc}
   *
   */
  @Override
  protected final synchronized Document parseData(InputStreamParserDataBufferResult dataBufResult)
    throws Throwable
  {
    if (!isRunning())
    {
      throw new IllegalStateException("Operation invalid while parser is not running.");
    }
    else
    {
      // Attempt to get the document builder in order to parse the data fully into a Document object.
      Throwable ex;
      try
      {
        DocumentBuilder docBuilder = getDocumentBuilder();

        // The stream belongs to the result and is not closed here; destroying the result closes
        // it.
        return docBuilder.parse(dataBufResult.getInputStream());
      }
      catch (Throwable t)
      {
        // Failures from getDocumentBuilder and from parse are both caught. Both are wrapped with
        // the same message, and the cause holds the original.
        ex = t;
      }
      throw new Exception("Unable to get DocumentBuilder for parsing data from data buffer result input stream.", ex);
    }
  }

}
