package com.valviTec.commons.io.parser;

import com.valviTec.commons.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Implementation of {@link InputStreamParserDataBuffer} that uses memory to store the data written into it
 * as well as to hold the buffer result.
 */
public final class MemoryInputStreamParserDataBuffer implements InputStreamParserDataBuffer
{
  /**
   * Internal buffer that will contain all data appended to this data buffer.
   */
  private byte[] internalBuffer;

  /**
   * The "real" length of the internal buffer (the length of the internal buffer array may be larger than the
   * "real" length as no deallocations take place).
   */
  private int realLength;

  /**
   * Flag indicating whether or not this buffer has been destroyed.
   */
  private boolean isDestroyed;

  /**
   * Zero-based position of the marked end of data in the buffer.
   */
  private int markedEnd;


  /**
   * Default constructor.
   */
  public MemoryInputStreamParserDataBuffer()
  {
    // An empty array makes the first append allocate; a markedEnd of -1 means no end is marked.
    internalBuffer = new byte[0];
    realLength = 0;
    isDestroyed = false;
    markedEnd = -1;
  }


  /**
   * Function to check that this buffer has not been destroyed.
   *
   * @throws IllegalStateException If this buffer has already been destroyed.
   */
  private final void checkNotDestroyed() throws IllegalStateException
  {
    if (isDestroyed)
    {
      throw new IllegalStateException("Operation invalid after buffer has been destroyed.");
    }
  }


  /**
   * Function to append a new byte of data to the end of the buffer.
   *
   * @param b The byte of data to append to the end of the buffer.
   * @throws IOException If a general IO error occurs (of any kind) during the append operation.  Note that this is only used
   *                     by implementations that actually perform IO as part of the append operation - an in-memory buffer
   *                     implementation, for example, would never throw this exception type.
   */
  @Override
  public final synchronized void append(byte b)
    throws IOException
  {
    checkNotDestroyed();

    // The length is raised before the write, so the new byte goes to index realLength - 1.
    realLength++;
    // Growth is a fixed 1024 bytes, not a doubling. For example, the 1025th append grows the array
    // from 1024 to 2048 bytes and copies the first 1024.
    if (realLength > internalBuffer.length)
    {
      // Ensure we have enough space in the internal buffer.
      byte[] newInternalBuffer = new byte[internalBuffer.length + 1024];
      if (internalBuffer.length > 0)
      {
        System.arraycopy(internalBuffer, 0, newInternalBuffer, 0, internalBuffer.length);
      }
      internalBuffer = newInternalBuffer;
    }
    internalBuffer[realLength - 1] = b;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized void destroy()
  {
    if (!isDestroyed)
    {
      // Dropping the array frees the data. Every later call except destroy and isDestroyed throws
      // IllegalStateException. Results already handed out stay usable because they hold their own
      // copies.
      internalBuffer = null;
      isDestroyed = true;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized boolean isDestroyed()
  {
    return isDestroyed;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized int getSize()
  {
    checkNotDestroyed();

    return realLength;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized InputStreamParserDataBufferResult getResult()
  {
    checkNotDestroyed();

    // markedEnd is an inclusive index. A mark of 4 with 10 bytes appended gives a 5-byte result;
    // with no mark, all 10 bytes are returned.
    int resultLength = (markedEnd < 0) ? realLength : Math.min(realLength, markedEnd + 1);

    // The result gets its own copy, so later appends or destroy on this buffer do not change it.
    byte[] resultBytes = Arrays.copyOf(internalBuffer, resultLength);
    final InputStream inputStream = new ByteArrayInputStream(resultBytes);

    return new InputStreamParserDataBufferResult()
    {
      // Inner result implementation............................................................................

      /**
       * Flag indicating whether or not this data buffer result has been destroyed.
       */
      private boolean isDest = false;

      /**
       * Function to check that this buffer has not been destroyed.
       *
       * @throws IllegalStateException If this buffer has already been destroyed.
       */
      private void checkNotDest() throws IllegalStateException
      {
        if (isDest)
        {
          throw new IllegalStateException("Operation invalid after data buffer result has been destroyed.");
        }
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final synchronized void destroy()
      {
        if (!isDest)
        {
          StreamUtil.closeStream(inputStream);
          isDest = true;
        }
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final synchronized boolean isDestroyed()
      {
        return isDest;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final synchronized InputStream getInputStream()
        throws IOException
      {
        checkNotDest();

        // Every call returns the same stream, so callers share one read position.
        return inputStream;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final synchronized int getSize()
      {
        checkNotDest();

        return resultBytes.length;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final synchronized byte[] readAll()
        throws IOException
      {
        checkNotDest();

        // A copy is returned, so callers cannot alter the bytes behind the result.
        return Arrays.copyOf(resultBytes, resultBytes.length);
      }
    }; // End of inner result implementation
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized int readLast()
    throws IOException
  {
    checkNotDestroyed();

    // Masking gives 0 to 255, so -1 can only mean an empty buffer.
    return (realLength > 0) ? (internalBuffer[realLength - 1] & 0xFF) : -1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int readLast(byte[] destArray)
    throws IOException
  {
    // A maxLength of zero or less means no limit beyond the length of destArray.
    return readLast(destArray, -1);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int readLast(byte[] destArray, int maxLength)
    throws IOException
  {
    // The argument checks touch no state and run before taking the lock.
    if (destArray == null)
    {
      throw new IllegalArgumentException("destArray cannot be null.");
    }
    else if (destArray.length == 0)
    {
      throw new IllegalArgumentException("destArray must be at least (1)-length array.");
    }

    synchronized (this)
    {
      checkNotDestroyed();

      int actualLength;
      if (realLength == 0)
      {
        actualLength = 0;
      }
      else
      {
        // Determine output length.
        if (maxLength > 0)
        {
          // The most recent bytes are copied oldest first to the start of destArray. For example,
          // with "abcdef" appended and a 4-byte array, "cdef" is copied and 4 is returned.
          actualLength = Math.min(destArray.length, Math.min(maxLength, realLength));
        }
        else
        {
          actualLength = Math.min(destArray.length, realLength);
        }

        // The reading operation (copying from the internal buffer).
        System.arraycopy(internalBuffer, realLength - actualLength, destArray, 0, actualLength);
      }
      return actualLength;
    }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized void markEnd(int endPosition)
  {
    checkNotDestroyed();

    // getSize is synchronized on this same object; the lock is reentrant, so the call does not
    // block.
    if (getSize() == 0)
    {
      throw new IllegalStateException("Cannot mark end before any data has been appended.");
    }
    if (endPosition < 0)
    {
      throw new IllegalArgumentException(
        String.format(
          "Invalid end position [ %1$s ] - must be greater than or equal to zero (0).",
          endPosition
        )
      );
    }
    if (endPosition >= getSize())
    {
      throw new IllegalArgumentException(
        String.format(
          "Invalid end position [ %1$s ] - must be less than current size [ %2$s ].",
          endPosition,
          getSize()
        )
      );
    }

    // A later call replaces an earlier mark. Since the size only grows, the mark stays within the
    // data.
    markedEnd = endPosition;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized boolean isEndMarked()
  {
    checkNotDestroyed();

    return (markedEnd >= 0);
  }
}
