package com.valviTec.commons.io.parser;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>The <code>InputStreamParser</code> class abstracts the process of 1) reading upstream from an
 * {@linkplain InputStream InputStream}, 2) checking downstream for the completion of an (atomic) unit
 * of data that can be parsed, and 3) passing complete data images downstream to an event listener that
 * will 4) do something with the received, parsed data.</p>
 *
 * @param <ParsedDataType> The object type that will represent a complete unit of data downstream.
 */
public abstract class InputStreamParser<ParsedDataType> {

	/*-------------------------------------------------------
	 * Logging
	 */

	/**
	 * Instance of {@linkplain BNLogger BNLogger} used by class for logging purposes.
	 */
	private final BNLogger logger = BNLoggerFactory.getLogger(this.getClass());

	/*-------------------------------------------------------
	 * Constructors
	 */

	/**
	 * <p>Creates a new instance of {@code InputStreamParser}.</p>
	 *
	 * @param eventListener
	 *   <p>The event handler that will receive events and parsed data images.</p>
	 * @param dataBufferFactory
	 *   <p>The factory object used to grab new data buffers to store downstream data.  This
	 *   may be {@code null}, in which case an instance of {@link InputStreamParserDataBufferFactoryImpl} will
	 *   be used for you.</p>
	 *
	 * @throws IllegalArgumentException if {@code eventListener} is {@code null}.
	 */
	public InputStreamParser(InputStreamParserEventListener<ParsedDataType> eventListener,
			InputStreamParserDataBufferFactory dataBufferFactory) {
		
		// eventListener is unallowed to be null
		if (eventListener == null) {
			// Rejected up front so neither the reader thread nor start()/stop() ever has to test
			// the listener for null.
			throw(new IllegalArgumentException("eventListener cannot be null"));
		}
		
		// set event listener and data buffer factory
		this.eventListener = eventListener;
		InputStreamParserDataBufferFactory realDataBufferFactory;
		if (dataBufferFactory == null) {
			// Shared singleton factory; it returns a separate buffer on every call.
			realDataBufferFactory = InputStreamParserDataBufferFactoryImpl.getInstance();
		} else {
			realDataBufferFactory = dataBufferFactory;
		}
		this.dataBufferFactory = realDataBufferFactory;
		
	}
	
	/**
	 * <p>Delegates to {@link InputStreamParser#InputStreamParser(InputStreamParserEventListener, InputStreamParserDataBufferFactory) InputStreamParser(eventListener, null)}.
	 * 
	 * @param eventListener The event handler that will receive events and parsed data images.
	 */
	public InputStreamParser(final InputStreamParserEventListener<ParsedDataType> eventListener) {
		this(eventListener, null);
	}

	/*-------------------------------------------------------
	 * Life-cycle Methods
	 */
	
	private boolean running = false;
	/**
	 * Read by the reader thread on every loop without the lock, hence volatile; it never returns
	 * to false, so a parser runs at most once.
	 */
	private volatile boolean stopped = false;
	
	/*
	 * The maximum number of bytes to allow in the data buffer.  This must be set before the parser is
	 * started (using start()); defaults to <code>0</code> (unlimited).
	 */
	private int maximumDataBufferSize = 0;
	
	/**
	 * <p>Use this method to set the maximum number of bytes allowable in the data buffer <em>before</em>
	 * a packet result is found and extracted.  For instance, if the maximum number of bytes allowable
	 * in the data buffer is set to <code>1024</code>, regardless of whether the contents of a buffer
	 * contain enough data to represent a complete atomic packet, the data buffer will be status-free-ed
	 * (reset) and all bytes contained in it will be discarded as soon as a new byte read from the
	 * upstream InputStream would make the byte count exceed <code>1024</code>.</p>
	 * 
	 * <ul>
	 *   <li>You must set this property before running the parser (using start()).</li>
	 *   <li>This is <code>0</code> by default, which effectively means that the buffer can be
	 * as large as is required to store the data sent downstream and still make it in memory on
	 * your JVM.</li>
	 * </ul>
	 * 
	 * @param maximumDataBufferSize The maximum number of data bytes to allow in the data buffer.
	 */
	public final synchronized void setMaximumDataBufferSize(final int maximumDataBufferSize) {
		if (running) {
			throw(new IllegalStateException("Cannot change maximum data buffer size while parser is running."));
		} else if (stopped) {
			throw(new IllegalStateException("Cannot change maximum data buffer size after parser has been started " +
					"and stopped."));
		}
		// Negative values are clamped to 0, meaning unlimited; e.g. -5 is stored as 0.
		this.maximumDataBufferSize = Math.max(maximumDataBufferSize, 0);
	}
	
