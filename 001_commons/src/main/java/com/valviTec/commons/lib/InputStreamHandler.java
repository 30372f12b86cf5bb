package com.valviTec.commons.lib;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The InputStreamHandler reads messages from the input stream of a StreamCommunicationHandler.
 * This is a basic state class.  It follows a default implementation for
 * treating a basic set of states.  Implementing these correctly is up to
 * the implementing class.  It is required however that this type does
 * perform the following things:
 *  1.  Implement a readMessage method that reads one whole message from
 *      the input stream, or returns null if none arrives.
 *  2.  Implement a processMessage method that does the processing of
 *      each message read.
 */

public abstract class InputStreamHandler implements Runnable
{
  /**
   * The state only moves forward, NEW to INITIALIZED to RUNNING to DONE, so an instance runs only
   * once.
   */
  protected enum State {NEW, INITIALIZED, RUNNING, DONE;}
  protected final BNLogger logger = BNLoggerFactory.getLogger(this.getClass());

  private StreamCommunicationHandler parent = null;
  private InputStream inputStream = null;

  /**
   * Volatile so a stop from another thread is seen by the run loop. The loop notices it only after
   * the current readMessage returns.
   */
  private volatile State state = State.NEW;

  public void init(StreamCommunicationHandler theParent, InputStream theInputStream)
  {
    // Any state other than NEW throws, so init cannot be repeated.
    switch(state)
    {
    default:
      throw new IllegalStateException("Init called while not in NEW state");
    case NEW:
      parent = theParent;
      inputStream = theInputStream;
      state = State.INITIALIZED;
      break;
    }
  }

  @Override
  public void run()
  {
    switch(state)
    {
    default:
      // This also rejects a second run after the handler is DONE.
      throw new IllegalStateException("Run called while not in INITIALIZED state");
    case INITIALIZED:
      state = State.RUNNING;

      while(state == State.RUNNING)
      {
        try
        {
          //Read the next message from the input stream.
          byte[] message = readMessage(inputStream);

          //If there is a valid message, process it.
          if(message != null)
          {
            processMessage(message);
          }
          //If there is a null message, the bytes have not arrived, so close the connection.
          else
          {
            stop();
            break;
          }

        }
        //If the connection reset, kill the loop.
        catch (Throwable t)
        {
          stop();
          if(logger.isInfoEnabled())
          {
            logger.info("Connection Reset.", t);
          }
          break;
        }
      }
    }
  }

  public void stop()
  {
    // stop works from every state, including DONE, and reports the disconnect to the parent each
    // time. Before init there is no parent to tell.
    switch(state)
    {
    default:
    case RUNNING:
    case INITIALIZED:
    case NEW:
      state = State.DONE;
      if (parent != null)
      {
        parent.setConnected(false);
      }
    }
  }

  protected abstract byte[] readMessage(final InputStream theInputStream) throws java.io.IOException;
  protected abstract void processMessage(final byte[] message) throws java.io.IOException;

  protected StreamCommunicationHandler getParent()
  {
    return parent;
  }

  protected State getState()
  {
    return state;
  }
}
