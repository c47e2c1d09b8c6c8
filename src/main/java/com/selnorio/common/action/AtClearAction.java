/*
 * A context-menu action that empties a text field. actionPerformed clears the text only when the
 * field is both editable and enabled, so a read-only or disabled field keeps its text. The label
 * and mnemonic come from the CLEAR entries of the message resource.
 */
package com.selnorio.common.action;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Context menu entry: removes all text of the field, if it is editable.
 */
public class AtClearAction extends AbstractAction {
    protected JTextComponent textComponent;

    public AtClearAction(JTextComponent textComponent) {
        super(AtCommonResource.MESSAGE_RESOURCE.getText("CLEAR"));
        // The mnemonic is upper-cased before boxing, because key codes for letters are the
        // upper-case characters.
        putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(
                AtCommonResource.MESSAGE_RESOURCE.getMnemonic("CLEAR"))));
        this.textComponent = textComponent;
    }

    public void actionPerformed(ActionEvent evt) {
        if (textComponent.isEditable() && textComponent.isEnabled()) {
            textComponent.setText("");
        }
    }
}
