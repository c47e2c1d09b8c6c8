/*
 * Shows an ok button and a cancel button whose labels, mnemonics and tooltips come from the common
 * message resource. The panel listens to both buttons itself. A click records in okPressed which
 * of the two was chosen and then passes the same event to every registered listener. Owners
 * therefore read isOkPressed from inside, or after, their listener callback. Subclasses can hook
 * postInit, which runs once the buttons are built.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel that displays the ok and cancel buttons.
 */

public class OkCancelButtonPane extends JPanel implements ActionListener {

    /**
     * Listeners kept in registration order; addActionListener refuses duplicates, so each listener
     * hears a click once.
     */
    protected final Vector actionListeners= new Vector();
    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * Updated by actionPerformed before listeners run, so a listener calling isOkPressed sees the
     * current choice; false until a button is clicked or setOkPressed is called.
     */
    private boolean okPressed = false;

    public OkCancelButtonPane() {
        super();
        setupContentPane();
        // Runs after setupContentPane, so an override can use okButton and cancelButton.
        postInit();
    }

    protected void postInit() {
    }

    public void setupContentPane(){
        this.setLayout(new GridBagLayout());

        okButton = new JButton();
        cancelButton = new JButton();

        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PRINT_DIALOG_OK"));
        okButton.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_OK"));
        okButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_OK_TOOLTIP"));
        // actionPerformed matches on this command; if it changes, the button no longer sets
        // okPressed or notifies listeners.
        okButton.setActionCommand("ok");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5); 
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        // Only ok takes extra width (cancel keeps weightx 0), and it is anchored east, so the pair
        // sits together at the panel's right edge.
        gridBagConstraints.weightx = 1.0D;
        add(okButton, gridBagConstraints);

        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PRINT_DIALOG_CANCEL"));
        cancelButton.setText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_CANCEL"));
        cancelButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_CANCEL_TOOLTIP"));
        cancelButton.setActionCommand("cancel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2); 
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        add(cancelButton, gridBagConstraints);

        // The pane is the buttons' listener, so outside code reaches clicks only through
        // addActionListener.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void refresh() {
    }
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        boolean actionCommand = false;
        // Case-insensitive, null-safe match; any other command leaves okPressed unchanged and
        // notifies nobody.
        if (cmd != null && cmd.equalsIgnoreCase("ok")) {
            okPressed = true;
            actionCommand = true;
        }
        else if (cmd != null && cmd.equalsIgnoreCase("cancel")) {
            okPressed = false;
            actionCommand = true;
        }
        if(actionCommand)
           notifyActionListeners(evt);
    }

    protected void notifyActionListeners(ActionEvent evt){
	    // Listeners run on the calling thread in the order added; one that throws stops the rest
	    // from being called.
	    for(int i = 0; i < actionListeners.size(); i++){
		    ActionListener l = (ActionListener)actionListeners.get(i);
		    l.actionPerformed(evt);
	    }
    }

    public boolean addActionListener(ActionListener l){
	    // Vector.contains compares with equals, so an equal listener already present gives false
	    // and is not added again.
	    if(!actionListeners.contains(l))
		    return actionListeners.add(l);
	    return false;
    }

    public boolean removeActionListener(ActionListener l){
	    // True only if the listener was registered.
	    boolean removed= actionListeners.remove(l);
	    return removed;
    }

    public void removeAllActionListeners(){
	    actionListeners.removeAllElements();
    }

    /**
     * Changes the recorded choice without firing any listener, for example to reset a reused pane.
     */
    public void setOkPressed(boolean pressed){
    	okPressed = pressed;
    }

    public boolean isOkPressed(){ return okPressed; }

    public void setCancelButtonText(String text) { cancelButton.setText(text); }

    public String getCancelButtonText() { return cancelButton.getText(); }    

    public void setCancelButtonTooltip(String tooltip) { cancelButton.setToolTipText(tooltip); }

    public void setCancelButtonEnabled(boolean enabled) { cancelButton.setEnabled(enabled);}

    public void setCancelButtonVisible(boolean visible) { cancelButton.setVisible(visible); }

    public void setOkButtonText(String okButtonText) { okButton.setText(okButtonText); }

    public void setOkButtonTooltip(String okButtonTooltip) { okButton.setToolTipText(okButtonTooltip); }

    public void setOkButtonEnabled(boolean enabled) { okButton.setEnabled(enabled); }

    public void setOkButtonVisible(boolean visible) { okButton.setVisible(visible); }

    /**
     * doClick takes the normal action path, so while cancel is enabled okPressed becomes false and
     * listeners are notified as for a real click.
     */
    public void cancel() {
        cancelButton.doClick();
    }
}
