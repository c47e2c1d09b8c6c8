package com.selnorio.common.swing;

import javax.swing.JPopupMenu;

/**
 * Context menu of the library's text fields; AtTextField builds one each time it is asked for it.
 */
public class AtPopupMenu extends JPopupMenu {
}
