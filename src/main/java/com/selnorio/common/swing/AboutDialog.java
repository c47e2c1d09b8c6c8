/*
 * Builds an about box on top of OkMessageDialog whose message is a MessageFormat pattern filled in
 * with a product name and version. getInstance finds the window that holds the given component and
 * picks the Frame or Dialog constructor to match. Both constructors store the name and version
 * before formatting the pattern into the inherited editor pane.
 */
package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

public class AboutDialog extends OkMessageDialog {

  private String productName = "N/A";
  private String productVersion = "N/A";

  public static AboutDialog getInstance(Component owner,
    String productName, String productVersion, 
    String message, String windowTitle, boolean modal) {
    
    AboutDialog d = null;
    Window window = SwingUtilities.getWindowAncestor(owner);
    if (window instanceof Frame) {
      d = new AboutDialog((Frame)window, productName, productVersion,
        message, windowTitle, modal);
    } else if ( window instanceof Dialog ) {
      d = new AboutDialog((Dialog)window, productName, productVersion,
        message, windowTitle, modal);
    } else {
      // A component that is not yet inside a Frame or Dialog gets a dialog with no owner window.
      d = new AboutDialog((Frame)null, productName, productVersion,
        message, windowTitle, modal);
    }
    return d;
  }
  
  protected AboutDialog(Frame frame, String productName, String productVersion, 
                        String message, String title, boolean modal){
    super(frame, title, message, modal);
    this.productName = productName;
    this.productVersion = productVersion;
    // Runs only after both fields are set, so the pattern receives these values rather than the
    // N/A defaults.
    setMessage();
  }

  protected AboutDialog(Dialog dialog, String productName, String productVersion, 
                        String message, String title, boolean modal){
    super(dialog, title, message, modal);
    this.productName = productName;
    this.productVersion = productVersion;
    setMessage();
  }

  protected void setMessage() {
    Object[] args = { productName, productVersion };
    // {0} becomes the product name and {1} the version; MessageFormat treats single quotes as
    // quoting, so a literal apostrophe in the pattern must be doubled.
    String htmlText = MessageFormat.format(super.message, args);
    editorPane.setText(htmlText);
  }
  
  protected void resetSize() {
    setSize(new Dimension(350, 250));
  }
}
