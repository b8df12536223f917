/*
 * Wraps any throwable as a checked exception that keeps the cause's message and stack trace,
 * optionally prefixed with a caller's note.
 */
package edu.emory.cci.utils.common;

public class RethrownException extends Exception {

	private static final long serialVersionUID = -1595711903128367545L;
	
	public RethrownException(Throwable e) {
		super(e.getMessage(), e);
		setStackTrace(e.getStackTrace());
	}

	public RethrownException(String msg, Throwable e) {
		super(msg + " caused by " + e.getMessage(), e);
		setStackTrace(e.getStackTrace());
	}
}
