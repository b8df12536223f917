/*
 * Stand-in: the base checked exception that OmopValueWriterException extends, with the four
 * constructors it calls. The library that holds the real one is not taken from a registry here.
 */
package org.protempa;

public class ProtempaException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProtempaException() {
    }

    public ProtempaException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProtempaException(String message) {
        super(message);
    }

    public ProtempaException(Throwable cause) {
        super(cause);
    }
}
