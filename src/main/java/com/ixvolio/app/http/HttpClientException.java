/*
 * Checked error for HTTP calls, carrying a message and its cause.
 */
package com.ixvolio.app.http;

/**
 * HTTP通讯异常
 */
public class HttpClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
