package com.valviTec.commons.util.http;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;
import com.valviTec.commons.model.PostRequest;
import com.valviTec.commons.model.PostResponse;
import com.valviTec.commons.util.SocketUtil;
import com.valviTec.commons.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public final class HttpUtil {

	private final static BNLogger logger = BNLoggerFactory.getLogger(HttpUtil.class);

	private HttpUtil() {
		//This is a utility class and should never be instantiated
	}	
	/**
	 * This method will return a map as a formatted query string
	 * @param requestParameters A map containing the query parameters
	 * @param includeQuestionMark Boolean to include the question mark in url
	 * @return String Map in query string format
	 */
	@SuppressWarnings(value = {"DM_DEFAULT_ENCODING"})
	public final static String getMapAsQueryString(HashMap<String, String> requestParameters, boolean includeQuestionMark) {
		StringBuilder queryStringBuilder = new StringBuilder();
		// A null or empty map gives an empty string, with no question mark even when one is
		// requested.
		if ( requestParameters != null && requestParameters.size() > 0 ) {
			String parameterName = null;
			String parameterValue = null;
			String urlEncodedValue = null;
			int paramIndex = 0;
			queryStringBuilder.append((includeQuestionMark) ? "?" : "");
			// HashMap iteration order is unspecified, so parameter order can differ between maps
			// holding the same entries.
			for (Iterator<String> paramIter = requestParameters.keySet().iterator();paramIter.hasNext();) {
				try {
					parameterName = paramIter.next();
					parameterValue = requestParameters.get(parameterName);
					//TODO:  May need to add further adjustment for spaces - All spaces appear to be converted by encoder to '+'
					//       which should be '%20' instead
					urlEncodedValue = URLEncoder.encode(parameterValue, "UTF-8");
					if (paramIndex > 0) {
						queryStringBuilder.append("&");
					}
					// Only the value is URL-encoded; the parameter name is appended as given.
					queryStringBuilder.append(parameterName)
						.append("=")
						.append(urlEncodedValue);
					paramIndex++;	
				} catch (UnsupportedEncodingException e) {
					// A value that fails to encode is left out. paramIndex is not advanced, so no
					// stray '&' appears.
					if ( logger.isWarnEnabled() ) {
						logger.warn("Error encoded parameter value: " + parameterName, e);
					}
				}	
			}
		}
		return queryStringBuilder.toString();
	}
	/**
	 * This method will return a URL containing the base file name and a query string constructed from a map
	 * containing the query parameters.  requestName will be added to the basePath and should allow for construction
	 * of REST service calls.  Assumption is that the requestName will be the final element in the path (pre-query string)
	 * @param protocol Protocol to request
	 * @param host Host to make call
	 * @param port Port to make call
	 * @param basePath Base Path for request
	 * @param requestName optional request to add to end of basePath
	 * @param requestParameters map containing query string parameters
	 * @return URL a constructed URL
	 * @throws MalformedURLException
	 */
	public final static URL createServerRequestUrl(
			String protocol, 
			String host, 
			int port, 
			String basePath, 
			String requestName, 
			HashMap<String, String> requestParameters) throws MalformedURLException {

		// Example: basePath "/api", requestName "users", params {id=7} gives "/api/users?id=7".
		// basePath should not end in '/', or the path gets "//".
		StringBuilder baseFileBuilder = new StringBuilder(basePath);
		if (requestName != null) {
			baseFileBuilder.append("/").append(requestName);
		}
		baseFileBuilder.append(getMapAsQueryString(requestParameters, true));
		// A port of -1 makes URL use the protocol's default port.
		URL aURL = new URL(protocol, host, port, baseFileBuilder.toString());
		return aURL;
	}

	/**
	 * Sends the request as UTF-8 bytes followed by a zero byte, then returns the reply decoded as
	 * UTF-8. Reading blocks until the server closes its side.
	 */
	public static String sendTCPRequest(String host, int port, String request) throws IOException {
		Socket commandPostSocket = null;
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		String outputText = null;
		try {
			commandPostSocket = new Socket(InetAddress.getByName(host), port);
			try {
				bufferedInputStream = new BufferedInputStream(commandPostSocket.getInputStream());
				bufferedOutputStream = new BufferedOutputStream(commandPostSocket.getOutputStream());
				bais = new ByteArrayInputStream(request.getBytes("UTF-8"));
				baos = new ByteArrayOutputStream();
				StreamUtil.copy(bais, bufferedOutputStream);
				// Terminate the request with a zero byte
				bufferedOutputStream.write(0);
				// The request must be flushed before reading. Otherwise it may sit in the buffer
				// while both sides wait.
				bufferedOutputStream.flush();
				bais.close();
				// Copies until end of stream, which comes only when the server closes the
				// connection.
				StreamUtil.copy(bufferedInputStream, baos);
				bufferedInputStream.close();
				baos.close();
				outputText =  new String(baos.toByteArray(), "UTF-8");

			} finally {
				// These cover exits by exception. Streams already closed above are closed again
				// here.
				StreamUtil.closeStream(bufferedInputStream);
				StreamUtil.closeStream(bufferedOutputStream);
				StreamUtil.closeStream(bais);
				StreamUtil.closeStream(baos);
			}
		} finally {
			SocketUtil.closeSocket(commandPostSocket);
		}
		return outputText;

	}
	
	/**
	 * This method will create a new HTTP Client and configure it for the give protocol, host and port
	 * @param protocol
	 * @param host
	 * @param port
	 * @return HttpClient
	 * @throws HTTPClientFailureException
	 */
	public final static HttpClient createHttpClient(ProtocolConstant protocol, String host, int port) throws HTTPClientFailureException {
		HttpClient httpClient = null;
		// Only HTTP and HTTPS are accepted. Any other value, including null, reaches the else
		// branch.
		if (ProtocolConstant.HTTP.equals(protocol) || ProtocolConstant.HTTPS.equals(protocol)) {
			try {
				// The constant's name, "http" or "https", is the id looked up in the
				// commons-httpclient protocol registry.
				Protocol requestProtocol = Protocol.getProtocol(protocol.getName());
				httpClient = new HttpClient();
				httpClient.getHostConfiguration().setHost(host, port, requestProtocol);
			} catch (Throwable t) {
				throw new HTTPClientFailureException("An unexpected error occurred.", t);
			}
		} else {
			throw new HTTPClientFailureException("Unsupported Protocol: " + protocol, null);
		}
		return httpClient;
	}

	/**
	 * A non-200 status is only logged and the response is still returned, so callers must check
	 * the response code.
	 */
	public final static PostResponse executePost(final PostRequest postRequest) throws PostFailureException {
		PostResponse postResponse = null;
		PostMethod postMethod = null;
		try {
			postMethod = postRequest.getPostMethod();

			//Execute the Request
			HttpClient httpClient = postRequest.getHttpClient();

			if ( httpClient == null ) {
				throw new PostFailureException("Fatal Post Error: No HTTP Client Set", null);
			}

			int responseCode = postRequest.getHttpClient().executeMethod(postMethod); 
			if ( responseCode != HttpStatus.SC_OK ) {
				if ( logger.isErrorEnabled() ) {
					logger.error(String.format("POST Failed (Response Code: %1$s, Status Line: %2$s", 
							responseCode, postMethod.getStatusLine()));
				} 	
			} 
			InputStream is = postMethod.getResponseBodyAsStream();
			String responseString = null;
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				StreamUtil.copy(is, baos);
				responseString = new String(baos.toByteArray(), "UTF-8");
			} catch (IOException e) {
				if ( logger.isErrorEnabled() ) {
					logger.error("POST - Failed to convert response to string", e);
				}
				// If reading the body fails, the exception message becomes the body and the real
				// status code is kept.
				responseString = e.getMessage();
			} finally {
				StreamUtil.closeStream(baos);
			}
			postResponse = new PostResponse(responseString, responseCode, Arrays.asList(postMethod.getResponseHeaders()));

			if ( logger.isDebugEnabled() ) {
				for (Header header : postResponse.getResponseHeaders()) {
					logger.debug("Header: key="+header.getName() + " value=" + header.getValue());
				}
			}
		} catch (HttpException e) {
			// HttpException is a subclass of IOException, so it must be caught first to get its
			// own message.
			throw new PostFailureException("Fatal protocol violation: " + e.getMessage(), e);
		} catch (IOException e) {
			// A fatal transport error has occurred.
			throw new PostFailureException("Fatal transport error: "+e.getMessage(), e);
		} finally {
			// Release the connection.
			if ( postMethod != null ) {
				// This runs on every path, including failures. The body has already been copied,
				// so releasing the connection loses no data.
				postMethod.releaseConnection();
			}
		}
		return postResponse;
	}  
}
