package com.valviTec.commons.model;

import com.valviTec.commons.util.CollectionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * A standard POST request container class for the deep domain objects.
 *
 */
public final class PostRequest {

    /**
     * The HttpClient instance to utilize when processing the request.
     */
    private HttpClient httpClient = null;

    /**
     * The base path for the http://-based request.  For example, if the complete 
     * request looks like this: http://www.google.com/123, then the "basePath" value
     * will be "/123".  This value can be null.
     */
    private String basePath = null;

    /**
     * The request name of the http://-based request.  For example, if the complete 
     * request looks like this: http://www.google.com/api/request, then the "requestName"
     * value should be "request" (in this case, the "basePath" value should be "/api").
     */
    private String requestName = null;

    /**
     * A HashMap containing any headers to add to the http://-based request.  This can be null.
     */
    private HashMap<String, String> requestHeaderMap = null;

    /**
     * Any content to send as part of the http:// POST request (POST can have a content body).  This
     * field can be null.
     */
    private String content = null;

    /**
     * The content type corresponding to the content set on the "content" data field.  For example,
     * if the value of the "content" field were an XML string, the value of this field should be set to
     * "application/xml".  For a simple-mime type value, set this value to "text/plain".
     * This value can be null.
     */
    private String contentType = null;

    /**
     * Any query parameters that should be sent as part of the http:// POST request.
     */
    private final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

    /**
     * Empty constructor
     */
    public PostRequest() {

    }

    /**
     * Constructor
     */
    public PostRequest(HttpClient httpClient, String basePath, String requestName, HashMap<String, String> requestHeaderMap, String content, String contentType, NameValuePair... queryParameters) {
        this.httpClient = httpClient;
        this.basePath = basePath;
        this.requestName = requestName;
        this.requestHeaderMap = requestHeaderMap;
        this.content = content;
        this.contentType = contentType;
        // Zero varargs adds nothing. An explicit null array throws NullPointerException.
        this.parameters.addAll(Arrays.asList(queryParameters));
    }

    /**
     * Utility method to return a PostMethod instance from this object.  The PostMethod can then be used to 
     * perform the HTTP action via the httpClient and process the result.  The path for the PostMethod
     * is derived from concanentating the "basePath" and the "requestName" together.  The path value
     * should exclude the server name or IP value (e.g., www.google.com).
     * 
     * @return PostMethod the http://PostMethod corresponding to this object's values.
     * @throws UnsupportedEncodingException thrown if the post content cannot be set in the request.
     */
    public PostMethod getPostMethod() throws UnsupportedEncodingException {
        PostMethod postMethod = new PostMethod();
        // Up to 3 retries on recoverable I/O errors, but never after the request was fully sent,
        // so a delivered POST is not repeated.
        postMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));

        if (requestHeaderMap != null) {
            for (Map.Entry<String, String> entry : requestHeaderMap.entrySet()) {
                postMethod.addRequestHeader(entry.getKey(), entry.getValue());
            }
        }

        if (content != null) {
            // The body is always encoded as UTF-8, whatever contentType says.
            RequestEntity requestEntity = new StringRequestEntity(content, contentType, "UTF-8");
            postMethod.setRequestEntity(requestEntity);
        }

        // Examples: "api" + "request" gives "/api/request"; "/api/" + "request" gives
        // "/api/request"; null + "request" gives "/request"; both null give "".
        StringBuilder pathBuilder = new StringBuilder();
        if (basePath != null) {
            // Forces a leading slash so the path is absolute on the host.
            if (!basePath.startsWith("/")) {
                pathBuilder.append("/");
            }
            pathBuilder.append(basePath);
        }
        if (requestName != null) {
            // Add a separator only if neither side already provides one
            if ((basePath == null || !basePath.endsWith("/")) && !requestName.startsWith("/")) {
                pathBuilder.append("/");
            }

            pathBuilder.append(requestName);
        }
        postMethod.setPath(pathBuilder.toString());

        // With a body present, parameters go in the query string. Without one, they become the
        // form-encoded request body.
        if (!CollectionUtil.isNullOrEmpty(parameters) && content != null) {
            postMethod.setQueryString(parameters.toArray(new NameValuePair[parameters.size()]));
        } else if (!CollectionUtil.isNullOrEmpty(parameters)) {
            postMethod.setRequestBody(parameters.toArray(new NameValuePair[parameters.size()]));
        }

        // httpClient is not used here; the caller executes the method.
        return postMethod;
    }

    /**
     * Convenience method to add a new http request parameter to the "parameters" collection.
     * 
     * @param paramName the request parameter name
     * @param paramValue the request parameter value
     */
    public void addQueryParameter(String paramName, String paramValue) {
        this.addQueryParameter(new NameValuePair(paramName, paramValue));
    }

    /**
     * Convenience method to add a new http request parameter to the "parameters" collection.
     * 
     * @param param the parameter name/value pair to add.
     */
    public void addQueryParameter(NameValuePair param) {
        // Goes through getParameters, so it adds to the same live list that getPostMethod reads.
        getParameters().add(param);
    }

    /**
     * Getter method for the "basePath" data field.
     * 
     * @return the base path for the request.
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * Setter method for the "basePath" data field.
     * 
     * @param basePath the base path for the request.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Getter method for the "content" data field.
     * 
     * @return any content to add to the request.
     */
    public String getContent() {
        return content;
    }

    /**
     * Setter method for the "content" data field.
     * 
     * @param content any content to add to the request.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Getter method for the "contentType" data field.
     * 
     * @return the mime-type or content descriptor associated with the content (specified by the "content" data field).
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Setter method for the "contentType" data field.
     * 
     * @param contentType the mime-type or content descriptor associated with the content (specified by the "content" data field).
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Getter method for the "httpClient" data field.
     * 
     * @return the HttpClient to utilize for this request.
     */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Setter method for the "httpClient" data field.
     * 
     * @param httpClient the HttpClient to utilize for this request.
     */
    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Getter method for the "requestHeaderMap" data field.
     * 
     * @return the map of request headers to add to the request.
     */
    public HashMap<String, String> getRequestHeaderMap() {
        // Returns the stored map itself; changes to it affect later getPostMethod calls.
        return requestHeaderMap;
    }

    /**
     * Setter method for the "requestHeaderMap" data field.
     * 
     * @param requestHeaderMap the map of request headers to add to the request.
     */
    public void setRequestHeaderMap(HashMap<String, String> requestHeaderMap) {
        this.requestHeaderMap = requestHeaderMap;
    }

    /**
     * Getter method for the "requestName" data field.
     * 
     * @return the name of the request (which will follow the base path).
     */
    public String getRequestName() {
        return requestName;
    }

    /**
     * Setter method for the "requestName" data field.
     * 
     * @param requestName the name of the request (which will follow the base path).
     */
    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    /**
     * Getter method for the "parameters" data field.
     * 
     * @return the collection of query parameters to add to the request.
     */
    public ArrayList<NameValuePair> getParameters() {
        // Returns the live list, not a copy; callers can add or remove parameters directly.
        return parameters;
    }
}
