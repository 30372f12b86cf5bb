package com.valviTec.commons.lib;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;
import com.valviTec.commons.util.SocketUtil;
import com.valviTec.commons.util.StreamUtil;
import com.valviTec.commons.util.ThreadUtil;
import com.valviTec.commons.util.TimeUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TCP Server that when started creates a control thread that handles multiplexing incoming
 * requests to newly created threads.
 */
public abstract class TCPServer {

   protected static final BNLogger logger = BNLoggerFactory.getLogger(TCPServer.class);

   private static final String LOG_MESSAGE_FORMAT = "%1$s (Name: %2$s, Port: %3$s)";

   /**
    * Read timeout in milliseconds applied to every accepted client socket.
    */
   private static final int DEFAULT_READ_TIMEOUT = 3000;

   private final String name;
   private final int port;
   private final int readTimeout;

   /*
      Properties
   */
   public String getName() {
      return name;
   }

   public int getPort() {
      return port;
   }

   public int getReadTimeout() {
      return readTimeout;
   }

   /*
      Constructors
   */
   public TCPServer(String name, int port) {
      this.name = name;
      this.port = port;
      this.readTimeout = DEFAULT_READ_TIMEOUT;
   }

   /**
    * Returns at once; the listening thread is a daemon, so it alone does not keep the JVM alive.
    */
   public void start() {
      if(logger.isInfoEnabled()) {
         logger.info("Launching JPS Sensor API Thread on port " + port);
      }

      Thread requestReceiverThread = new Thread(new TCPServerRunnable());
      requestReceiverThread.setName(name);
      requestReceiverThread.setDaemon(true);

      requestReceiverThread.start();
   }

   /**
    * Handles a request and returns the response data.
    */
   protected abstract String handleRequest(String name, String requestData);

   /**
    * Formats a log message with the given thread name and this server's port.
    */
   protected String getLogMessage(String message, String threadName) {
      return String.format(LOG_MESSAGE_FORMAT, message, threadName, getPort());
   }

   /**
    * Reads the request data from the given InputStream.
    */
   protected abstract String getRequestData(InputStream is);

   /**
    * By default just writes the string as UTF-8 bytes to the output stream.
    */
   protected void writeResponseData(OutputStream os, String responseData) throws IOException {
      // Always encodes as UTF-8 regardless of the platform default; a null response fails here and
      // is only logged by the request handler.
      StreamUtil.copy(new ByteArrayInputStream(responseData.getBytes("UTF-8")), os);
   }

/*
 * Private Classes
 */

   private final class TCPServerRunnable implements Runnable {

      protected TCPServerRunnable() {
         super();
      }

      /**
       * Never returns: when the accept loop fails, the server socket is closed and a new one is
       * bound.
       */
      public void run() {
         ServerSocket serverSocket = null;
         int connectionCount = 0;

         // In this while loop we listen for an incoming socket connection that is our request from the client.
         // Once we get that request we hand it to a new thread for the server to handle.

         while (true) {
            try {
               // Blocks until a bind succeeds.
               serverSocket = listen();

               if(logger.isInfoEnabled()) {
                  logger.info(getLogMessage("ServerSocket Established.  Waiting for Connection...", getName()));
               }

               // Now that we've established the server, we accept the next connection
               while (true) {

                  Socket socket = serverSocket.accept();
                  // Reads on this client socket give up after readTimeout ms (3000 by default)
                  // instead of holding a handler thread forever.
                  socket.setSoTimeout(getReadTimeout());

                  if(logger.isInfoEnabled()) {
                     logger.info(getLogMessage("Received Connection", getName()));
                  }

                  // Names run name_R1, name_R2, ...; the counter is not reset on re-listening, so
                  // names stay distinct across restarts.
                  String requestName = getName() + "_R" + ++connectionCount;

                  // One new thread per connection; there is no cap on concurrent handlers.
                  Thread requestHandlerThread = new Thread(new RequestHandlerRunnable(requestName, socket));
                  requestHandlerThread.setName(requestName);
                  requestHandlerThread.setDaemon(true);
                  requestHandlerThread.start();
               } // while(true) -- for this server connection

            } catch (Throwable t) {
               if (logger.isWarnEnabled()) {
                  logger.warn(getLogMessage("Unexpected Exception.  Closing Connection.", getName()), t);
               }
            } finally {
               // Releases the port before listen binds it again; this pause and the one after the
               // try run back to back.
               SocketUtil.closeServerSocket(serverSocket);

               ThreadUtil.sleep(TimeUtil.MILLIS_IN_5_SECONDS);
            } // try...catch

            // Give everything a little time to recover
            ThreadUtil.sleep(TimeUtil.MILLIS_IN_5_SECONDS);

         } // while(true) -- server re-listening for connection if closed
      }

