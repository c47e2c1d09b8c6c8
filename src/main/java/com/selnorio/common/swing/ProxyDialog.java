/*
 * Asks for a proxy host and port beneath a message line, taking the field labels from the common
 * message resource. The port field starts at 80. Both ok and cancel hide the dialog through the
 * button pane's listener. The caller then uses isOkPressed to decide whether to read the host and
 * port getters. The grid has four columns: the message across the top, the label and field pairs
 * in the middle row, and the buttons across the bottom.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
*  dialog for entering the proxy host and port
*/
public class ProxyDialog extends JDialog {

	protected JLabel hostLabel;
	protected AtTextField hostValue;
	protected JLabel portLabel;
	protected AtTextField portValue;
	protected OkCancelButtonPane butPane;
	protected JLabel messageLabel;

	public ProxyDialog(Dialog dialog, String title, boolean modal, String msg) {
		super(dialog, title, modal);
		setupContentPane(msg);
	}


	public ProxyDialog(Frame frame, String title, boolean modal, String msg) {
		super(frame, title, modal);
		setupContentPane(msg);
	}


	protected void setupContentPane(String message) {

		String proxyHostMsg = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_HOST");
		String proxyPortMsg = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_PORT");

		messageLabel = new JLabel(message);
		hostLabel = new JLabel(proxyHostMsg);
		hostValue = new AtTextField(20);
		portLabel = new JLabel(proxyPortMsg);
		// Port field starts with "80", is 6 columns wide and uses an AtIntegerTypeDocument as its
		// document.
		portValue = new AtTextField(new AtIntegerTypeDocument(), "80", 6);
		butPane = new OkCancelButtonPane();
		// Either button hides the dialog, so the choice must be read afterwards through
		// isOkPressed.
		butPane.addActionListener ( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hide();
			}
		});

		JPanel top = new JPanel(new GridBagLayout());
		// Message spans all four columns; every cell has weightx 1.0, so extra width is shared
		// among the columns.
		top.add(messageLabel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		top.add(hostLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0), 0, 0));
		top.add(hostValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0), 0, 0));
		top.add(portLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 0), 0, 0));
		top.add(portValue, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		// Buttons span all four columns in row 2, with 5-pixel margins on every side.
		top.add(butPane, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		setContentPane(top);
		// Sizes the dialog from the grid's preferred sizes, including the 20- and 6-column fields.
		pack();
	}

	/**
	 * Reflects the last button clicked; false until ok is chosen.
	 */
	public boolean isOkPressed() { return butPane.isOkPressed(); }
	
	public void setMessage(String msg){ messageLabel.setText(msg); }

	public String getMessage(){ return messageLabel.getText(); }
	
	public String getHostLabel() {
		return hostLabel.getText();
	}

	public void setHostLabel(String hostLabel) {
		this.hostLabel.setText(hostLabel);
	}

	/**
	 * Returned exactly as typed; no trimming or checking of host or port is done here.
	 */
	public String getHostValue() {
		return hostValue.getText();
	}

	public void setHostValue(String hostValue) {
		this.hostValue.setText(hostValue);
	}

	public String getPortLabel() {
		return portLabel.getText();
	}

	public void setPortLabel(String portLabel) {
		this.portLabel.setText(portLabel);
	}
	
	public String getPortValue() {
		return portValue.getText();
	}

	public void setPortValue(String portValue) {
		this.portValue.setText(portValue);
	}
}
