/*
 * Logs JVM heap figures (maximum, total and free) on every pass, in the units chosen by the given
 * modes. performDiagnosticCheck first asks the runtime to collect garbage, then reads the three
 * figures and converts each one to megabytes and gigabytes through MathUtil. It then writes one
 * line per mode through writeOutputLine. MemoryModeConstant defines the modes, and its lookups
 * work by number or by name.
 */
package com.valviTec.commons.diagnostics;

import com.valviTec.commons.constants.lib.NameValueConstant;
import com.valviTec.commons.util.CollectionUtil;
import com.valviTec.commons.util.MathUtil;

import java.io.File;
import java.io.FileOutputStream;

public final class MemoryDiagnosticCheck extends AbstractDiagnosticCheck {

	/**
	 * Positional arguments: the mode name, then maximum, total and free. %s prints doubles through
	 * their toString, so fractions appear unrounded.
	 */
	private static final String MEMORY_LOG_TEMPLATE = "Memory Usage in %1$s (Max | Total | Free): %2$s | %3$s | %4$s";
	
	private final MemoryModeConstant[] modes;
	
	public MemoryDiagnosticCheck(File outputDirectory, MemoryModeConstant... modes) {
		super(outputDirectory, "Memory-Monitor.log");
		// Assigned after the super constructor has already started the thread, which does nothing
		// until setRunning(true).
		this.modes = modes;
	}
	
	public MemoryDiagnosticCheck(long sleepTime, File outputDirectory, String outputFileName, MemoryModeConstant... modes) {
		super(sleepTime, outputDirectory, outputFileName);
		this.modes = modes;
	}
	
	@Override
	public String getCheckNameForThread() {
		return "Memory-Monitor";
	}
	
	@Override
	public void performDiagnosticCheck(FileOutputStream fos) {
		// invoke system's garbage collector so that the outputs are
		// as accurate as possible. NOTE: memory usage numbers may
		// fluctuate with each measurement, but it is better than
		// nothing ...
		Runtime.getRuntime().gc();
		
		// calculate maximum memory bytes
		long maxMemoryBytes = Runtime.getRuntime().maxMemory();
		double maxMemoryMegs = MathUtil.convertBytesToMegabytes(maxMemoryBytes);
		double maxMemoryGigs = MathUtil.convertBytesToGigabytes(maxMemoryBytes);
		
		// calculate total memory bytes
		long totalMemoryBytes = Runtime.getRuntime().totalMemory();
		double totalMemoryMegs = MathUtil.convertBytesToMegabytes(totalMemoryBytes);
		double totalMemoryGigs = MathUtil.convertBytesToGigabytes(totalMemoryBytes);
		
		// calculate free memory bytes
		long freeMemoryBytes = Runtime.getRuntime().freeMemory();
		double freeMemoryMegs = MathUtil.convertBytesToMegabytes(freeMemoryBytes);
		double freeMemoryGigs = MathUtil.convertBytesToGigabytes(freeMemoryBytes);
		
		// With a null or empty modes array, a single bytes line is written. Duplicate modes write
		// duplicate lines. For example, {MODE_MEGABYTES, MODE_BYTES} writes two lines: first the
		// megabyte doubles, then the raw byte longs.
		if (!CollectionUtil.isNullOrEmpty(modes)) {
			for (MemoryModeConstant mode : modes) {
				if (MemoryModeConstant.MODE_BYTES.equals(mode)) {
					writeOutputLine(fos, String.format(MEMORY_LOG_TEMPLATE, mode.getName(), maxMemoryBytes, totalMemoryBytes, freeMemoryBytes));
				} else if (MemoryModeConstant.MODE_MEGABYTES.equals(mode)) {
					writeOutputLine(fos, String.format(MEMORY_LOG_TEMPLATE, mode.getName(), maxMemoryMegs, totalMemoryMegs, freeMemoryMegs));
				} else if (MemoryModeConstant.MODE_GIGABYTES.equals(mode)) {
					writeOutputLine(fos, String.format(MEMORY_LOG_TEMPLATE, mode.getName(), maxMemoryGigs, totalMemoryGigs, freeMemoryGigs));
				} else {
					writeOutputLine(fos, String.format(MEMORY_LOG_TEMPLATE, mode.getName(), maxMemoryBytes, totalMemoryBytes, freeMemoryBytes));
				}
			}
		} else {
			writeOutputLine(fos, String.format(MEMORY_LOG_TEMPLATE, MemoryModeConstant.MODE_BYTES.getName(), maxMemoryBytes, totalMemoryBytes, freeMemoryBytes));
		}
	}
	
	/**
	 * Named int constants that select the output unit. Lookup by type number or name goes through
	 * the inherited valueOf helpers, and the result is cast to this class.
	 */
	public static final class MemoryModeConstant extends NameValueConstant {

		private static final long serialVersionUID = -7176857718793256604L;

		public static final MemoryModeConstant MODE_BYTES = new MemoryModeConstant(0, "Bytes");
		public static final MemoryModeConstant MODE_MEGABYTES = new MemoryModeConstant(1, "Megabytes");
		public static final MemoryModeConstant MODE_GIGABYTES = new MemoryModeConstant(2, "Gigabytes");
		
		private MemoryModeConstant(int type, String name) {
			super(type, name);
		}
		
		public static MemoryModeConstant valueOf(int type) {
			return (MemoryModeConstant)valueOf(MemoryModeConstant.class, type);
		}
		
		public static MemoryModeConstant valueOf(String name) {
			return (MemoryModeConstant)valueOf(MemoryModeConstant.class, name);
		}

		@Override
		protected String getSpecificToString() {
			return null;
		}
		
	}
	
}
