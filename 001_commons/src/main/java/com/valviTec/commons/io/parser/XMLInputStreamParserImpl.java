package com.valviTec.commons.io.parser;

import com.valviTec.commons.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Implementation of {@link XMLInputStreamParser} that creates a new DocumentBuilder from the factory provided by
 * {@link XMLUtil} on every call to retrieve the DocumentBuilder instance to be used.
 */
public final class XMLInputStreamParserImpl extends XMLInputStreamParser
{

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
  public XMLInputStreamParserImpl(InputStreamParserEventListener<Document> eventListener,
    InputStreamParserDataBufferFactory dataBufferFactory, String charsetName)
  {
    // A null charsetName becomes "UTF-8" in the superclass constructor, which all four
    // constructors reach.
    super(eventListener, dataBufferFactory, charsetName);
  }

  /**
   * Constructor that only initializes with a user-provided data buffer factory instance.
   *
   * @param eventListener    Event listener implementation that will handle all events emitted by this event publisher.
   * @param dataBufferFactory Data buffer factory to be used by the superclass to create data buffer objects for accumulated data
   *                          from the wrapped input stream.
   */
  public XMLInputStreamParserImpl(InputStreamParserEventListener<Document> eventListener,
    InputStreamParserDataBufferFactory dataBufferFactory)
  {
    super(eventListener, dataBufferFactory);
  }

  /**
   * Constructor that only initializes with Charset name.
   * <p/>
   * NOTE:  If the String "charset" parameter provided is null, the following default value is used:  "UTF-8".
   *
   * @param eventListener Event listener implementation that will handle all events emitted by this event publisher.
   * @param charsetName    Name of the Charset to use for this parser instance.
   */
  public XMLInputStreamParserImpl(InputStreamParserEventListener<Document> eventListener, String charsetName)
  {
    super(eventListener, charsetName);
  }

  /**
   * Constructor that only initializes with required event listener instance.
   *
   * @param eventListener Event listener implementation that will handle all events emitted by this event publisher.
   */
  public XMLInputStreamParserImpl(InputStreamParserEventListener<Document> eventListener)
  {
    // This uses the superclass defaults: a null factory and "UTF-8".
    super(eventListener);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected final DocumentBuilder getDocumentBuilder()
    throws ParserConfigurationException
  {
    // A new DocumentBuilder is built on each call, because DocumentBuilder instances are not
    // required to be thread-safe and none is shared between parses. A ParserConfigurationException
    // thrown here propagates to parseData, which wraps it with the DocumentBuilder error message.
    return XMLUtil.getDocumentBuilderFactory(true).newDocumentBuilder();
  }
}
