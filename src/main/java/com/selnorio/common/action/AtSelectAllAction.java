/*
 * A Swing action for a text field's context menu that takes its label, icon and mnemonic from the
 * shared message resource and image list, and when fired focuses its text component and selects
 * all of its text.
 */
package com.selnorio.common.action;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Context menu entry: selects all text of the field.
 */
public class AtSelectAllAction extends AbstractAction {
    protected JTextComponent textComponent;

    public AtSelectAllAction(JTextComponent textComponent) {
        super(AtCommonResource.MESSAGE_RESOURCE.getText("SELECT_ALL"), AtImageList.IMAGE_LIST.SELECT_ALL_16);
        // The character is upper-cased because MNEMONIC_KEY holds a key code, and the virtual key
        // codes of letters equal their upper-case characters.
        putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(
                AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT_ALL"))));
        this.textComponent = textComponent;
    }

    public void actionPerformed(ActionEvent evt) {
        // Focus is requested before selecting so the selection shows in the field once the menu
        // closes.
        textComponent.requestFocusInWindow();
        textComponent.selectAll();
    }
}
