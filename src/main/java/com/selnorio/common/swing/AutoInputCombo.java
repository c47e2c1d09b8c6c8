package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editable combo box whose typed entry is taken with Enter: the focus moves to the owner and the
 * listener gets an ActionEvent carrying cmd, as ActionTextField does for a text field.
 */
public class AutoInputCombo extends JComboBox {

    public AutoInputCombo(DefaultComboBoxModel model, ActionListener l, String cmd, JComponent owner) {
        super(model);
        // An editor of our own (not a UIResource) outlives a change of look and feel, and with it
        // the Enter listener on its text field.
        setEditor(new BasicComboBoxEditor());
        setEditable(true);
        new ActionTextField(l, (JTextField) getEditor().getEditorComponent(), cmd, owner);
    }

    /**
     * An entered or selected item goes into the list once, at the top; one already listed stays
     * where it is. An empty item and the NONE text (shown while no document is open) are not
     * listed.
     */
    public void setSelectedItem(Object item) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        if (item != null && !item.toString().isEmpty() && model.getIndexOf(item) < 0
                && !item.equals(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"))) {
            model.insertElementAt(item, 0);
        }
        super.setSelectedItem(item);
    }
}
