/*
 * Shows an HTML message in a read-only, scrolling editor pane with a single ok button. getInstance
 * uses the window containing the given component as owner and builds an ownerless dialog when that
 * window is neither a Frame nor a Dialog. Each constructor stores the message, builds the layout
 * in init, and then writes the message into the pane. The ok button, the Enter key (through the
 * default button) and closing the window all lead to close, which hides and disposes the dialog.
 */
package com.selnorio.common.swing;

import com.selnorio.common.utils.AtComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class OkMessageDialog extends JDialog {

	/**
	 * Overwritten by both constructors before setMessage reads it.
	 */
	protected String message = "N/A";
    protected final WindowCloseListener windowCloseListener = new WindowCloseListener();
    protected final JEditorPane editorPane = new JEditorPane();

    public static OkMessageDialog getInstance(Component owner, String title, String message, boolean modal) {
        // getWindowAncestor walks the component's parents, so a component outside any Frame or
        // Dialog falls through to the null owner below.
        Window window = SwingUtilities.getWindowAncestor(owner);
        OkMessageDialog d = null;
        if (window instanceof Frame)
            d = new OkMessageDialog((Frame)window, title, message, modal);
        else if (window instanceof Dialog)
            d = new OkMessageDialog((Dialog)window, title, message, modal);
        else
            d = new OkMessageDialog((Frame)null, title, message, modal);
        return d;
    }

    protected OkMessageDialog(Frame owner, String title, String message, boolean modal) {
        super(owner, title, modal);
        this.message = message;
        // init must come first: it sets the pane's HTML content type, and setText then parses the
        // message as HTML.
        init();
        setMessage();
    }

    protected OkMessageDialog(Dialog owner, String title, String message, boolean modal) {
        super(owner, title, modal);
        this.message = message;
        init();
        setMessage();
    }

    private void init() {
        AtInsetsPanel top = new AtInsetsPanel(new BorderLayout(0, 0));
        top.setInsets(new Insets(1, 1, 1, 1));

        //EditorPane
        editorPane.setEditable(false);
        // Set before any setText so markup in the message is rendered rather than shown literally.
        editorPane.setContentType("text/html");
        JScrollPane scroller = new JScrollPane(editorPane);
        top.add(scroller, BorderLayout.CENTER);
        Border b = BorderFactory.createEtchedBorder();
        scroller.setBorder(b);

        // Button
        JButton okButton = new JButton("Ok");
        okButton.setActionCommand("ok");
        okButton.setMnemonic('O');
        JPanel buttonPane = new AtInsetsPanel(new Insets(0, 5, 0, 5));
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPane.add(okButton);
        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    close();
                }
            });
        top.add(buttonPane, BorderLayout.SOUTH);

        Container c = getContentPane();
        c.setLayout(new BorderLayout(0, 0));
        c.add(top, BorderLayout.CENTER);
        // Lets Enter trigger the ok button and so close the dialog.
        super.getRootPane().setDefaultButton(okButton);

        // Listener set up
        addWindowCloseListener();

        // Sizing and positioning
        resetSize();
        // Runs after resetSize so centering uses the final 500 by 150 size.
        AtComponentUtil.centerOnContainer(getOwner(), this);
    }

    protected void setMessage() {
    	editorPane.setText(message);
    }

    /**
     * A fixed size rather than pack, so long messages scroll inside the editor pane instead of
     * growing the dialog.
     */
    protected void resetSize() {
        setSize(new Dimension(500, 150));
    }

    protected void addWindowCloseListener() {
        // Removing first keeps repeated calls from registering the listener twice, which would run
        // close twice for one window close.
        removeWindowListener(windowCloseListener);
        addWindowListener(windowCloseListener);
    }

    /**
     * Sends the window's close control through close, so the dialog is disposed and not only
     * hidden.
     */
    class WindowCloseListener extends WindowAdapter {
        public void windowClosing(WindowEvent evt) {
            close();
        }
    }

    public void close() {
        // For a modal dialog, hiding returns control to the code that showed it.
        setVisible(false);
        dispose();
    }
}
