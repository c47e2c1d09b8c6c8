package com.selnorio.common.action;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Asks its AtPopup for the context menu on the platform's popup trigger, which comes with the
 * press on some systems and with the release on others.
 */
public class AtPopupAdapter extends MouseAdapter {
    protected AtPopup popup;

    public AtPopupAdapter(AtPopup popup) {
        this.popup = popup;
    }

    public void mousePressed(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            popup.popup(evt);
        }
    }

    public void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            popup.popup(evt);
        }
    }
}
