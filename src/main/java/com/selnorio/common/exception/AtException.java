package com.selnorio.common.exception;

/**
* AtException is a general exception.
*/

public class AtException extends Exception {
    /**
     * Constructor for AtException.
     */
    public AtException() {
        // Message and cause are both null.
        super();
    }

    public AtException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString, or null when the cause is null.
     */
    public AtException(Throwable t) {
        super(t);
    }
}
