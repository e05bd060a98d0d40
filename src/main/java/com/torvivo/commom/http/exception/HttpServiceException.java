package com.torvivo.commom.http.exception;

/**
 * A failed city API request: a network error or a reply whose RSPCD is not a success.
 */
public class HttpServiceException extends Exception {

    public HttpServiceException(String message) {
        super(message);
    }
}
