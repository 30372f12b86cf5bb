/*
 * Starts a memory check and a thread check that write to files in a temporary folder, waits for
 * their lines to appear and checks them. Both are stopped at the end.
 */
package com.valviTec.commons.diagnostics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.diagnostics.MemoryDiagnosticCheck.MemoryModeConstant;
import com.valviTec.commons.util.FileUtil;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiagnosticsTest {

	/**
	 * Polls every 50 ms for up to 5 s until the file holds the expected text, then returns its
	 * contents, or an empty string if the file never appeared, so the assertion message shows what
	 * was written.
	 */
	private static String waitForContents(File file, String expected) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < deadline) {
			if (file.exists() && FileUtil.getFileContentsAsString(file).contains(expected)) {
				break;
			}
			Thread.sleep(50);
		}
		return file.exists() ? FileUtil.getFileContentsAsString(file) : "";
	}

	@Test
	void runningChecksWriteTheirLines(@TempDir Path folder) throws Exception {
		MemoryDiagnosticCheck memory = new MemoryDiagnosticCheck(20, folder.toFile(), "memory.log", MemoryModeConstant.MODE_MEGABYTES,
				MemoryModeConstant.MODE_BYTES);
		ThreadDiagnosticCheck threads = new ThreadDiagnosticCheck(20, folder.toFile(), "threads.log", true);
		memory.setRunning(true);
		threads.setRunning(true);
		String memoryLog = waitForContents(folder.resolve("memory.log").toFile(), "Memory Usage in Bytes");
		assertTrue(memoryLog.contains("Memory Usage in Megabytes (Max | Total | Free): "), memoryLog);
		assertTrue(memoryLog.contains("Memory Usage in Bytes"), memoryLog);
		String threadLog = waitForContents(folder.resolve("threads.log").toFile(), "Memory-Monitor");
		// The thread list is expected to name a thread Memory-Monitor after the separator, so the
		// memory check runs on a thread of that name.
		assertTrue(threadLog.matches("(?s).*Active Threads: \\d+.*-- .*Memory-Monitor.*"), threadLog);
		memory.setRunning(false);
		threads.setRunning(false);
		// Gives the checks time to stop after setRunning(false) before the temporary folder is
		// deleted.
		Thread.sleep(200);
	}
}
