/*
 * Static helpers for TCP sockets: closing client and server sockets without letting a close
 * failure propagate, connecting with endless retry, and rendering a socket's state and options as
 * one pipe-separated line for logs. connect relies on closeSocket to clean up after a failed
 * attempt and on ThreadUtil.sleep to pause between attempts. The only shared state is the logger,
 * so every method can be called from any thread in any order.
 */
package com.valviTec.commons.util;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public final class SocketUtil {
	private static final BNLogger logger = BNLoggerFactory.getLogger(SocketUtil.class);
	
	private SocketUtil() {
	}
	
	/**
	 * A null socket is ignored, and an IOException from close is only logged at warn level, so
	 * this can sit in a finally block without masking an earlier exception.
	 */
	public static void closeSocket(Socket socket) {
		if (null != socket) {
			try {
				socket.close();
			} catch (IOException e) {
				if (logger.isWarnEnabled()) {
					logger.warn(e);
				}
			}
		}
	}
	
	/**
	 * Same contract as closeSocket, applied to a listening socket.
	 */
	public static void closeServerSocket(ServerSocket serverSocket) {
		if (null != serverSocket) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				if (logger.isWarnEnabled()) {
					logger.warn(e);
				}
			}
		}
	}

	/**
	 * Will block until a socket connection is established. Will retry forever.
	 * 
	 * @param targetHost
	 *            address to connect to
	 * @param targetPort
	 *            port to connect to
	 * @param retryInterval
	 *            number of millis to sleep before retrying if there is a
	 *            failure
	 * @return connected socket
	 */
	public static Socket connect(InetAddress targetHost, int targetPort, long retryInterval) {
		// The socket stays null until the constructor succeeds, so in most failed attempts
		// closeSocket receives null and does nothing.
		Socket socket = null;

		// Leaves the loop only by returning a connected socket. ThreadUtil.sleep swallows any
		// exception from Thread.sleep, so an interrupt or a negative interval does not end the
		// retries.
		while (true) {
			try {
				if (logger.isInfoEnabled()) {
					logger.info("Attempting to connect to " + targetHost + ":" + targetPort);
				}

				socket = new Socket(targetHost, targetPort);

				if (logger.isInfoEnabled()) {
					logger.info("Connected to " + targetHost + ":" + targetPort);
				}

				return socket;
			} catch (Throwable t) {
				if (logger.isInfoEnabled()) {
					logger.info("Connection to " + targetHost + ":" + targetPort + " not established, sleeping for "
							+ retryInterval + " millis than trying again.");
				}

				// Closes a socket that was created but whose success logging then threw, so it is
				// not leaked before the next attempt.
				closeSocket(socket);
				ThreadUtil.sleep(retryInterval);
			}
		}
	}
	
	public static String getVerboseServerSocketInfo(ServerSocket serverSocket) {
		StringBuffer sb = new StringBuffer();
		
		// getInetAddress returns null on an unbound server socket, so the isBound check avoids a
		// NullPointerException. getLocalPort then reports -1.
		String localAddress = serverSocket.isBound() ? serverSocket.getInetAddress().getHostAddress() : "N/A";
		String localPort = String.valueOf(serverSocket.getLocalPort());
		sb.append("Local Host:Port=").append(localAddress).append(":").append(localPort);
		
		String isBound = String.valueOf(serverSocket.isBound());
		sb.append("|isBound=").append(isBound);
		
		String isClosed = String.valueOf(serverSocket.isClosed());
		sb.append("|isClosed=").append(isClosed);
		
		String receiveBufferSize = null; 
		// Each option is read in its own try, so one failing option becomes N/A and the remaining
		// fields are still appended.
		try {
			receiveBufferSize = String.valueOf(serverSocket.getReceiveBufferSize());
		} catch (SocketException e) {
			receiveBufferSize = "N/A";
		}
		sb.append("|SO_RCVBUF=").append(receiveBufferSize);
		
		String reuseAddress = null; 
		try {
			reuseAddress = String.valueOf(serverSocket.getReuseAddress());
		} catch (SocketException e) {
			reuseAddress = "N/A";
		}
		sb.append("|SO_REUSEADDR=").append(reuseAddress);
		
		String soTimeout = null; 
		try {
			soTimeout = String.valueOf(serverSocket.getSoTimeout());
		} catch (IOException e) {
			// The exception message follows N/A with no separator between them.
			soTimeout = "N/A" + e.getMessage();
		}
		sb.append("|SO_TIMEOUT=").append(soTimeout);
		
		return sb.toString();
	}	
	
	
	/**
	 * Same field-by-field approach as the server variant, adding remote endpoint, shutdown flags
	 * and every client socket option.
	 */
	public static String getVerboseSocketInfo(Socket socket) {
		StringBuffer sb = new StringBuffer();
		
		String localAddress = socket.getLocalAddress().getHostAddress();
		String localPort = String.valueOf(socket.getLocalPort());
		sb.append("Local Host:Port=").append(localAddress).append(":").append(localPort);
		
		// getInetAddress is null until the socket connects, hence the guard. getPort returns 0 in
		// that state.
		String remoteAddress = socket.isConnected() ? socket.getInetAddress().getHostAddress() : "N/A";
		String port = String.valueOf(socket.getPort());
		sb.append("|Remote Host:Port=").append(remoteAddress).append(":").append(port);

		String isBound = String.valueOf(socket.isBound());
		sb.append("|isBound=").append(isBound);
		
		String isClosed = String.valueOf(socket.isClosed());
		sb.append("|isClosed=").append(isClosed);
		
		String isConnected = String.valueOf(socket.isConnected());
		sb.append("|isConnected=").append(isConnected);
		
		String isInputShutdown = String.valueOf(socket.isInputShutdown());
		sb.append("|isInputShutdown=").append(isInputShutdown);
		
		String isOutputShutdown = String.valueOf(socket.isOutputShutdown());
		sb.append("|isOutputShutdown=").append(isOutputShutdown);
		
		String keepAlive = null; 
		try {
			keepAlive = String.valueOf(socket.getKeepAlive());
		} catch (SocketException e) {
			keepAlive = "N/A";
		}
		sb.append("|SO_KEEPALIVE=").append(keepAlive);
		
		String oobInline = null; 
		try {
			oobInline = String.valueOf(socket.getOOBInline());
		} catch (SocketException e) {
			oobInline = "N/A";
		}
		sb.append("|SO_OOBINLINE=").append(oobInline);
		
		String receiveBufferSize = null; 
		try {
			receiveBufferSize = String.valueOf(socket.getReceiveBufferSize());
		} catch (SocketException e) {
			receiveBufferSize = "N/A";
		}
		sb.append("|SO_RCVBUF=").append(receiveBufferSize);
		
		String reuseAddress = null; 
		try {
			reuseAddress = String.valueOf(socket.getReuseAddress());
		} catch (SocketException e) {
			reuseAddress = "N/A";
		}
		sb.append("|SO_REUSEADDR=").append(reuseAddress);
		
		String sendBufferSize = null; 
		try {
			sendBufferSize = String.valueOf(socket.getSendBufferSize());
		} catch (SocketException e) {
			sendBufferSize = "N/A";
		}
		sb.append("|SO_SNDBUF=").append(sendBufferSize);
		
		String soLinger = null; 
		try {
			soLinger = String.valueOf(socket.getSoLinger());
		} catch (SocketException e) {
			soLinger = "N/A";
		}
		sb.append("|SO_LINGER=").append(soLinger);
		
		String soTimeout = null; 
		try {
			soTimeout = String.valueOf(socket.getSoTimeout());
		} catch (SocketException e) {
			// Like the server variant, the message is appended directly after N/A.
			soTimeout = "N/A" + e.getMessage();
		}
		sb.append("|SO_TIMEOUT=").append(soTimeout);
		
		String tcpNoDelay = null; 
		try {
			tcpNoDelay = String.valueOf(socket.getTcpNoDelay());
		} catch (SocketException e) {
			tcpNoDelay = "N/A";
		}
		sb.append("|TCP_NODELAY=").append(tcpNoDelay);
		
		String trafficClass = null; 
		try {
			trafficClass = String.valueOf(socket.getTrafficClass());
		} catch (SocketException e) {
			trafficClass = "N/A";
		}
		sb.append("|IP_TOS=").append(trafficClass);
		
		return sb.toString();
	}
}
