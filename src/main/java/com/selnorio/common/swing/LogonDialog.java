/*
 * Shows a login dialog with an optional splash image on top, optional message lines, user name and
 * password fields, and OK and Cancel buttons. Both constructors hand off to initPane, which builds
 * and lays out every component. Any button action, and closing the window through Cancel, hides
 * the dialog, and okPressed records whether OK was the source. Callers then read isOkPressed,
 * getUserName and getPassword.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The dialog to login to app.
 */
public class LogonDialog extends JDialog implements ActionListener {
    /**
     * These keep the image and message lines passed to initPane.
     */
    protected Image splashIcon;
    protected String[] message;
    
    protected JLabel usernameLabel;
    protected JLabel passwordLabel;
    protected JTextField userNameField;
    protected JPasswordField passwordField;
    protected JPanel buttonPanel;
    protected JButton okButton;
    protected JButton cancelButton;

    protected boolean okPressed = false;
    
    protected Dimension prefSize;
    
    public LogonDialog(Frame owner, String title, boolean modal, Image splashImage, String[] message) {
        super(owner, title, modal);
        initPane(splashImage, message);
   }

    public LogonDialog(Dialog owner, String title, boolean modal, Image splashImage, String[] message) {
        super(owner, title, modal);
        initPane(splashImage, message);
    }

    /**
     * Builds the message area only when at least one message line is non-null, so a null array, an
     * empty array or all-null lines leave it out.
     */
    public void initPane(Image splashImage, String[] message) {
        splashIcon = splashImage;
        this.message = message;
        
        JPanel messagePane = null;
        //Build one label per message line.
        int gridy = 0;
        // Null entries are skipped without leaving gaps, because gridy advances only when a label
        // is added; {"A", null, "B"} gives rows 0 and 1.
        for (int i = 0; message != null && i < message.length; i++) {
            String msg = message[i];
            if (msg != null) {
                if (messagePane == null) {
                    messagePane = new JPanel(new GridBagLayout());
                }
                JLabel label = new JLabel(msg);
                messagePane.add(label, new GridBagConstraints(0, gridy++, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
                                0), 0, 0));
            }
        }

        usernameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("USER_NAME"));
        passwordLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("USER_PASSWORD"));
        // getHeight is overridden to report 20 whatever size the layout gives, so any code asking
        // for the height sees 20.
        userNameField = new JTextField("", 20) {
            public int getHeight() {
                return 20;
            }
        };
        passwordField = new JPasswordField("", 20) {
            public int getHeight() {
                return 20;
            }
        };
        
        okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
        cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));

        SplashIconPane splashPane = null;
        if (splashIcon != null) {
            splashPane = new SplashIconPane(splashIcon);
        }

        // These fixed mnemonics replace the ones just read from the resources, so Alt+O and Alt+C
        // apply whatever the resources say.
        okButton.setMnemonic('O');
        cancelButton.setMnemonic('C');

        buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
                        10), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
                        10), 0, 0));
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        JPanel logonPane = new JPanel(new GridBagLayout());
        logonPane.setLayout(new GridBagLayout());
        // The message row spans both columns at row 0; the field and button rows keep rows 1 to 3
        // whether or not messages are present.
        if (messagePane != null) {
            logonPane.add(messagePane, new GridBagConstraints(0, 0, 2, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 5,
                            5), 0, 0));
        }

        logonPane.add(usernameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 5,
                        0), 0, 0));
        logonPane.add(userNameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5,
                        5), 0, 0));
        logonPane.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 5,
                        0), 0, 0));
        logonPane.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5,
                        5), 0, 0));
        logonPane.add(buttonPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
                        0, 0, 0), 0, 0));

        // Focus moves to the user name each time the dialog is shown; the direct call below runs
        // before the dialog is on screen.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                userNameField.grabFocus();
            }
        });

        userNameField.grabFocus();


        Container c = this.getContentPane();
        c.setLayout(new GridBagLayout());
        // With a splash image, the image row takes the extra space, and the login fields stay
        // centred at their natural width because their weightx is 0 with vertical fill only.
        if (splashPane != null) {
            c.add(splashPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5,
                            0), 0, 0));
            c.add(logonPane, new GridBagConstraints(0, 1, 1, 1, 0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5),
                    0, 0));
        } else {
            c.add(logonPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5,
                            5), 0, 0));
        }
        // Pressing Enter in either field triggers OK.
        this.getRootPane().setDefaultButton(okButton);

        // Closing the window clicks Cancel, so the close goes through actionPerformed and leaves
        // okPressed false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt)
            {
                cancelButton.doClick();
            }
        });
    }

    public JButton getDefaultButton() {
        return okButton;
    }

    /**
     * okPressed is reset first, so any source other than OK, including the Cancel click made on
     * window close, leaves it false.
     */
    public void actionPerformed(ActionEvent evt) {
        okPressed = false;
        if (evt.getSource() == okButton) {
            okPressed = true;
        }
        this.setVisible(false);
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * The length test runs before trimming, so a name of only spaces returns "" rather than null.
     */
    public String getUserName() {
        String uid = userNameField.getText();
        if (uid != null && uid.length() > 0) {
            uid = uid.trim();
            return uid;
        } else {
            return null;
        }
    }

    /**
     * An empty password returns null; otherwise the characters are copied into a new String.
     */
    public String getPassword() {
        char[] pwd = passwordField.getPassword();
        if (pwd == null || pwd.length <= 0) {
            return null;
        } else {
            return new String(pwd);
        }
    }

    /**
     * Sizes itself to the image's own width and height, read once in the constructor.
     */
    class SplashIconPane extends AtInsetsPanel {
        private Dimension prefSize = new Dimension();
        protected Image icon;

        public SplashIconPane(Image icon) {
            super(new Insets(0, 0, 0, 0));
            this.icon = icon;
            setLayout(new BorderLayout());
            prefSize.width = icon.getWidth(null);
            prefSize.height = icon.getHeight(null);
            super.setSize(prefSize);
            super.setMinimumSize(prefSize);
        }

        public Dimension getPreferredSize() {
            return prefSize;
        }

        /**
         * getSize is overridden to always report the image size, not the size the layout assigns.
         */
        public Dimension getSize() {
            return prefSize;
        }

        /**
         * Clears the whole pane to the background colour, then draws the image at the top-left at
         * its natural size, with this pane as observer so it repaints as image data arrives.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(this.getBackground());
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            int imgx = 0;
            int imgy = 0;
            int imgw = icon.getWidth(null);
            int imgh = icon.getHeight(null);
            g.drawImage(icon, imgx, imgy, imgw, imgh, this);
        }
    }
}
