package com.selnorio.common.action;

import com.selnorio.common.exception.AtUserActionVetoException;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told of each command of the viewer's controls before the viewer carries it out; throwing the
 * veto exception stops the command.
 */
public interface AtViewerActionListener extends EventListener {
    void viewerActionPerformed(ActionEvent evt) throws AtUserActionVetoException;
}
