/*
 * Measures nested elapsed times per thread. Each start pushes the current millisecond clock onto a
 * thread-local stack, mark reports the time since the top entry, and end reports that time and
 * pops the entry. Every start, mark and end overload funnels into the two message-plus-sink
 * versions, which write either to a PrintStream or to a BNLogger and fall back to System.out when
 * the sink is null. The default logger and the verbose flag are static and shared by all threads,
 * while the stack is per thread, so start and end must be balanced on the same thread.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.util.StringUtil;

import java.io.PrintStream;
import java.util.Stack;

/**
 * Logs nested elapsed times per thread to help with debugging.
 * To clear the contents of START_TIMES for the current thread, you will
 * need to call the clear method.
 */
public final class DebugTimer
{
  /**
   * One stack per thread, created by the first start on that thread; its size is the current
   * nesting depth.
   */
  private static final ThreadLocal<Stack<Long>> START_TIMES = new ThreadLocal<Stack<Long>>();
  private static final Class<? extends DebugTimer> THIS_CLASS = DebugTimer.class;
  private static final String EMPTY  = "";
  private static final String OPEN   = "(";
  private static final String CLOSE  = ")";
  private static final String PERIOD = ".";
  private static final String COLON  = ":";
  private static final String MS     = "ms";
  private static final String SPACE  = " ";
  private static final String START  = "Start";
  private static final String MARK   = "Mark";
  private static final String END    = "End";

  /**
   * Used by the overloads that take no sink; while it is null, those calls print to System.out.
   */
  private static BNLogger defaultLogger = null;
  private static boolean useVerboseTiming = false;

  private DebugTimer()
  {}

  public static void setDefaultLogger(BNLogger logger)
  {
    defaultLogger = logger;
  }

  public static void setVerboseTiming(boolean verboseTiming)
  {
    useVerboseTiming = verboseTiming;
  }

  public static void start()
  {
    start(EMPTY);
  }

  public static void start(String message)
  {
    start(message, defaultLogger);
  }

  public static void start(PrintStream out)
  {
    start(EMPTY, (out == null ? System.out : out));
  }

  public static void start(BNLogger logger)
  {
    start(EMPTY, logger);
  }

  public static void start(String message, PrintStream out)
  {
    if (out == null)
    {
      start(message, System.out);
    }
    else
    {
      if (START_TIMES.get() == null)
      {
        START_TIMES.set(new Stack<Long>());
      }
      // The depth printed is the size plus one, which is the depth after the push below, so a
      // first start prints (1) and a nested start prints (2).
      out.println(getMessage(START, 1 + START_TIMES.get().size(), 0, message));

      // The clock is read after printing, so the cost of writing the start line is not counted in
      // later marks.
      START_TIMES.get().push(new Long(System.currentTimeMillis()));
    }
  }

  public static void start(String message, BNLogger logger)
  {
    if (logger == null)
    {
      start(message, System.out);
    }
    else
    {
      if (START_TIMES.get() == null)
      {
          START_TIMES.set(new Stack<Long>());
      }

      // The push below happens even when info logging is off, which keeps the stack balanced with
      // end.
      if (logger.isInfoEnabled())
      {
        logger.info(getMessage(START, 1 + START_TIMES.get().size(), 0, message));
      }

      START_TIMES.get().push(new Long(System.currentTimeMillis()));
    }
  }

  public static long mark()
  {
    return mark(EMPTY);
  }

  public static long mark(String message)
  {
    return mark(message, defaultLogger);
  }

  public static long mark(PrintStream out)
  {
    return mark(EMPTY, out);
  }

  public static long mark(BNLogger logger)
  {
    return mark(EMPTY, logger);
  }

  public static long mark(String message, PrintStream out)
  {
    return mark(MARK, message, out);
  }

  public static long mark(String message, BNLogger logger)
  {
    return mark(MARK, message, logger);
  }

  public static long mark(String prefix, String message, PrintStream out)
  {
    long result = -1;

    if (out == null)
    {
      result = mark(prefix, message, System.out);
    }
    else
    {
      Stack<Long> stack = START_TIMES.get();

      // Calling mark or end without a matching start on this thread throws rather than returning
      // the -1 placeholder.
      if (stack == null || stack.isEmpty())
      {
        throw new IllegalStateException("Mark called before start");
      }
      else
      {
        // Only the innermost open start counts; for example, a start at 1000 ms and a mark at 1250
        // ms give 250.
        long elapsedTime = System.currentTimeMillis() - (stack.peek());

        out.println(getMessage(prefix, stack.size(), elapsedTime, message));
        result = elapsedTime;
      }
    }

    return result;
  }

