/*
 * A context-menu action whose actionPerformed calls JTextComponent.cut, which moves the selected
 * text to the system clipboard and does nothing when nothing is selected. The label, icon and
 * mnemonic come from the CUT resources.
 */
package com.selnorio.common.action;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Context menu entry: cuts the selected text of the field to the clipboard.
 */
public class AtCutAction extends AbstractAction {
    protected JTextComponent textComponent;

    public AtCutAction(JTextComponent textComponent) {
        super(AtCommonResource.MESSAGE_RESOURCE.getText("CUT"), AtImageList.IMAGE_LIST.CUT_16);
        // Upper-cased because key codes for letters are the upper-case characters.
        putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(
                AtCommonResource.MESSAGE_RESOURCE.getMnemonic("CUT"))));
        this.textComponent = textComponent;
    }

    public void actionPerformed(ActionEvent evt) {
        textComponent.cut();
    }
}
