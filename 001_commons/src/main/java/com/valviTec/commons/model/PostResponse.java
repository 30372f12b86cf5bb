package com.valviTec.commons.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Header;

/**
 * A standard response container class for the deep domain objects.
 *
 */
public final class PostResponse {

    /**
     * The response message (no status code).
     */
    private final String response;

    /**
     * The HTTP response code associated with the response message.
     */
    private final int responseCode;

    /**
     * The HTTP response headers associated with the response.
     */
    private final ArrayList<Header> responseHeaders;

    /**
     * Constructor
     */
    public PostResponse(String response, int responseCode, List<Header> responseHeaders) {
        this.response = response;
        this.responseCode = responseCode;
        this.responseHeaders = new ArrayList<Header>();
        // Copies the caller's list so that later changes to it do not show up here. A null list
        // throws NullPointerException.
        this.responseHeaders.addAll(responseHeaders);
    }

    /**
     * Getter method for the "response" data field.
     * 
     * @return the actual response from the endpoint.
     */
    public String getResponse() {
        return response;
    }

    /**
     * Getter method for the "responseCode" data field.
     * 
     * @return the HTTP response code associated with this response (e.g., 200).
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Getter method for the "responseHeaders" data field.
     * 
     * @return the HTTP response headers associated with this response.
     */
    public ArrayList<Header> getResponseHeaders() {
        // Returns the internal list, so callers can still modify it.
        return responseHeaders;
    }

    /* *************************
     * Overriding methods
     * ****************************/
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Response Code: ").append(getResponseCode()).append("\n");
        // Counts bytes in the platform default charset, not characters, so "é" counts 2 under
        // UTF-8. A null response throws NullPointerException.
        builder.append("Response Bytes Length: ").append(getResponse().getBytes().length).append("\n");
        builder.append("Response Headers: ").append("\n");

        for (Header header : getResponseHeaders()) {
            builder.append("Header: key=" + header.getName() + " value=" + header.getValue()).append("\n");
        }

        builder.append("Response String: ").append("\n").append(getResponse());

        return builder.toString();
    }
}
