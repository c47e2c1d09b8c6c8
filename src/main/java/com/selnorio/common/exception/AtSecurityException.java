package com.selnorio.common.exception;

/**
* AtSecurityException class is thrown when a security violation occurs.
*/

public class AtSecurityException extends AtException {
    /**
     * Constructor for AtSecurityException.
     */
    public AtSecurityException(String msg) {
        // Only a message can be given; there is no cause constructor.
        super(msg);
    }
}
