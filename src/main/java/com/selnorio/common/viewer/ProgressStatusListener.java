package com.selnorio.common.viewer;

import java.util.EventListener;

/**
 * Told by a progress window when it completes, is cancelled or is closed.
 */
public interface ProgressStatusListener extends EventListener {
    void progressReported(ProgressStatusEvent evt);
}
