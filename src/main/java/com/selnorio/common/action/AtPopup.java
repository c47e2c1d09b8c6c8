package com.selnorio.common.action;

import java.awt.event.MouseEvent;

/**
 * A component that shows a context menu when asked.
 */
public interface AtPopup {
    void popup(MouseEvent evt);
}
