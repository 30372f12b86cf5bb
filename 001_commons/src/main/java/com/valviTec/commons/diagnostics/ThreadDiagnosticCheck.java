/*
 * On every pass, logs how many entries ThreadUtil.getThreadInfo returns and, when verbose, writes
 * each entry on its own line prefixed with "-- ".
 */
package com.valviTec.commons.diagnostics;

import com.valviTec.commons.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;

public final class ThreadDiagnosticCheck extends AbstractDiagnosticCheck {

	private boolean verbose = false;
	
	public ThreadDiagnosticCheck(File outputDirectory, boolean isVerbose) {
		super(outputDirectory, "Thread-Monitor.log");
		setVerbose(isVerbose);
	}
	
	public ThreadDiagnosticCheck(long sleepTime, File outputDirectory, String outputFileName, boolean isVerbose) {
		super(sleepTime, outputDirectory, outputFileName);
		setVerbose(isVerbose);
	}
	
	public final boolean isVerbose() {
		return verbose;
	}
	
	public final void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	@Override
	public String getCheckNameForThread() {
		return "Thread-Monitor";
	}

	@Override
	public void performDiagnosticCheck(FileOutputStream fos) {
		String[] threadInfo = ThreadUtil.getThreadInfo();
		
		// The count is the array length at this moment. Verbose mode adds one line per element, so
		// 12 entries give 13 lines.
		writeOutputLine(fos, String.format("Active Threads: %1$s", threadInfo.length));
		if (isVerbose()) {
			for (String element : threadInfo) {
				writeOutputLine(fos, "-- " + element);
			}
		}
	}

}
