/*
 * Checked exception that AesEcbEncrypt uses to wrap crypto failures, with the original exception
 * kept as its cause.
 */
package com.solvafen.utils;

public class ExcryptException extends Exception {

	public ExcryptException() {
		super();
	}

	public ExcryptException(String detailMessage) {
		super(detailMessage);
	}

	public ExcryptException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