      // Private methods

      /**
       * Creates a ServerSocket bound to the server's port, retrying until it succeeds
       */
      private ServerSocket listen() {
         ServerSocket serverSocket = null;

         while (true) {
            try {
               // A fresh ServerSocket on each attempt; a failed one is closed below.
               serverSocket = new ServerSocket();
               // Set before bind, because a buffer above 64 KB only applies to accepted
               // connections when set before binding.
               serverSocket.setReceiveBufferSize(5 * 1024 * 1024); // 5 MB

               // Port only, so the socket binds to all local addresses.
               InetSocketAddress serverPort = new InetSocketAddress(getPort());
               serverSocket.bind(serverPort);

               return serverSocket;
            } catch (Throwable t) {
               if (logger.isInfoEnabled()) {
                  logger.info(getLogMessage("Unable create ServerSocket.  Sleeping for 15 seconds than trying again.", getName()));
               }

               // Best attempt to free up the socket
               SocketUtil.closeServerSocket(serverSocket);

               // Let resources free up
               ThreadUtil.sleep(15000L);
            }
         }
      }

      /*
         Private Classes
      */

      private final class RequestHandlerRunnable implements Runnable {
         private final String requestHandlerName;
         private final Socket socket;

         protected RequestHandlerRunnable(String requestHandlerName, Socket socket) {
            this.requestHandlerName = requestHandlerName;
            this.socket = socket;
         }

         /**
          * Exactly one request and one response per connection; the socket is closed afterwards in
          * every case.
          */
         public void run() {

            InputStream is = null;
            OutputStream os = null;

            try {

               is = socket.getInputStream();

               if (logger.isInfoEnabled()) {
                  logger.info(getLogMessage("About to read request data", getRequestHandlerName()));
               }

               String requestData = getRequestData(is);

               if (logger.isInfoEnabled()) {
                  logger.info(getLogMessage("About to handle the request", getRequestHandlerName()));
               }

               String responseData = handleRequest(getRequestHandlerName(), requestData);

               // Fetched only after handling succeeds; if reading or handling fails, nothing is
               // written and the client just sees the socket close.
               os = socket.getOutputStream();

               if (logger.isInfoEnabled()) {
                  logger.info(getLogMessage("About to write response data", getRequestHandlerName()));
               }

               writeResponseData(os, responseData);
            } catch (IOException ioe) {
               // IO and other failures are only logged; the thread ends either way.
               if (logger.isWarnEnabled()) {
                  logger.warn(getLogMessage("Unexpected exception during socket IO", getRequestHandlerName()), ioe);
               }
            } catch (Throwable t) {
               if (logger.isWarnEnabled()) {
                  logger.warn(getLogMessage("Unexpected exception.  Unable to write response.", getRequestHandlerName()), t);
               }
            } finally {
               if (logger.isInfoEnabled()) {
                  logger.info(getLogMessage("Request processed.  Closing socket.", getRequestHandlerName()));
               }

               // Streams are closed before the socket.
               StreamUtil.closeStream(is);
               StreamUtil.closeStream(os);
               SocketUtil.closeSocket(socket);

            } // try...catch
         }

         // Properties

         private String getRequestHandlerName() {
            return requestHandlerName;
         }
      }
   }
}
