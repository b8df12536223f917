package edu.emory.cci.aiw.omopetl.util;

import org.protempa.ProtempaException;

/**
 * Error for writing OMOP output values. It extends ProtempaException, so callers that handle that
 * type also catch this one.
 */
public class OmopValueWriterException extends ProtempaException {

    /**
     * Fixed version for Java serialization. Change it only when the serialized form of this class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty exception with no message or cause.
     */
    public OmopValueWriterException() {
    }

    /**
     * Creates an exception with a message and a cause. 
     *
     * @param message   a String representing an exception message.
     * @param cause a cause of this exception.
     */
    public OmopValueWriterException(String message, Throwable cause) {
        super(message, cause); 
    }

    /**
     * Creates an exception with just a message. 
     *
     * @param message   a String representing an exception message.
     */
    public OmopValueWriterException(String message) {
        super(message);
    }

    /**
     * Creates an exception with just a cause. 
     *
     * @param cause a cause of this exception. {@link #getMessage()} reports
     * cause's message in addition to this exceptions's message.
     */
    public OmopValueWriterException(Throwable cause) {
        super(cause);
    }
}
