/*
 * Tests networking helpers against local endpoints. A test TCP server answers a request, and
 * queued messages go out by priority while an input is read to its end. HTTP posts go to an
 * embedded server, including one that answers with an error status. MAC lookup via ARP and the
 * stream, socket and thread utilities are checked too.
 */
package com.valviTec.commons.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valviTec.commons.lib.InputStreamHandler;
import com.valviTec.commons.lib.SimpleWriteableOutputStreamHandler;
import com.valviTec.commons.lib.StreamCommunicationHandler;
import com.valviTec.commons.lib.TCPServer;
import com.valviTec.commons.model.PostRequest;
import com.valviTec.commons.model.PostResponse;
import com.valviTec.commons.util.http.HTTPClientFailureException;
import com.valviTec.commons.util.http.HttpUtil;
import com.valviTec.commons.util.http.PostFailureException;
import com.valviTec.commons.util.http.ProtocolConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class NetworkTest {

	private static final String LOOPBACK = "127.0.0.1";

	static final class EchoServer extends TCPServer {
		EchoServer(int port) {
			super("echo", port);
		}

		@Override
		protected String handleRequest(String name, String requestData) {
			return "ECHO:" + requestData;
		}

		@Override
		protected String getRequestData(InputStream is) {
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			try {
				// Reads until a zero byte or the end of the stream, since read returns 0 to 255
				// for data and −1 at the end; a request can thus end without the client closing
				// its side.
				for (int b = is.read(); b > 0; b = is.read()) {
					request.write(b);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// The bytes are decoded once at the end, so a character spread over several UTF-8
			// bytes, like ö, stays whole.
			return new String(request.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	void tcpRequestIsAnsweredAtOnce() throws Exception {
		int port = freePort();
		new EchoServer(port).start();
		long deadline = System.currentTimeMillis() + 5000;
		// The server may not listen yet right after start(), so ConnectException is retried every
		// 50 ms until the 5 s deadline.
		while (true) {
			try {
				long start = System.currentTimeMillis();
				assertEquals("ECHO:hellö", HttpUtil.sendTCPRequest(LOOPBACK, port, "hellö"));
				// The answer must come in under 2 s, so the server has to answer without waiting
				// for the client to close.
				assertTrue(System.currentTimeMillis() - start < 2000);
				return;
			} catch (ConnectException notYetListening) {
				assertTrue(System.currentTimeMillis() < deadline);
				Thread.sleep(50);
			}
		}
	}

	@Test
	void queuedMessagesGoOutByPriorityUntilTheInputEnds() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(LOOPBACK));
				Socket peer = new Socket(LOOPBACK, server.getLocalPort());
				final Socket socket = server.accept()) {
			// The three messages are queued before the communication starts; B and C share
			// priority 5.
			final SimpleWriteableOutputStreamHandler output = new SimpleWriteableOutputStreamHandler();
			output.write("B", 5);
			output.write("A", 1);
			output.write("C", 5);
			InputStreamHandler input = new InputStreamHandler() {
				@Override
				protected byte[] readMessage(InputStream inputStream) throws IOException {
					// Each byte read counts as an empty message, and null at the end of the stream
					// ends the reading.
					return inputStream.read() < 0 ? null : new byte[0];
				}

				@Override
				protected void processMessage(byte[] message) {
				}
			};
			// Closing the peer's output gives the input an immediate end of stream, so
			// handleCommunication must return within the 5 s limit, with the queued output sent.
			peer.shutdownOutput();
			assertTimeoutPreemptively(Duration.ofSeconds(5),
					() -> new StreamCommunicationHandler(input, output).handleCommunication(socket.getInputStream(), socket.getOutputStream()));
			peer.setSoTimeout(5000);
			byte[] received = new byte[3];
			for (int read = 0; read < 3; read++) {
				received[read] = (byte) peer.getInputStream().read();
			}
			// A with priority 1 comes first, then B and C in the order they were queued.
			assertEquals("ABC", new String(received, StandardCharsets.UTF_8));
		}
	}

	@Test
	void httpPostsGetTheServersAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
		// Echoes the body and copies the X-Test request header into an X-Echo response header.
		server.createContext("/api/echo", exchange -> {
			byte[] body = StreamUtil.getStreamAsByteArray(exchange.getRequestBody());
			exchange.getResponseHeaders().add("X-Echo", exchange.getRequestHeaders().getFirst("X-Test"));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/api/fail", exchange -> {
			// Error status with a body of three bytes, the length of bad.
			exchange.sendResponseHeaders(500, 3);
			exchange.getResponseBody().write("bad".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		try {
			int port = server.getAddress().getPort();
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("X-Test", "yes");
			PostResponse response = HttpUtil.executePost(new PostRequest(HttpUtil.createHttpClient(ProtocolConstant.HTTP, LOOPBACK, port),
					"api", "echo", headers, "héllo", "text/plain"));
			assertEquals(200, response.getResponseCode());
			assertEquals("héllo", response.getResponse());

			HashMap<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
			assertEquals("hi", NetUtil.postRequest("http://" + LOOPBACK + ":" + port + "/api/echo", "hi", headers, responseHeaders));
			// The JDK HTTP server normalizes header names to a first capital and the rest lower
			// case, so X-Echo arrives as X-echo.
			assertEquals("[yes]", String.valueOf(responseHeaders.get("X-echo")));
			// For the 500 status the error body is returned as the answer, and null is accepted
			// for the response header map.
			assertEquals("bad", NetUtil.postRequest("http://" + LOOPBACK + ":" + port + "/api/fail", "x", headers, null));

			// A request with nothing set fails with PostFailureException, and a null protocol
			// fails when the client is built.
			assertThrows(PostFailureException.class, () -> HttpUtil.executePost(new PostRequest()));
			assertThrows(HTTPClientFailureException.class, () -> HttpUtil.createHttpClient(null, LOOPBACK, port));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void macAddressComesFromTheArpTable() throws Exception {
		assertEquals("00-1a-2b-3c-4d-5e", NetUtil.getMacByIPViaArp("127.0.0.2"));
		assertEquals("66-77-88-99-aa-bb", NetUtil.getMacByIPViaArp("127.0.0.22"));
		assertNull(NetUtil.getMacByIPViaArp("127.0.0.20"));
	}

	@Test
	void streamAndThreadHelpers() throws Exception {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		assertEquals(3, StreamUtil.copy(new ByteArrayInputStream(new byte[] {1, 2, 3}), copy));
		assertArrayEquals(new byte[] {1, 2, 3}, copy.toByteArray());
		ByteArrayOutputStream part = new ByteArrayOutputStream();
		// The limit of 2 stops the copy after two of the three bytes, and the returned count says
		// so.
		assertEquals(2, StreamUtil.copy(new ByteArrayInputStream(new byte[] {1, 2, 3}), part, 2));
		assertArrayEquals(new byte[] {1, 2}, StreamUtil.getStreamAsByteArray(new ByteArrayInputStream(part.toByteArray())));
		assertThrows(IllegalArgumentException.class, () -> StreamUtil.copy(null, copy));

		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(LOOPBACK))) {
			// Connects with a timeout of 100; the backlog of 1 lets the connection complete
			// without an accept.
			Socket socket = SocketUtil.connect(InetAddress.getByName(LOOPBACK), server.getLocalPort(), 100);
			assertTrue(SocketUtil.getVerboseSocketInfo(socket).contains(String.valueOf(server.getLocalPort())));
			SocketUtil.closeSocket(socket);
			assertTrue(socket.isClosed());
		}
		String threadName = Thread.currentThread().getName();
		assertTrue(java.util.Arrays.stream(ThreadUtil.getThreadInfo()).anyMatch(line -> line.contains(threadName)));
	}
}
