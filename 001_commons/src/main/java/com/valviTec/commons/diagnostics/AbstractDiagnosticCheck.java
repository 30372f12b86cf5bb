/*
 * Base for background checks that append timestamped lines to a log file. The constructor resolves
 * the output file, creating the directory when it is absent, then starts a daemon thread on run().
 * That loop never ends. While isRunning is true, each pass opens the file for append, hands the
 * stream to performDiagnosticCheck, closes it, and then sleeps for sleepTime. Checks start paused,
 * so nothing is written until setRunning(true) is called.
 */
package com.valviTec.commons.diagnostics;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;
import com.valviTec.commons.util.StreamUtil;
import com.valviTec.commons.util.StringUtil;
import com.valviTec.commons.util.ThreadUtil;
import com.valviTec.commons.util.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

abstract class AbstractDiagnosticCheck implements Runnable {

	private final BNLogger logger;
	
	/**
	 * Volatile so that a setRunning call from another thread is seen by the check thread.
	 */
	private volatile boolean isRunning = false;
	private long sleepTime;
	
	private final File outputFile;
	
	public AbstractDiagnosticCheck(long sleepTime, File outputDirectory, String outputFileName) {
		// preset sleep time
		this.sleepTime = sleepTime;
		
		// preset logger
		logger = BNLoggerFactory.getLogger(getClass());
		
		// pre set the output file
		if (outputDirectory != null) {
			if (!outputDirectory.exists()) {
				outputDirectory.mkdirs();
			}
			
			outputFile = new File(outputDirectory, outputFileName);
		} else {
			outputFile = new File(outputFileName);
		}
		
		// go ahead and configure thread
		Thread diagnosticCheckThread = new Thread(this);
		diagnosticCheckThread.setDaemon(true);
		// getCheckNameForThread is called here, before subclass fields are assigned, so overrides
		// must not rely on those fields.
		diagnosticCheckThread.setName(getCheckNameForThread());
		diagnosticCheckThread.start();
	}
	
	public AbstractDiagnosticCheck(File outputDirectory, String outputFileName) {
		// Defaults the interval between passes to one minute.
		this(TimeUtil.MILLIS_IN_1_MINUTE, outputDirectory, outputFileName);
	}
	
	public final boolean isRunning() {
		return isRunning;
	}
	
	public final void setRunning(boolean running) {
		this.isRunning = running;
	}
	
	public final long getSleepTime() {
		return sleepTime;
	}
	
	public final void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}
	
	@Override
	public void run() {
		// go ahead and go forever
		while (true) {
			if (isRunning()) {
				FileOutputStream fos = null;
				try {
					// Reopened in append mode on every pass, so earlier lines are kept and the
					// file is closed between checks.
					fos = new FileOutputStream(outputFile, true);
					
					// perform the specified diagnostic check
					performDiagnosticCheck(fos);
				} catch (FileNotFoundException e) {
					if (logger.isErrorEnabled()) {
						logger.error("Unable to Log Monitor, File Not Found: " + outputFile.getAbsolutePath(), e);
					}
				} finally {
					StreamUtil.closeStream(fos);
				}
			}
			
			// force the thread to sleep
			if (logger.isDebugEnabled()) {
				logger.debug("... sleeping ...");
			}
			
			// The sleep happens whether or not the check is running, so a paused check polls
			// isRunning once per interval.
			ThreadUtil.sleep(getSleepTime());
			
			if (logger.isDebugEnabled()) {
				logger.debug("... awake ...");
			}
		}
	}

	protected void writeOutputLine(FileOutputStream fos, String text) {
		try {
			// Each line starts with the current Date's toString and ends with StringUtil.EOL, both
			// written as UTF-8. Failures are logged rather than thrown, so a bad write does not
			// stop the loop.
			String textLine = new Date() + ": " + text; 
			fos.write(textLine.getBytes("UTF-8"));
			fos.write(StringUtil.EOL.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Unable to write log line, Encoding Exception", e);
			}
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Unable to write log line, IO Exception", e);
			}
		}
	}
	
	public abstract void performDiagnosticCheck(FileOutputStream fos);
	public abstract String getCheckNameForThread();
	
}
