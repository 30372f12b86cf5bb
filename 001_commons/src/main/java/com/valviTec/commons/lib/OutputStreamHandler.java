/*
 * Runs a one-shot writer loop that takes messages from a subclass and writes each one's bytes to a
 * buffered wrapper of the given stream. Callers must call init once and then run once, usually on
 * its own thread. The volatile state moves from NEW to INITIALIZED, RUNNING and DONE, and calling
 * init or run in the wrong state throws IllegalStateException. Subclasses supply the loading,
 * fetching, saving and marking of messages. Any failure ends the loop and marks the parent as
 * disconnected.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;
import com.valviTec.commons.util.ThreadUtil;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public abstract class OutputStreamHandler implements Runnable {
	
	private final static BNLogger logger = BNLoggerFactory.getLogger(OutputStreamHandler.class);
	
	private StreamCommunicationHandler parent = null;
	private BufferedOutputStream outputStream = null;
	
	protected enum State { NEW, INITIALIZED, RUNNING, DONE }
	private volatile State state = State.NEW;
	
	protected abstract void loadInitialMessages() throws Exception;
	protected abstract PrioritizedMessage getMessage() throws Exception;
	protected abstract void saveMessage(PrioritizedMessage thisMessage) throws Exception;
	protected abstract void markMessageAsSent(PrioritizedMessage thisMessage) throws Exception;
	
	public synchronized void init(StreamCommunicationHandler theParent, OutputStream theOutputStream) {
		switch (state) {
		case NEW:
			parent = theParent;
			outputStream = new BufferedOutputStream(theOutputStream);
			state = State.INITIALIZED;
			return;
		default:
			throw new IllegalStateException("Init called while not in NEW state");
		}
	}
	
	@Override
	public void run() {
		switch (state) {
		case INITIALIZED:
			state = State.RUNNING;
			try {
				loadInitialMessages();
				PrioritizedMessage thisMessage;
				// A stop() from another thread is only seen here, so a message already fetched is
				// still written and marked.
				while (state == State.RUNNING) {
					thisMessage = getMessage();
					// A null message means there is nothing more to send and ends the loop without
					// touching the parent.
					if (thisMessage == null) {
						stop();
						return;
					}
					// The message is saved before it is written and marked only after the flush,
					// so a failed write leaves it saved but unmarked.
					saveMessage(thisMessage);
					outputStream.write(thisMessage.getMessage());
					outputStream.flush();
					markMessageAsSent(thisMessage);
					ThreadUtil.sleep(5);
				}
			} catch (Throwable t) {
				logger.info("Output stream handling stopped.", t);
				stop();
				getParent().setConnected(false);
			}
			return;
		default:
			throw new IllegalStateException("Run called while not in INITIALIZED state");
		}
	}
	
	public void stop() {
		state = State.DONE;
	}
	
	protected StreamCommunicationHandler getParent() {
		return parent;
	}

	
}
