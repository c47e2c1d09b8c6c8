package com.selnorio.common.exception;

import java.io.Serializable;

/**
* AtUserActionVetoException is thrown whenever an action performed by the
* user is vetoed.
*/

public class AtUserActionVetoException extends AtException implements Serializable {
    /**
     * Constructor for AtUserActionVetoException
     */
    public AtUserActionVetoException() {
        super();
    }

    /**
     * Carries a message only, with no cause. Serializable is already inherited from Exception.
     */
    public AtUserActionVetoException(String message) {
        super(message);
    }
}
