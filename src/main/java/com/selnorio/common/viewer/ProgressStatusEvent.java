package com.selnorio.common.viewer;

import java.util.EventObject;

/**
 * Tells how a progress window ended: 1 completed, 2 cancelled, 3 closed.
 */
public class ProgressStatusEvent extends EventObject {
    protected int status;

    public ProgressStatusEvent(Object source, int status) {
        super(source);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
