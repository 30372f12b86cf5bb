/*
 * Configures log4j once, in a static initializer that runs when the class is first loaded, and
 * then hands out BNLogger instances by name. The configuration path is read from the bn.log4j key
 * in a product properties resource found through the context class loader, or else from the
 * bn.log4j system property. The bn.logs value is found the same way and put into the loaded
 * properties. The path is tried first as a class-path resource and then as a file. If no path is
 * found or no stream opens, a built-in console configuration at WARN level is applied instead.
 */
package com.valviTec.commons.logging;

import com.valviTec.commons.util.StreamUtil;
import com.valviTec.commons.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * This is the factory class that is responsible for creating the loggers for all the applications.
 */
public final class BNLoggerFactory {

   

    /**
     * The common log4j system property name.
     */
    public static final String BN_LOG4J_PROPERTY = "bn.log4j";
    /**
     * After expansion, its value is added to the loaded log4j properties before configure is
     * called.
     */
    public static final String BN_LOGS_PROPERTY = "bn.logs";

    /**
     * Default log properties.
     */
    // Root logger setup
    private static final String DEFAULT_LOG_LEVEL_PROPERTY = "log4j.rootLogger";
    /**
     * Root logger at WARN, writing to the appender named DEFAULT that the keys below define.
     */
    private static final String DEFAULT_LOG_LEVEL_VALUE = "WARN, DEFAULT";
    // Default appender setup
    private static final String DEFAULT_LOG_APPENDER_PROPERTY = "log4j.appender.DEFAULT";
    private static final String DEFAULT_LOG_APPENDER_VALUE = "org.apache.log4j.ConsoleAppender";
    private static final String DEFAULT_LOG_PATTERN_LAYOUT_PROPERTY = "log4j.appender.DEFAULT.layout";
    // Default pattern layout setup
    private static final String DEFAULT_LOG_PATTERN_LAYOUT_VALUE = "org.apache.log4j.PatternLayout";
    private static final String DEFAULT_LOG_CONVERSION_PATTERN_PROPERTY =
        "log4j.appender.DEFAULT.layout.ConversionPattern";
    private static final String DEFAULT_LOG_CONVERSION_PATTERN_VALUE =
        "[%p] [%d{yyyy-MM-dd HH:mm:ss.SSS}] [%t] [%c] - %m%n";

    static {
        String log4j = null;
        String logsProperty = null;
        // Uses the thread context class loader, while the log4j file itself is looked up through
        // this class's own loader.
        InputStream productConfigStream =
            Thread.currentThread().getContextClassLoader().getResourceAsStream("com/valviTec/productconfig/productconfig.properties");
        if (productConfigStream != null) {
            Properties props = new Properties();
            try {
                // If loading fails, any key that was not read falls back to the system property
                // below.
                props.load(productConfigStream);
            }
            catch (IOException ioex) {
                System.err.println("Unable to load productconfig log4j property.");
            }
            finally {
                StreamUtil.closeStream(productConfigStream);
            }
            log4j = props.getProperty(BN_LOG4J_PROPERTY);
            logsProperty = props.getProperty(BN_LOGS_PROPERTY);
        }

        // An empty product value is treated like a missing one, so the system property is used
        // instead.
        if (StringUtil.isNullOrEmpty(log4j)) {
            log4j = System.getProperty(BN_LOG4J_PROPERTY);
        }
        if (StringUtil.isNullOrEmpty(logsProperty)) {
            logsProperty = System.getProperty(BN_LOGS_PROPERTY);
        }

        if (log4j != null) {
            // The path goes through StringUtil's embedded-variable expansion before any lookup.
            log4j = StringUtil.expandStringWithEmbeddedEnvironmentVariables(log4j);
            // A class-path resource takes precedence, and only when none exists is the value
            // opened as a file-system path. For example, "conf/log4j.properties" is resolved
            // against the working directory.
            URL log4jUrl = BNLoggerFactory.class.getClassLoader().getResource(log4j);
            InputStream is = null;
            if (log4jUrl != null) {
                is = BNLoggerFactory.class.getClassLoader().getResourceAsStream(log4j);
            }
            else {
                File log4jFile = new File(log4j);
                try {
                    is = new FileInputStream(log4jFile.getAbsolutePath());
                }
                catch (FileNotFoundException fnfex) {
                    // A missing file leaves is null, which later selects the default
                    // configuration.
                    System.err.println(String.format("Unable to find log4j properties file: %1$s",
                                                     log4jFile.getAbsolutePath()));
                }
            }

            Properties props = new Properties();
            try {
                // When is is null, Properties.load throws a NullPointerException, which the broad
                // catch absorbs; the null check below then chooses the defaults.
                props.load(is);
            }
            catch (Exception ex) {
                System.err.println("Unable to load log4j properties");
            }
            finally {
                StreamUtil.closeStream(is);
            }

            if (logsProperty != null) {
                logsProperty = StringUtil.expandStringWithEmbeddedEnvironmentVariables(logsProperty);
                // It is stored before configure runs, so the loaded configuration sees the
                // expanded value.
                props.put(BN_LOGS_PROPERTY, logsProperty);
            }
            // A null stream means no file was opened, so the defaults apply. A stream that opened
            // but failed to parse still configures from whatever props holds.
            if (is == null) {
                loadDefaultLogProperties();
            }
            else {
                PropertyConfigurator.configure(props);
            }

        }
        else {
            // Reached when neither the product resource nor the system property gives a value.
            System.err.println("Bad log4j configuration");
            loadDefaultLogProperties();
        }
    }

    /* *************************
     * Constructor
     * ****************************/
    private BNLoggerFactory() {
    }

    /* *************************
     * Static methods
     * ****************************/
    private static void loadDefaultLogProperties() {
        // Builds a console appender named DEFAULT whose pattern prints the level, timestamp,
        // thread, logger name and message.
        Properties defaultLog4jProperties = new Properties();
        // Set up root logger
        defaultLog4jProperties.put(DEFAULT_LOG_LEVEL_PROPERTY, DEFAULT_LOG_LEVEL_VALUE);
        // Set up appender
        defaultLog4jProperties.put(DEFAULT_LOG_APPENDER_PROPERTY, DEFAULT_LOG_APPENDER_VALUE);
        defaultLog4jProperties.put(DEFAULT_LOG_PATTERN_LAYOUT_PROPERTY, DEFAULT_LOG_PATTERN_LAYOUT_VALUE);
        defaultLog4jProperties.put(DEFAULT_LOG_CONVERSION_PATTERN_PROPERTY, DEFAULT_LOG_CONVERSION_PATTERN_VALUE);
        PropertyConfigurator.configure(defaultLog4jProperties);
    }

    public static BNLogger getLogger(Class<?> forClass) {
        // A null class is passed on as a null name.
        return getLogger(forClass == null ? null : forClass.getName());
    }

    public static BNLogger getLogger(String name) {
        // Each call creates a new BNLogger; nothing is cached.
        return new BNLogger(name);
    }

}
