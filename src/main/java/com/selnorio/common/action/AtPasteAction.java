package com.selnorio.common.action;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Context menu entry: pastes the clipboard's text over the range that was selected when the menu
 * opened (the field may have lost its selection since), or at the caret when none was recorded.
 */
public class AtPasteAction extends AbstractAction {
    protected JTextComponent textComponent;
    protected int selectionStart = -1;
    protected int selectionEnd = -1;

    public AtPasteAction(JTextComponent textComponent) {
        super(AtCommonResource.MESSAGE_RESOURCE.getText("PASTE"), AtImageList.IMAGE_LIST.PASTE_16);
        putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(
                AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PASTE"))));
        this.textComponent = textComponent;
    }

    public void setSelectionStart(int selectionStart) {
        this.selectionStart = selectionStart;
    }

    public void setSelectionEnd(int selectionEnd) {
        this.selectionEnd = selectionEnd;
    }

    public void actionPerformed(ActionEvent evt) {
        int length = textComponent.getDocument().getLength();
        if (selectionStart >= 0 && selectionEnd >= selectionStart && selectionEnd <= length) {
            textComponent.select(selectionStart, selectionEnd);
        }
        textComponent.paste();
    }
}
