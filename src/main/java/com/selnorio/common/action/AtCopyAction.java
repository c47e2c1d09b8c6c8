/*
 * A context-menu action whose actionPerformed calls JTextComponent.copy, which copies the selected
 * text to the system clipboard and does nothing when nothing is selected. The label, icon and
 * mnemonic come from the COPY resources.
 */
package com.selnorio.common.action;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Context menu entry: copies the selected text of the field to the clipboard.
 */
public class AtCopyAction extends AbstractAction {
    protected JTextComponent textComponent;

    public AtCopyAction(JTextComponent textComponent) {
        super(AtCommonResource.MESSAGE_RESOURCE.getText("COPY"), AtImageList.IMAGE_LIST.COPY_16);
        // Upper-cased because key codes for letters are the upper-case characters.
        putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(
                AtCommonResource.MESSAGE_RESOURCE.getMnemonic("COPY"))));
        this.textComponent = textComponent;
    }

    public void actionPerformed(ActionEvent evt) {
        textComponent.copy();
    }
}
