/*
 * Turns an Enter key release in a text component into an ActionEvent for the given listener, with
 * the component as source and cmd as the command, after first moving focus to the owner component.
 */
package com.selnorio.common.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class ActionTextField {
  protected JComponent parentView;
  
  public ActionTextField(final ActionListener l, final JTextComponent comp, final String cmd, final JComponent owner) {
    this.parentView = owner;
    comp.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          parentView.grabFocus();
      
          // event id 900 as fired by the original component
          l.actionPerformed( new ActionEvent(comp, 900, cmd));
        }
      }
    });
  }
  
}
