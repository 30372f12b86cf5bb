/*
 * Static thread helpers: a sleep that never throws, a snapshot of every thread reachable from the
 * root thread group, a sorted text description of each such thread, and the stack frame of a
 * method's caller. getThreadInfo builds on getActiveThreads, which builds on
 * getTopLevelThreadGroup.
 */
package com.valviTec.commons.util;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.util.TreeSet;

public final class ThreadUtil {
	private static final BNLogger logger = BNLoggerFactory.getLogger(ThreadUtil.class);

	/**
	 * ThreadGroup.enumerate silently drops threads beyond the array size, so at most this many are
	 * reported.
	 */
	private static final int MAX_THREAD_COUNT = 4096;

	private ThreadUtil() {}

	/**
	 *  Quick utility method to more easily sleep  
	 */
	public static final void sleep(long sleepTime) {
		// Any failure, including InterruptedException, is logged at info and swallowed, so the
		// sleep may end early without the caller knowing.
		try {
			Thread.sleep(sleepTime);
		} catch (Throwable t) {
			if (logger.isInfoEnabled()) {
				logger.info(t);
			}
		}
	}

	public static final Thread[] getActiveThreads() {
		Thread[] enumerated = new Thread[MAX_THREAD_COUNT];

		ThreadGroup topLevelGroup = ThreadUtil.getTopLevelThreadGroup();

		// Passing true recurses into subgroups, so threads of nested groups are included.
		int threadCount = topLevelGroup.enumerate(enumerated, true);

		// Trims the fixed-size buffer to the count actually filled.
		Thread[] activeThreads = new Thread[threadCount];
		System.arraycopy(enumerated, 0, activeThreads, 0, threadCount);

		return activeThreads;
	}

	public static final String[] getThreadInfo() {
		// The TreeSet returns lines in sorted order and collapses identical lines into one.
		TreeSet<String> outputLines = new TreeSet<String>();

		Thread[] threads = getActiveThreads();

		for (Thread someThread : threads) {
			ThreadGroup currentGroup = someThread.getThreadGroup();

			StringBuffer buffer = new StringBuffer();

			// Walks from the thread's own group up to the root, so each line lists the innermost
			// group first. A thread that has terminated by now has a null group and gets no group
			// entries.
			while (currentGroup != null) {
				if (buffer.length() > 0) {
					buffer.append(", ");
				}

				buffer.append("Parent:");
				buffer.append("[").append(currentGroup.getName());
				buffer.append(", Count-" + currentGroup.activeCount());
				buffer.append(", Group Count-" + currentGroup.activeGroupCount());
				buffer.append(", Max Priority-" + currentGroup.getMaxPriority());
				buffer.append(", Daemon-" + currentGroup.isDaemon());
				buffer.append(", Destroyed-" + currentGroup.isDestroyed());
				buffer.append("]");

				currentGroup = currentGroup.getParent();
			}

			buffer.append(", ");
			buffer.append(someThread.toString());
			buffer.append(", ");
			buffer.append("Alive[");
			buffer.append(someThread.isAlive());
			buffer.append(']');
			buffer.append(", ");
			buffer.append("Daemon[");
			buffer.append(someThread.isDaemon());
			buffer.append(']');
			buffer.append(", ");
			buffer.append("Interrupted[");
			buffer.append(someThread.isInterrupted());
			buffer.append(']');

			outputLines.add(buffer.toString());
		}

		return outputLines.toArray(new String[outputLines.size()]);
	}

	/**
	 *  Getting the current thread, and following its parent reference until we
	 *  reach the top-level thread group.
	 */
	public static final ThreadGroup getTopLevelThreadGroup() {
		ThreadGroup currentGroup = Thread.currentThread().getThreadGroup();
		ThreadGroup parentGroup = currentGroup.getParent();

		// The root group is the one whose parent is null.
		while (parentGroup != null) {
			currentGroup = parentGroup;
			parentGroup = currentGroup.getParent();
		}

		return currentGroup;
	}

	/**
	 * Get the object or class which called the calling method
	 * For example: If class A calls method foo in class X
	 * this method called from method foo in class X would return "A.method(A.java:1234)" 
	 */
	public static final String whoCalledMe() {
		// Index 0 is whoCalledMe itself, 1 is the method that called it, and 2 is that method's
		// caller. Null is returned when the stack is too short or the VM omits frames.
		StackTraceElement[] traceElements = new Throwable().getStackTrace();

		if (traceElements != null && traceElements.length > 2) {
			return traceElements[2].toString();
		}

		return null;
	}
}
