package com.valviTec.commons.util;

import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network Utilities.
 *
 */
public final class NetUtil {

    /** Logger. */
    private static final BNLogger logger = BNLoggerFactory.getLogger(NetUtil.class);

    /** Defines the size of the buffers for streaming data (64 KB). */
    private static final int BUFFER_SIZE = 65536;

    /**
     * Prevent instantiation of this class.
     */
    private NetUtil() {
        super();
    }

    /**
     * This method Posts {@code content} to {@code url}.
     * 
     * @param urlString The name of the url to use for the post.
     * @param content The content to post.
     * @param requestHeaderMap Contains the request headers to set for the connection.
     * @param responseHeaderMap Will be populated with the response headers from the post; may be {@code null}.
     * @return The body of the response from the URL post.
     * @throws IOException Thrown if any errors occur connecting or posting the request.
     */
    public static String postRequest(String urlString, String content, HashMap<String, String> requestHeaderMap,
        HashMap<String, List<String>> responseHeaderMap) throws IOException {

        OutputStream outputStream = null;
        InputStream inputStream = null;
        StringBuffer response = null;
        try {
            // Create the connection
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            // Required before getOutputStream; for HttpURLConnection it also turns the request
            // into a POST.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);

            // Populate the request header
            for (Map.Entry<String, String> entry : requestHeaderMap.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Write the contents to the connection
            outputStream = urlConnection.getOutputStream();
            outputStream.write(content.getBytes("UTF-8"));
            outputStream.flush();
            // Closed and nulled before the response is read, so the finally block does not close
            // it a second time.
            outputStream.close();
            outputStream = null;

            // Fill out the response from the connection
            int responseCode = urlConnection.getResponseCode();
            if (NetUtil.logger.isDebugEnabled()) {
                String responseMessage = urlConnection.getResponseMessage();
                int contentLength = urlConnection.getContentLength();
                NetUtil.logger.debug("ResponseCode: " + responseCode);
                NetUtil.logger.debug("ResponseMessage: " + responseMessage);
                NetUtil.logger.debug("ContentLength: " + contentLength);
            }

            // Get the headers
            for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet()) {
                String headerField = entry.getKey();
                List<String> values = entry.getValue();
                if (responseHeaderMap != null) {
                    // getHeaderFields puts the status line under a null key, which HashMap
                    // accepts.
                    responseHeaderMap.put(headerField, values);
                }

                if (NetUtil.logger.isDebugEnabled()) {
                    for (String value : values) {
                        NetUtil.logger.debug("Header: key=" + headerField + " value=" + value);
                    }
                }
            }

            response = new StringBuffer();
            // HttpURLConnection reports -1 when no valid status code can be read; that case still
            // reads the normal input stream.
            if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == -1)) {
                inputStream = urlConnection.getInputStream();
            } else {
                // getErrorStream can return null when there is no body, which leaves the response
                // empty.
                inputStream = urlConnection.getErrorStream();
            }

            // Stream the response to the buffer; decode only once all bytes are read
            if (inputStream != null) {
            	int bytesRead = 0;
            	byte[] bytes = new byte[NetUtil.BUFFER_SIZE];
            	ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
            	while ((bytesRead = inputStream.read(bytes)) != -1) {
            		responseBytes.write(bytes, 0, bytesRead);
            	}
            	// Decoding the whole array at once keeps a multi-byte UTF-8 character intact when
            	// a read boundary splits it.
            	response.append(new String(responseBytes.toByteArray(), "UTF-8"));
            }

            if (NetUtil.logger.isDebugEnabled()) {
                NetUtil.logger.debug("Response: " + response);
            }
        } finally {
            StreamUtil.closeStream(outputStream);
            StreamUtil.closeStream(inputStream);
        }
        // The response is never null here, because every path that skips its creation throws.
        return (String.valueOf(response));
    }

    /**
     * Looks up the MAC address for {@code ip} in the output of {@code arp -a}, waiting at most two seconds.
     * 
     * @param ip The IP address to look up.
     * @return The MAC address, or {@code null} if it could not be found.
     */
    public static final String getMacByIPViaArp(String ip) throws IOException, InterruptedException, TimeoutException,
        ExecutionException {
        // The output is read on a worker thread so the wait can be bounded. The stream is drained
        // before waitFor so that arp cannot block on a full pipe.
        final Process p = Runtime.getRuntime().exec("arp -a");
        Callable<String> call = new Callable<String>() {

            public String call() throws Exception {
                InputStream in = p.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                StreamUtil.copy(in, out);
                p.waitFor();
                if (p.exitValue() == 0) {
                    // Decoded with the platform default charset.
                    return (new String(out.toByteArray()));
                } else {
                    // arp exited with an error.
                    return (null);
                }
            }

        };

        String result = null;
        ExecutorService service = Executors.newSingleThreadExecutor();
        Future<String> ft = service.submit(call);
        try {
            // Exceptions thrown inside call surface here as ExecutionException.
            result = ft.get(2000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException to) {
            // Destroying the process ends its output stream, which lets the worker's copy finish.
            // shutdown does not interrupt the running task.
            p.destroy();
            throw (to);
        } finally {
            service.shutdown();
        }

        String macAddress = null;
        if (result != null) {
            Pattern pattern = Pattern.compile(String.format(".*^\\s*%1$s\\s+(\\S+)\\s+.*",
                Pattern.quote(String.valueOf(ip))), Pattern.MULTILINE | Pattern.DOTALL);
            Matcher matcher = pattern.matcher(result);
            if (matcher.matches()) {
                macAddress = matcher.group(1);
            }
        }
        return macAddress;
    }
}