  public static long mark(String prefix, String message, BNLogger logger)
  {
    long result = -1;
    if (logger == null)
    {
      result = mark(prefix, message, System.out);
    }
    else
    {
      Stack<Long> stack = START_TIMES.get();

      if (stack == null || stack.isEmpty())
      {
        throw new IllegalStateException("Mark called before start");
      }
      else
      {
        long elapsedTime = System.currentTimeMillis() - stack.peek();

        if (logger.isInfoEnabled())
        {
          logger.info(getMessage(prefix, stack.size(), elapsedTime, message));
        }

        result = elapsedTime;
      }
    }

    return result;
  }

  public static long end()
  {
    return end(EMPTY);
  }

  public static long end(String message)
  {
    return end(message, defaultLogger);
  }

  public static long end(PrintStream out)
  {
    return end(EMPTY, out);
  }

  public static long end(BNLogger logger)
  {
    return end(EMPTY, logger);
  }

  public static long end(String message, PrintStream out)
  {
    // mark throws on an empty stack, so the pop only runs when there is an entry to remove; the
    // depth printed is the one before popping.
    long elapsedTime = mark(END, message, out);
    START_TIMES.get().pop();

    return elapsedTime;
  }

  public static long end(String message, BNLogger logger)
  {
    long elapsedTime = mark(END, message, logger);
    START_TIMES.get().pop();

    return elapsedTime;
  }

  /**
   * Builds text such as "Start (1): <source>: 0: message"; in verbose mode the time is written
   * twice, once bare and once as "(n ms)".
   */
  private static String getMessage(final String prefix, final int stackDepth, final long elapsedTime, final String message)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append(prefix)
          .append(SPACE).append(OPEN).append(stackDepth).append(CLOSE).append(COLON).append(SPACE);
    // A fresh Throwable captures the current call stack, so getSource can search it for the text
    // after this class's frames.
    buffer.append(getSource(new Throwable(), THIS_CLASS)).append(COLON).append(SPACE);
    if (useVerboseTiming)
    {
      buffer.append(elapsedTime);
      buffer.append(SPACE).append(OPEN).append(elapsedTime).append(SPACE).append(MS).append(CLOSE).append(COLON).append(SPACE);
    }
    else
    {
      buffer.append(elapsedTime)
      .append(COLON).append(SPACE);
    }
    buffer.append(message);

    return buffer.toString();
  }

  public static String getName(final Throwable e)
  {
    final String classname = e.getClass().getName();

    // Keeps the text after the last period, so java.lang.Throwable gives Throwable; a name with no
    // period is returned whole.
    return classname.substring(1 + classname.lastIndexOf(PERIOD));
  }

  public static String getSource(final Throwable e, final Class<?> c)
  {
    final String stackTrace = StringUtil.arrayToString(e.getStackTrace());
    // With a class given, the search is for its simple name, otherwise for the throwable's own
    // simple name. The last occurrence is used, so the search starts past the final mention in the
    // trace.
    final int    indexOfName = (c == null ?
                                stackTrace.lastIndexOf(getName(e)) :
                                stackTrace.lastIndexOf(c.getName().substring(1 + c.getName().lastIndexOf(PERIOD))));
    // The parenthesised text after that mention becomes the result; when the name is absent,
    // indexOfName is -1 and the search starts from the beginning of the string.
    final int    indexOfOpen = stackTrace.indexOf(OPEN, indexOfName);
    final int    indexOfClose = stackTrace.indexOf(CLOSE, indexOfOpen);
    String source;

    // When no closing parenthesis follows, indexOf returns -1 and substring throws; the exception
    // is turned into an empty source.
    try
    {
       source = stackTrace.substring(1 + indexOfOpen, indexOfClose);
    }
    catch(StringIndexOutOfBoundsException t)
    {
      // Swallow the stack trace if something wasn't set
      // correctly.
      source = EMPTY;
    }

    return source;
  }

  public static String getSource(final Throwable e)
  {
    return getSource(e, null);
  }

  /**
   * Empties only the current thread's stack; other threads and the static settings are untouched,
   * and the empty stack object stays in the ThreadLocal.
   */
  public static final void clear()
  {
    if (START_TIMES.get() != null)
    {
      START_TIMES.get().clear();
    }
  }
}
