package com.valviTec.commons.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The logger of all the applications: a thin wrapper over the log4j logger of the same name.
 * Loggers are created by the {@link BNLoggerFactory}.
 */
public final class BNLogger {

    /**
     * The fully qualified name of this class, so that log4j reports the caller's location.
     */
    private static final String FQCN = BNLogger.class.getName();

    /**
     * The wrapped log4j logger.
     */
    private final Logger logger;

    /* *************************
     * Constructor
     * ****************************/
    /**
     * @param name
     *            The name of the logger, or null for the root logger.
     */
    public BNLogger(String name) {
        this.logger = name == null ? Logger.getRootLogger() : Logger.getLogger(name);
    }

    /* *************************
     * Public methods
     * ****************************/
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return logger.isEnabledFor(Level.WARN);
    }

    public boolean isErrorEnabled() {
        return logger.isEnabledFor(Level.ERROR);
    }

    public void debug(Object message) {
        debug(message, null);
    }

    public void debug(Object message, Throwable t) {
        logger.log(FQCN, Level.DEBUG, message, t);
    }

    public void info(Object message) {
        info(message, null);
    }

    public void info(Object message, Throwable t) {
        logger.log(FQCN, Level.INFO, message, t);
    }

    public void warn(Object message) {
        warn(message, null);
    }

    public void warn(Object message, Throwable t) {
        logger.log(FQCN, Level.WARN, message, t);
    }

    public void error(Object message) {
        error(message, null);
    }

    public void error(Object message, Throwable t) {
        logger.log(FQCN, Level.ERROR, message, t);
    }

}
