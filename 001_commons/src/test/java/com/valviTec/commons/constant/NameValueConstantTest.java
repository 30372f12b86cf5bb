/*
 * Tests how constants are looked up by type and by name in several constant classes, with an
 * unknown key giving null. The generic lookup is given a class and has to initialize it first. A
 * lookup made while another thread is still inside a class's static initializer must wait, and
 * then find the constants created after the point where that thread was held; equality follows the
 * class and the type.
 */
package com.valviTec.commons.constant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.constants.DateFormatNameConstant;
import com.valviTec.commons.constants.SessionAttributeConstant;
import com.valviTec.commons.constants.lib.NameValueConstant;
import com.valviTec.commons.diagnostics.MemoryDiagnosticCheck.MemoryModeConstant;
import com.valviTec.commons.util.http.ProtocolConstant;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class NameValueConstantTest {

	/**
	 * Both latches are static, so each class loader that loads this test class gets its own pair;
	 * the concurrency test uses the pair of its private loader.
	 */
	static final CountDownLatch initializing = new CountDownLatch(1);
	static final CountDownLatch release = new CountDownLatch(1);

	/**
	 * The static initializer creates FIRST, counts down initializing and blocks until release is
	 * counted down; only then does it create SECOND, so another thread can act while the class is
	 * half initialized.
	 */
	static final class SlowConstant extends NameValueConstant {
		private static final long serialVersionUID = 1L;
		static final SlowConstant FIRST = new SlowConstant(1, "first");
		static {
			initializing.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		static final SlowConstant SECOND = new SlowConstant(2, "second");

		private SlowConstant(int type, String name) {
			super(type, name);
		}

		@Override
		protected String getSpecificToString() {
			return null;
		}
	}

	/**
	 * Daemon threads do not keep the JVM alive, so a thread left hanging by a failed run cannot
	 * stop the test process from exiting.
	 */
	private static Thread startDaemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Test
	void constantsAreFoundByTypeAndByName() {
		assertEquals("GMT-05:00", NATOTimeZoneConstant.valueOf("R").getTimeZone().getID());
		// Type 17 and name R give the same instance, and unknown keys such as ftp or 26 give null
		// rather than an exception.
		assertSame(NATOTimeZoneConstant.valueOf(17), NATOTimeZoneConstant.valueOf("R"));
		assertSame(ProtocolConstant.HTTPS, ProtocolConstant.valueOf(2));
		assertSame(GridFormatConstant.MGRS_1_METER, GridFormatConstant.valueOf("MGRS (1 Meter)"));
		assertSame(MemoryModeConstant.MODE_BYTES, MemoryModeConstant.valueOf(0));
		assertNull(ProtocolConstant.valueOf("ftp"));
		assertNull(NATOTimeZoneConstant.valueOf(26));
	}

	@Test
	void lookupLoadsTheClassFirst() {
		// Neither class is used earlier in this method, so the lookup by Class has to initialize
		// it before searching.
		assertEquals("user", NameValueConstant.valueOf(SessionAttributeConstant.class, 2).getName());
		assertEquals(1, NameValueConstant.valueOf(DateFormatNameConstant.class, "DEFAULT").getType());
	}

	@Test
	void lookupWhileAnotherThreadInitializesTheClass() throws Exception {
		// classes of their own, so that a lookup that hangs leaves the other tests' registry alone
		URLClassLoader loader = new URLClassLoader(new URL[] { NameValueConstant.class.getProtectionDomain().getCodeSource().getLocation(),
				NameValueConstantTest.class.getProtectionDomain().getCodeSource().getLocation() }, ClassLoader.getPlatformClassLoader());
		// The fields are package-private in a class from another loader, which is a different
		// runtime package, so setAccessible is needed to read them.
		Field initializing = loader.loadClass(NameValueConstantTest.class.getName()).getDeclaredField("initializing");
		Field release = initializing.getDeclaringClass().getDeclaredField("release");
		initializing.setAccessible(true);
		release.setAccessible(true);
		// Loaded with initialize false, so only the initializer thread starts the static
		// initializer.
		Class<?> slowConstant = Class.forName(SlowConstant.class.getName(), false, loader);
		Method valueOf = loader.loadClass(NameValueConstant.class.getName()).getMethod("valueOf", Class.class, int.class);

		AtomicReference<Object> found = new AtomicReference<Object>();
		Thread initializer = startDaemon(() -> {
			try {
				Class.forName(slowConstant.getName(), true, loader);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		((CountDownLatch) initializing.get(null)).await();
		// Started only after the loader's initializing latch was awaited, so the lookup runs while
		// FIRST exists and SECOND does not.
		Thread lookup = startDaemon(() -> {
			try {
				found.set(valueOf.invoke(null, slowConstant, 2));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		// Waits up to 100 × 10 ms = 1 s, leaving early once the lookup thread stops being
		// RUNNABLE, that is once it blocks on the class initialization or has ended.
		for (int i = 0; i < 100 && lookup.getState() == Thread.State.RUNNABLE; i++) {
			Thread.sleep(10);
		}
		((CountDownLatch) release.get(null)).countDown();
		// The 5 s joins bound the test; a thread that never finishes is still alive and fails the
		// next assertion.
		initializer.join(5000);
		lookup.join(5000);
		assertFalse(lookup.isAlive() || initializer.isAlive());
		// SECOND is created only after release, so a lookup that returned without waiting would
		// give null and the text would lack [second].
		assertTrue(String.valueOf(found.get()).contains("[second]"), String.valueOf(found.get()));
	}

	@Test
	void equalityIsByClassAndType() {
		// A constant equals the instance found by its name, and a constant of another class is not
		// equal to it.
		assertEquals(ProtocolConstant.HTTP, ProtocolConstant.valueOf("http"));
		assertNotEquals(ProtocolConstant.HTTP, DateFormatNameConstant.DEFAULT);
		assertEquals("GMT+01:00", NATOTimeZoneConstant.ALPHA.getTimeZone().getID());
		assertEquals("GMT", NATOTimeZoneConstant.ZULU.getTimeZone().getID());
	}
}