	/**
	 * @return <p>The maximum size of the data buffer; if equal to <code>0</code> it will be allowed to grow until
	 * data is exhausted.</p>
	 */
	public final synchronized int getMaximumDataBufferSize() {
		return(maximumDataBufferSize);
	}
	
	/**
	 * <p>Starts the parser running on a background reader thread, using the specified <code>InputStream</code>
	 * as its source of data.
	 * 
	 * @param is The source of data that will be used anywhere from there on in the 'life'
	 * of the parser.
	 *
	 * @throws IllegalStateException The parser has already been started and is currently marked as
	 * 'running'.
	 */
	public final void start(final InputStream is) {
		// input stream must be specified
		if (is == null) {
			// Checked before taking the lock, so a bad argument leaves the parser state unchanged.
			throw(new IllegalArgumentException("Cannot be started with a null InputStream reference."));
		}
		// guts of method are synchronized, to avoid double starting
		boolean actuallyStarted = false;
		// Testing and setting running under one lock means two concurrent start() calls cannot
		// both launch a reader thread.
		synchronized(this)  {
			if (running) {
				// Already running...
				throw(new IllegalStateException("Already running."));
			} else if (stopped) {
				throw(new IllegalStateException("Cannot re-start once started and stopped."));
			}
			if (this.logger.isDebugEnabled()) {
				this.logger.debug(String.format("Attempting to start. [ Maximum Data Buffer Size: %1$s ]",
						(maximumDataBufferSize > 0) ? maximumDataBufferSize : "(unlimited)"));
			}
			final BNLogger copiedLogger = logger;
			// Inside the anonymous Runnable, this would be the Runnable; the listener must receive
			// the parser itself.
			final InputStreamParser<ParsedDataType> copiedThis = this;
			Thread readerThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// ensure buffers and resources are freed upon termination
					try {
						int inLen = 0;
						// One byte per read, so isComplete() is asked after every byte and a
						// packet never takes in bytes of the next one.
						byte buf[] = new byte[1];
						boolean addedToBuffer;
						// Read-only view of the current buffer handed to isComplete(); replaced
						// each time a new buffer is made.
						InputStreamParserDataBuffer bufferForIsValid = null;
						// Bytes left over after a result, replayed into the next buffer before
						// anything new is read from the stream.
						byte extraBytes[] = null;
						while(!stopped) {
							// Default pause per loop; lowered to 0 when a byte was taken and to 10
							// ms when the read returned nothing.
							long sleepMillis = 25L;
							// create a new data buffer as necessary (start fresh, or start new buffer after reset
							// or end of result processing)
							if ((InputStreamParser.this.dataBuffer == null) || (InputStreamParser.this.dataBuffer.isDestroyed())) {
								// The buffer is destroyed after every result and on overflow, so a
								// new buffer and a new view are made on the next pass.
								if (copiedLogger.isDebugEnabled()) {
									copiedLogger.debug("Previous data buffer destroyed (or no buffer yet " +
											"created).  Initializing new data buffer.");
								}
								bufferForIsValid = newDataBuffer();
							}
							// start of try block to catch any wayward unexpected problems
							try {
								// reset addedToBuffer each iteration
								addedToBuffer = false;
								// if there are extraBytes saved, they are added to the next buffer first...
								if (extraBytes != null) {
									// Replaying saved bytes needs no pause, since no stream data
									// is awaited.
									sleepMillis = 0L;
									try {
										// Leftovers are replayed one per loop, exactly like stream
										// bytes, so isComplete() sees each prefix; e.g. 3
										// leftovers take 3 passes, each shrinking the array by
										// one.
										InputStreamParser.this.dataBuffer.append(extraBytes[0]);
										addedToBuffer = true;
									} catch (IOException ioex) {
										throw(new IOException("An error occurred while attempting to append the " +
												"remainder of the previous data buffer to the new buffer after reset.", ioex));
									}
									if (extraBytes.length == 1) {
										if (copiedLogger.isDebugEnabled()) {
											copiedLogger.debug(String.format("Finished copying [ %1$s ] byte(s) remaining in " +
												"previous data buffer after generating last result to new data buffer.",
												InputStreamParser.this.dataBuffer.getSize()));
										}
										extraBytes = null;
									} else {
										byte newExtraBytes[] = new byte[extraBytes.length - 1];
										System.arraycopy(extraBytes, 1, newExtraBytes, 0, extraBytes.length - 1);
										extraBytes = newExtraBytes;
									}
								// ... otherwise, just read from the input stream
								} else {
									// read a byte from the input stream
									try {
										// With a one-byte array, read returns -1, 0 or 1.
										inLen = is.read(buf);
									} catch (IOException ioex) {
										throw(new IOException("An error occurred while trying to read from the " +
												"InputStream.", ioex));
									}
									// end of input stream?
									if (inLen < 0) {
										// End of stream is treated as an error: the outer catch
										// logs it and stops the parser.
										throw(new IOException("End of InputStream reached."));
									} else if (inLen == 0) {
										// no new bytes
										sleepMillis = 10L;
									} else if (inLen > 0) {
										sleepMillis = 0L;
										// add byte to current buffer
										try {
											InputStreamParser.this.dataBuffer.append(buf[0]);
											addedToBuffer = true;
										} catch (IOException ioex) {
											throw(new IOException("An error occured while attempting to append " +  
													"data read from the InputStream to the data buffer."));
										}
									}
								}
								// if there is a maximum buffer size, check it
								if ((maximumDataBufferSize > 0) && (InputStreamParser.this.dataBuffer.getSize() > maximumDataBufferSize)) {
									// Size is checked after appending, so with a limit of 1024 the
									// 1025th byte trips it and is discarded with the rest; reset()
									// then clears subclass state.
									if (copiedLogger.isErrorEnabled()) {
										copiedLogger.error(String.format("Maximum data buffer size [ %1$s ] exceeded.  " +
												"Data buffer reset.", maximumDataBufferSize));
									}
									// destroy the data buffer
									InputStreamParser.this.dataBuffer.destroy();
									// reset subclass data
									InputStreamParser.this.reset();
								// buffer size within limits, check for a complete packet
								} else {
									// if a byte was actually added to the buffer, check validity
									if (addedToBuffer && (InputStreamParser.this.dataBuffer.getSize() > 0)) {
										// check validity; if an exception is thrown here, let it bubble up to the
										// bottom of this try/catch block
										boolean isComplete = false;
										try {
											// Given the read-only view, so a subclass cannot
											// append to, destroy or take a result from the live
											// buffer. Only asked after a byte was actually
											// appended.
											isComplete = isComplete(bufferForIsValid);
										} catch (IOException ioex) {
											throw(new IOException("An error occurred while attempting to check " +
													"validity of the current contents of the data buffer.", ioex));
										}
										// A marked end without a complete packet sends the result
										// to resultThrownAway() instead of parseData().
										if (isComplete || InputStreamParser.this.dataBuffer.isEndMarked()) {
											if (copiedLogger.isDebugEnabled()) {
												copiedLogger.debug(String.format("%1$s -- generating result and " +
														"destroying current buffer.", isComplete
														? "Complete parsable packet now in buffer"
														: "End of invalid packet in current buffer marked"));
											}
											// get the result (generates result buffer for datatType decoder, so
											// guarantee it is destroyed in a finally block below)
											InputStreamParserDataBufferResult result = InputStreamParser.this.dataBuffer.getResult();
											if (copiedLogger.isDebugEnabled() && (result != null)) {
												copiedLogger.debug(String.format("Result generated.  [ Size: %1$s byte(s) ]", result.getSize()));
											}
											// start of giant try block to catch any unexpected exceptions
											try {
												// has result been generated?
												if (result == null) {
													// A null result is treated as a stream failure and
													// stops the parser.
													throw(new IOException("Null reference returned by data buffer getResult()."));
												}
												ParsedDataType parsedData;
												if (isComplete) {
													// Failures in parseData() are logged and the packet
													// dropped; the parser keeps running.
													try {
														parsedData = parseData(result);
														if (parsedData == null) {
															// A null parse result counts as a parse failure, so
															// the listener never receives null.
															throw(new Exception("Null reference returned by " +
																	"parseData()."));
														}
														if (InputStreamParser.this.logger.isDebugEnabled()) {
															InputStreamParser.this.logger.debug("Notifying event "
																	+ "listener of successful result parsing.");
														}
														// Caught separately so a listener failure is logged
														// as such and not as a parse failure.
														try {
															InputStreamParser.this.eventListener.dataReceived(copiedThis, parsedData);
															if (copiedLogger.isDebugEnabled()) {
																copiedLogger.debug("Result successfully processed by event "
																		+ "listener.");
															}
														} catch (Throwable t) {
															if (copiedLogger.isWarnEnabled()) {
																copiedLogger.warn("An error occurred during the event listener's " +
																		"processing of parsed data.", t);
															}
														}
													} catch (Throwable t) {
														if (copiedLogger.isWarnEnabled()) {
															copiedLogger.warn("An error occurred while attempting to parse a complete " +
																	"packet.", t);
														}
													}
												} else {
													if (InputStreamParser.this.logger.isDebugEnabled()) {
														InputStreamParser.this.logger.debug("Notifying event listener of incomplete " +
																"result.");
													}
													try {
														// A listener failure here is only logged; the loop
														// goes on.
														InputStreamParser.this.eventListener.resultThrownAway(copiedThis, result);
														if (copiedLogger.isDebugEnabled()) {
															copiedLogger.debug("Incomplete result successfully processed by " +
																	"event listener.");
														}
													} catch (Throwable t) {
														if (copiedLogger.isWarnEnabled()) {
															copiedLogger.warn("An error occurred during the event listener's " +
																	"processing of an incomplete result.", t);
														}
													}
												}
												// anything left over?
												if (InputStreamParser.this.dataBuffer.getSize() > result.getSize()) {
													// yes, save 'em...
													int extraByteCount = InputStreamParser.this.dataBuffer.getSize() - result.getSize();
													if (copiedLogger.isDebugEnabled()) {
														copiedLogger.debug(String.format("Saving [ %1$s ] byte(s) remaining in current " +
																"buffer after result.  Byte(s) will be appended (one-by-one) to " +
																"next buffer before any new bytes are read and appended from " +
																"InputStream.", extraByteCount));
													}
													// Bytes past the result belong to the next packet;
													// e.g. a 10-byte buffer with a 6-byte result saves
													// the last 4.
													extraBytes = new byte[extraByteCount];
													try {
														// Must happen before destroy() below, which discards
														// this buffer.
														InputStreamParser.this.dataBuffer.readLast(extraBytes);
													} catch (IOException ioex) {
														throw(new IOException("An error occurred while attempting to retrieve the " +
																"'extra' (non-result) bytes from the data buffer.", ioex));
													}
												} else {
													// no, just start up a new buffer
													if (copiedLogger.isDebugEnabled()) {
														copiedLogger.debug("No bytes remaining in buffer after result retrieval.  Next buffer " +
																"will contain only new bytes read from InputStream.");
													}
												}
												// reset the current data buffer
												InputStreamParser.this.dataBuffer.destroy();
												// reset method
												InputStreamParser.this.reset();
											} catch (IOException ioex) {
												// The finally still runs, so the result is destroyed
												// before the outer catch stops the parser.
												throw(new IOException("An error occurred while trying to read data from a " +
														"data buffer result for parsing.", ioex));
											} finally {
												// guarantee that result buffer is destroyed
												if ((result != null) && !(result.isDestroyed())) {
													// Runs on every path (success, listener failure,
													// exception), so each result is destroyed exactly
													// once here.
													result.destroy();
												}
											}
										}
									}
								}
							} catch (Throwable t) {
								if (copiedLogger.isErrorEnabled()) {
									copiedLogger.error("An error occurred.  InputStreamParser stopped.", t);
								}
								// Any failure in the loop body ends up here; stop() sets stopped,
								// so the loop exits after this pass's sleep.
								stop();
							}
							// main loop sleep
							try {
								Thread.sleep(sleepMillis);
							} catch (InterruptedException e) {
								// Interrupting the reader thread ends the loop and goes straight
								// to the finally below.
								break;
							}
						}
					} finally {
						// guarantee that the current dataBuffer is destroyed on exit
						if ((InputStreamParser.this.dataBuffer != null) && (!(InputStreamParser.this.dataBuffer.isDestroyed()))) {
							// The buffer is released however the loop ends: stop, interrupt or an
							// unexpected error.
							InputStreamParser.this.dataBuffer.destroy();
						}
					}
					if (copiedLogger.isDebugEnabled()) {
						copiedLogger.debug("Reader thread stopped.");
					}
				}
				
			});
			// Daemon, so a reader blocked in read() does not keep the JVM alive.
			readerThread.setDaemon(true);
			readerThread.setName("input-stream-parser-reader");
			readerThread.start();
			running = true;
			actuallyStarted = true;
		}
		// The listener is notified outside the lock so a slow or reentrant started() cannot block
		// start(), stop() or isRunning().
		if (actuallyStarted) {
			if (logger.isDebugEnabled()) {
				logger.debug("Started.  Notifying event listener.");
			}
			try {
				eventListener.started(this);
				if (logger.isDebugEnabled()) {
					logger.debug("Event listener processed started() event without exception.");
				}
			} catch (Throwable t) {
				if (logger.isErrorEnabled()) {
					logger.error("An unexpected error occurred while processing the started() event of the event " +
							"listener.", t);
				}
			}
		}
		
	}
	
	/**
	 * <p>Stops the parser (if running).
	 */
	public final void stop() {
		boolean actuallyStopped = false;
		synchronized(this) {
			// Only the first stop() after a start has any effect; a stop() before start() does
			// nothing and leaves the parser startable.
			if (running && (!stopped)) {
				running = false;
				stopped = true;
				actuallyStopped = true;
			}
		}
		if (actuallyStopped) {
			if (logger.isDebugEnabled()) {
				logger.debug("Stopped.  Notifying event listener.");
			}
			try {
				// Outside the lock, like started(); this runs on the reader thread when the parser
				// stops itself after an error.
				this.eventListener.stopped(this);
				if (logger.isDebugEnabled()) {
					logger.debug("Event listener processed stopped() event without exception.");
				}
			} catch (Throwable t) {
				if (logger.isErrorEnabled()) {
					logger.error("An unexpected error occurred while processing the stopped() event of the event " +
							"listener.", t);
				}
			}
		}
	}

	/**
	 * @return Is the parser currently running (start() has been called and stop() has not been called)?
	 */
	public final synchronized boolean isRunning() {
		return(this.running);
	}

	/*-------------------------------------------------------
	 * Private Methods
	 */
	
	/*
	 * Creates a new data buffer and returns a read-only view of it for isComplete().
	 */
	private final InputStreamParserDataBuffer newDataBuffer() {
		// Replaces the dataBuffer field as a side effect; the returned view wraps this particular
		// buffer, not whatever the field holds later.
		dataBuffer = dataBufferFactory.newInstance();
		final InputStreamParserDataBuffer copiedBuffer = dataBuffer;
		// The view rejects mutation with UnsupportedOperationException but passes markEnd()
		// through, so isComplete() can mark a packet end.
		return(new InputStreamParserDataBuffer() {

			@Override
			public final void append(byte b) throws IOException {
				throw(new UnsupportedOperationException("Buffer is read-only."));
			}

			@Override
			public final void destroy() {
				throw(new UnsupportedOperationException("Buffer is read-only."));
			}

			@Override
			public final InputStreamParserDataBufferResult getResult() {
				throw(new UnsupportedOperationException("Buffer is read-only."));
			}

			@Override
			public int getSize() {
				return(copiedBuffer.getSize());
			}

			@Override
			public boolean isDestroyed() {
				return(copiedBuffer.isDestroyed());
			}

			@Override
			public int readLast() throws IOException {
				return(copiedBuffer.readLast());
			}

			@Override
			public int readLast(byte[] destArray) throws IOException {
				return(copiedBuffer.readLast(destArray));
			}

			@Override
			public int readLast(byte[] destArray, int maxLength) throws IOException {
				return(copiedBuffer.readLast(destArray, maxLength));
			}

			@Override
			public final void markEnd(int endPosition) {
				copiedBuffer.markEnd(endPosition);
			}
			
			@Override
			public boolean isEndMarked() {
				return(copiedBuffer.isEndMarked());
			}
			
		});
	}
	
	/*-------------------------------------------------------
	 * Member Variables
	 */

	/**
	 * Data buffer that is used for current data stream chunk.
	 */
	private InputStreamParserDataBuffer dataBuffer = null;

	/**
	 * Event listener that is notified whenever complete (atomic) packets have been identified.
	 */
	private final InputStreamParserEventListener<ParsedDataType> eventListener;
	
	/**
	 * Data buffer factory object that returns brand new (and empty) data buffers for storing data
	 * arriving downstream.
	 */
	private final InputStreamParserDataBufferFactory dataBufferFactory;

	/*-------------------------------------------------------
	 * Method Stubs
	 */
	
	/**
	 * <p>Method should reset end-user logic that determines if a complete packet has been received.
	 * This method is called when a complete packet has been determined to have arrived and marked
	 * at the end of.  This allows for any added state that signals that the first part of a buffer
	 * contains a complete packet to be reset to a state where the next part of the data buffer will
	 * be treated as fresh data.</p>
	 */
	protected abstract void reset();
	
	/**
	 * <p>Method should return {@code true} if some portion of the current data buffer contains data that
	 * can be parsed into an atomic packet.</p>
	 * 
	 * @param dataBuffer Data buffer that contains the current downstream data.
	 * 
	 * @return Does the contents of {@code dataBuffer} contain a complete, parsable packet?
	 * @throws IOException Any IO error
	 */
	protected abstract boolean isComplete(InputStreamParserDataBuffer dataBuffer) throws IOException;
	
	/**
	 * <p>Using the result of a complete buffer slice (where {@link #isComplete(InputStreamParserDataBuffer)}
	 * returned true), this method should parse the data from the buffer and return it for storage in the
	 * {@linkplain #eventListener} (for storage/analysis downstream).</p>
	 * 
	 * @param bufferResult Buffer result object which {@code isComplete(...)} has found to contain
	 * a byte image containing a complete packet, able to be parsed into <code>ParsedDataType</code>.
	 * 
	 * @return The object that represents the successfully parsed data.
	 * @throws Throwable Any error during buffer parsing.
	 */
	protected abstract ParsedDataType parseData(InputStreamParserDataBufferResult bufferResult) throws Throwable;

}
