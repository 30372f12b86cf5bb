package com.valviTec.commons.lib;

import com.valviTec.commons.util.ThreadUtil;
import com.valviTec.commons.util.TimeUtil;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * To use this, you'll want to create a Handler that derives from InputStreamHandler 
 * and one that derives from OutputStreamHandler.  Then use this class to pull both
 * together.
 * <br><br>
 * Note: both the passed in handlers are run in separate threads.
 *
 */
public class StreamCommunicationHandler {

   private final InputStreamHandler inputStreamHandler;
   private final OutputStreamHandler outputStreamHandler;
   private volatile boolean connected;

   // Non-default constructor
   //
   public StreamCommunicationHandler(InputStreamHandler inputStreamHandler, OutputStreamHandler outputStreamHandler) {
      this.inputStreamHandler = inputStreamHandler;
      this.outputStreamHandler = outputStreamHandler;
   }

   /**
    * Execute the <code>InputStreamHandler</code> and <code>OutputStreamHandler</code> in
    * separate threads.  This method will block the current thread until it is no longer
    * connected.
    */
   public synchronized void handleCommunication(InputStream inputStream, OutputStream outputStream) {

      if (isConnected()) {
         throw new IllegalStateException("handleCommunication called while already 'connected'");
      } else {
         try {
            getInputStreamHandler().init(this, inputStream);
            getOutputStreamHandler().init(this, outputStream);
            // Set before the threads start so the wait loop below does not exit at once.
            setConnected(true);

            Thread inputStreamThread = new Thread(getInputStreamHandler());
            inputStreamThread.setName("inputStreamThread");
            // Daemon threads do not keep the JVM alive on their own.
            inputStreamThread.setDaemon(true);
            inputStreamThread.start();

            Thread outputStreamThread = new Thread(getOutputStreamHandler());
            outputStreamThread.setName("outputStreamThread");
            outputStreamThread.setDaemon(true);
            outputStreamThread.start();

            // Returns only after setConnected(false) is called; polling once a second means the
            // return can lag by up to a second.
            while (isConnected()) {
               ThreadUtil.sleep(TimeUtil.MILLIS_IN_1_SECOND);
            }

         } catch (Throwable t) {
            // A failure in init or thread start clears the flag so a later call can start again;
            // the error is printed, not rethrown.
            setConnected(false);
            t.printStackTrace(System.out);
         }

      }
   }

   public boolean isConnected() {
      return connected;
   }

   public void setConnected(boolean connected) {
      this.connected = connected;
   }

   public InputStreamHandler getInputStreamHandler() {
      return inputStreamHandler;
   }

   public OutputStreamHandler getOutputStreamHandler() {
      return outputStreamHandler;
   }
}
