/*
 * Unchecked exception offering the four usual constructor forms, so callers can pass a message and
 * cause without a throws clause.
 */
package com.cyvolio.game.activity.exception;

public class XLRuntimeException extends RuntimeException {

	public XLRuntimeException() {
	}

	public XLRuntimeException(String message) {
		super(message);
	}

	public XLRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public XLRuntimeException(Throwable cause) {
		super(cause);
	}

}
