package com.valviTec.commons.lib;

/**
 * Kind of a ridiculous class but necessary if you want to use
 * <code>WriteableOutputStreamHandler</code>'s prioritized write methods but
 * you don't want a bunch of persistence functionality.
 *
 */
public class SimpleWriteableOutputStreamHandler extends WriteableOutputStreamHandler {

   /**
    * All three persistence hooks do nothing here, so queued messages exist only in memory.
    */
   protected void loadInitialMessages() {
      // No action necessary, just override with empty body
   }

   protected void markMessageAsSent(PrioritizedMessage message) {
      // No action necessary, just override with empty body
   }

   protected void saveMessage(PrioritizedMessage message) {
      // No action necessary, just override with empty body
   }

}
