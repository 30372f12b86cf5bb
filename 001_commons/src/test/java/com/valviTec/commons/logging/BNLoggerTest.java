/*
 * Checks that BNLogger passes messages to log4j under the class's logger name. It must follow the
 * level of that logger, and a null class must give the root logger.
 */
package com.valviTec.commons.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

class BNLoggerTest {

	@Test
	void messagesGoThroughLog4jAtTheConfiguredLevel() {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		// Collects each event that reaches the root logger, which also receives this logger's
		// events through log4j additivity.
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				events.add(event);
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		BNLogger logger = BNLoggerFactory.getLogger(BNLoggerTest.class);
		Logger.getRootLogger().addAppender(appender);
		try {
			// The configuration in effect must enable WARN and disable INFO for this logger, so
			// only w is recorded.
			assertTrue(logger.isWarnEnabled());
			assertFalse(logger.isInfoEnabled());
			logger.info("hidden");
			logger.warn("w");
			assertEquals(1, events.size());
			assertEquals(Level.WARN, events.get(0).getLevel());
			assertEquals(BNLoggerTest.class.getName(), events.get(0).getLoggerName());
			assertEquals("w", events.get(0).getMessage());

			Logger.getLogger(BNLoggerTest.class).setLevel(Level.DEBUG);
			assertTrue(logger.isDebugEnabled());
			logger.debug(new StringBuilder("d"));
			// A message can be any Object; the StringBuilder is rendered through its string form.
			assertEquals("d", events.get(1).getRenderedMessage());

			BNLoggerFactory.getLogger((Class<?>) null).error("e", new IllegalStateException());
			// A null class gives the logger named root, as BNLogger treats a null name as the root
			// logger.
			assertEquals("root", events.get(2).getLoggerName());
			assertNotNull(events.get(2).getThrowableInformation());
		} finally {
			Logger.getRootLogger().removeAppender(appender);
			// A null level makes the logger inherit from its parents again, undoing the DEBUG set
			// above.
			Logger.getLogger(BNLoggerTest.class).setLevel(null);
		}
	}
}
