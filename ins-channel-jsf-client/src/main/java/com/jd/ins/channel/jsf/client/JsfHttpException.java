/*
 * An unchecked exception that carries an error code, usually one of JsfHttpErrorCode, and appends
 * it in toString. The four-argument constructor keeps suppression enabled and lets the caller skip
 * the stack trace, as the HTTP client does.
 */
package com.jd.ins.channel.jsf.client;

public class JsfHttpException extends RuntimeException {

	private String code;

	public JsfHttpException(final String code) {

		this(code, null);
	}

	public JsfHttpException(final String code, final String message) {

		this(code, message, null);
	}

	public JsfHttpException(final String code, final String message, final Throwable cause) {

		super(message, cause);
		this.code = code;
	}

	public JsfHttpException(final String code, final String message, final Throwable cause, final boolean writableStackTrace) {

		super(message, cause, true, writableStackTrace);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override public String toString() {return super.toString() + ", code='" + code + '\'';}
}
