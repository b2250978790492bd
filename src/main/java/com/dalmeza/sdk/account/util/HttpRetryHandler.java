/*
 * Decides for Apache HttpClient whether a request that failed with an I/O error is run again.
 */
package com.dalmeza.sdk.account.util;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // The count is checked first, so no exception type gets more than three executions in
        // total.
        if (executionCount >= 3) {
            return false;
        } else if (exception instanceof NoHttpResponseException) {
            return true;
        } else if (exception instanceof SSLHandshakeException) {
            return false;
        }
        // Any other failure is retried only for a request without a body, read from the context's
        // http.request attribute, e.g. a GET but not a POST.
        HttpRequest request = (HttpRequest) context.getAttribute("http.request");
        return !(request instanceof HttpEntityEnclosingRequest);
    }
}
