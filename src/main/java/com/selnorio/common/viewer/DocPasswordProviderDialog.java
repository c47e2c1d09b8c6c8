/*
 * Extends DefaultPasswordProvider with modal prompts. getPasswordAuthentication asks for a user
 * name and password through a LogonDialog; getPassword asks for a document password through a
 * dialog built by createDialog. Both return the inherited stored answer without prompting when
 * setDocument was last called with the same object. Prompts are parented to the window that
 * contains viewPane.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.LogonDialog;
import com.selnorio.common.utils.AtComponentUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.PasswordAuthentication;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class DocPasswordProviderDialog extends DefaultPasswordProvider {

   protected Component viewPane;
   private Object doc;
   /**
    * Starts true, so the first request always prompts. Only setDocument changes it, so later calls
    * keep prompting until the same document is set again.
    */
   boolean documentChanged = true;

   public DocPasswordProviderDialog(Component vp, Object doc, String docPassword) {
      super(docPassword);
      viewPane = vp;
      this.doc = doc;
   }

   public DocPasswordProviderDialog(Component vp) {
      viewPane = vp;
   }

   public void setOwner(JComponent owner) {
      this.viewPane = owner;
   }

   /**
    * Compares identity with ==, so an equal but distinct object still counts as a change.
    */
   public void setDocument(Object newDoc) {
      if (doc == newDoc) {
         documentChanged = false;
      } else {
         documentChanged = true;
      }
      doc = newDoc;
   }


   public PasswordAuthentication getPasswordAuthentication() {

      if (!documentChanged) {
         // Returns whatever urlAuth holds from an earlier prompt, without showing a dialog.
         return urlAuth;
      }

      String title = AtCommonResource.MESSAGE_RESOURCE.getText("CONNECT_TO");
      String[] message = new String[3];
      // A String document becomes the only message line. For a URL the host goes into the title
      // and three lines are built. Any other type leaves every line null and the title unchanged.
      if (doc instanceof String) {
         message[0] = (String) doc;
      } else if (doc instanceof URL) {
         URL url = (URL) doc;
         String host = url.getHost();
         String proto = url.getProtocol();
         String path = url.getPath();
         String ref = url.getRef();

         String prompt = super.getRequestingPrompt();
         String scheme = super.getRequestingScheme();
         super.getRequestingSite();

         title += " ";
         title += host;

         String message1 = AtCommonResource.MESSAGE_RESOURCE.getText("THE_SERVER");
         message1 += " ";
         message1 += host;
         message1 += " ";
         message1 += AtCommonResource.MESSAGE_RESOURCE.getText("AT");

         String message2 = AtCommonResource.MESSAGE_RESOURCE.getText("REQUIRES_USER_NAME_AND_PASSWORD");

         message[0] = message1;
         // The requesting prompt from the superclass is shown in quotes between the two resource
         // lines.
         message[1] = "\"" + prompt + "\"";
         message[2] = message2;
      }
      Window owner = AtComponentUtil.getWindowForComponent(viewPane);
      LogonDialog d = null;
      // Frame and Dialog owners get the matching LogonDialog constructor.
      if (owner instanceof Frame) {
         d = new LogonDialog((Frame) owner, title, true, null, message);
      } else if (owner instanceof Dialog) {
         d = new LogonDialog((Dialog) owner, title, true, null, message);
      } else {
         d = new LogonDialog((Frame) owner, title, true, null, message);
      }
      d.pack();
      AtComponentUtil.centerOnContainer(owner, d);
      // The dialog is modal, so this blocks until the user closes it. The results read below are
      // therefore final.
      d.setVisible(true);
      d.dispose();

      if (!d.isOkPressed()) {
         // Cancel returns null and leaves the stored credentials as they were.
         return null;
      }

      urlAuthUser = d.getUserName();
      urlAuthPassword = d.getPassword();
      // A null password becomes a null char array rather than an empty one.
      char[] pwd = (urlAuthPassword == null) ? null : urlAuthPassword.toCharArray();
      urlAuth = new PasswordAuthentication(urlAuthUser, pwd);
      return urlAuth;
   }


   public String getPassword() {
      if (!documentChanged) {
         return password;
      }

      String pswd = null;
      // The modal dialog blocks until closed, so password holds the entry, or "" after a cancel,
      // when it is read back.
      this.createDialog();
      pswd = password;
      return pswd;
   }

   private void createDialog() {
      // Reset first, so a cancel or an empty entry leaves "" rather than an earlier password.
      this.password = "";
      Window owner = AtComponentUtil.getWindowForComponent(viewPane);
      JDialog d = null;
      String title = AtCommonResource.MESSAGE_RESOURCE.getText("PASSWORD_INPUT_TITLE");

      if (owner instanceof Frame) {
         d = new JDialog((Frame) owner, title, true);
      } else if (owner instanceof Dialog) {
         d = new JDialog((Dialog) owner, title, true);
      } else {
         d = new JDialog((Frame) owner, title, true);
      }

      String label = AtCommonResource.MESSAGE_RESOURCE.getText("PASSWORD_INPUT_MESSAGE");
      JLabel msg = new JLabel(label);
      final JPasswordField passwordEntry = new JPasswordField(20);
      JPanel topPane = new JPanel(new BorderLayout(5, 5));
      topPane.add(msg, BorderLayout.WEST);
      topPane.add(passwordEntry, BorderLayout.CENTER);

      JButton ok = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
      ok.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
      final JDialog myDialog = d;
      ok.addActionListener(
       new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
          char[] ch = passwordEntry.getPassword();
          // An empty field does not overwrite the "" set at the start of createDialog.
          if (ch != null && ch.length > 0) {
             password = new String(ch);
          }
          myDialog.setVisible(false);
       }
    });

      JButton cancel = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
      cancel.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));
      cancel.addActionListener(
       new ActionListener() {
       public void actionPerformed(ActionEvent evt) {
          myDialog.setVisible(false);
       }
    });

      JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
      buttonPane.add(ok);
      buttonPane.add(cancel);

      // 5pt border
      AtInsetsPanel top = new AtInsetsPanel(new BorderLayout(5, 5));
      top.setInsets(new Insets(5, 5, 5, 5));

      JLabel help = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("DOCUMENT_PASSWORD_PROTECTED_MESSAGE"));
      top.add(help, BorderLayout.NORTH);
      top.add(topPane, BorderLayout.CENTER);
      top.add(buttonPane, BorderLayout.SOUTH);

      d.setContentPane(top);
      // Pressing Enter acts as the Ok button.
      top.getRootPane().setDefaultButton(ok);

      d.pack();
      AtComponentUtil.centerOnContainer(owner, d);
      passwordEntry.grabFocus();
      // Blocks until Ok or Cancel hides the dialog; dispose then releases its resources.
      d.setVisible(true);
      d.dispose();
   }

}
