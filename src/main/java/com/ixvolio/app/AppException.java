/*
 * Wraps checked failures in one exception type; http copies the original's message, which may be
 * null, and keeps the original as the cause.
 */
package com.ixvolio.app;

/**
 * 应用程序异常：网络、解析等错误统一以此类抛出
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}

	/** 网络请求异常 */
	public static AppException http(Exception e) {
		return new AppException(e.getMessage(), e);
	}
}
