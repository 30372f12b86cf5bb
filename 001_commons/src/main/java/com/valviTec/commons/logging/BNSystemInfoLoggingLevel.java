/*
 * Custom log4j level named SYS-INFO. Its value 60000 ranks above FATAL's 50000, so thresholds up
 * to FATAL let it through.
 */
package com.valviTec.commons.logging;

import org.apache.log4j.Level;

public final class BNSystemInfoLoggingLevel extends Level {
    private static final long serialVersionUID = -6115757651287184610L;
    
    
    /**
     * Constructor
     */
    protected BNSystemInfoLoggingLevel() {
       super(60000, "SYS-INFO", 0); 
    }

}
