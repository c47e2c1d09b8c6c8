/*
 * Dialog that shows a list of strings in a two-column table: the text, and a checkbox that starts
 * unticked. Two kinds of selection drive it. Ticked checkboxes decide what Delete removes and
 * whether Delete is enabled. The single highlighted table row is what Move Up and Move Down shift.
 * enableDisableEditListButtons recomputes the button states after a selection change, a mouse
 * release on the table, or select/unselect all. OK and Cancel only hide the dialog and set the
 * cancelled flag; callers then read isCancelled, getItemCount and getItemAt.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**This dialog is designed for editing a list of URLs, where some
 * may be selected or not.
 */
public class AtURLEditDialog extends JDialog implements ActionListener, Serializable
{
    /**
     * Filled once from the constructor array and handed to the model, which copies each value into
     * its own row vectors, so later edits never show up in this list.
     */
    private ArrayList items = new ArrayList();
    
    protected JTable table;

    protected JButton selectAllButton;
    protected JButton unselectAllButton;
    protected JButton deleteButton;
    protected JButton moveUpButton;
    protected JButton moveDownButton;
    protected JButton okButton;
    protected JButton cancelButton;

    /**
     * The constructor for the case that the parent for the dialog is a Frame.
     */
    public AtURLEditDialog(String[] itemList, Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        init(itemList);
    }

    /**
     * The constructor for the case that the parent for the dialog is a dialog.
     */
    public AtURLEditDialog(String [] itemList, Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
        init(itemList);
    }

    /**
     * A null array gives an empty table, because the loop condition checks for null before each
     * pass.
     */
    protected void init(String[] itemList)
    {
        for(int i = 0; ((itemList != null) && (i < itemList.length)); i++)
        {
            items.add(itemList[i]);
        }

        URLTableModel tableModel = new URLTableModel(items);
        table = new JTable(tableModel);
        // Single selection lets the move buttons act on exactly one row, the one getSelectedRow
        // reports.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Fires when the highlighted row changes, passing the new row index and the current ticked
        // count.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                int selectionRows = getSelectionRows();
                int selectedIdx = table.getSelectedRow();
                enableDisableEditListButtons(selectionRows, selectedIdx);
            }
        });
        // Ticking a box on the row that is already highlighted changes no selection, so this
        // release handler also refreshes the buttons. rowAtPoint gives -1 for a point below the
        // last row, which disables both move buttons.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                int selectionRows = getSelectionRows();
                int selectedIdx = table.rowAtPoint(evt.getPoint());
                enableDisableEditListButtons(selectionRows, selectedIdx);
            }
        });
        // Caps the checkbox column at 90 pixels so the text column takes the remaining width.
        table.getColumnModel().getColumn(1).setMaxWidth(90);
        JScrollPane tableScroller = new JScrollPane(table);

        // Each button's action command must match a branch in actionPerformed; its label, mnemonic
        // and tooltip come from the shared message resource.
        selectAllButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("SELECT_ALL"));
        selectAllButton.setActionCommand("SELECT_ALL");
        char selChar = AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT_ALL");
        selectAllButton.setMnemonic(selChar);
        selectAllButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getTooltip("SELECT_ALL"));
        selectAllButton.addActionListener(this);

        unselectAllButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("UNSELECT_ALL"));
        unselectAllButton.setActionCommand("UNSELECT_ALL");
        char uselChar = AtCommonResource.MESSAGE_RESOURCE.getMnemonic("UNSELECT_ALL");
        unselectAllButton.setMnemonic(uselChar);
        unselectAllButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getTooltip("UNSELECT_ALL"));
        unselectAllButton.addActionListener(this);

        deleteButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("PDF_DELETE_BUTTON"));
        deleteButton.setActionCommand("DELETE");
        deleteButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PDF_DELETE_BUTTON"));
        deleteButton.addActionListener(this);

        moveUpButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("PDF_MOVE_UP_BUTTON"));
        moveUpButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PDF_MOVE_UP_BUTTON"));
        moveUpButton.setActionCommand("MOVE_UP");
        moveUpButton.addActionListener(this);

        moveDownButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("PDF_MOVE_DOWN_BUTTON"));
        moveDownButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("PDF_MOVE_DOWN_BUTTON"));
        moveDownButton.setActionCommand("MOVE_DOWN");
        moveDownButton.addActionListener(this);

        okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);

        cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);

        // The buttons stack in one column, rows 0 to 6, filling the column width so they share one
        // width; every button after the first gets a 5-pixel top gap.
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(selectAllButton    , new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
        buttonPanel.add(unselectAllButton    , new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.BOTH, new Insets(5,0,0,0),0,0));
        buttonPanel.add(deleteButton    , new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.BOTH, new Insets(5,0,0,0),0,0));
        buttonPanel.add(moveUpButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.BOTH, new Insets(5,0,0,0),0,0));
        buttonPanel.add(moveDownButton    , new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.BOTH, new Insets(5,0,0,0),0,0));
        buttonPanel.add(okButton    , new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                          GridBagConstraints.BOTH, new Insets(5,0,0,0),0,0));
        buttonPanel.add(cancelButton    , new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                          GridBagConstraints.BOTH, new Insets(5,0,0,0),0,0));

         // The table takes the centre and the button column sits to its east, with 5-pixel gaps
         // and a 5-pixel margin all round.
         AtInsetsPanel top =
           new AtInsetsPanel(new BorderLayout(5,5));

        top.setInsets(new Insets(5, 5, 5, 5));
        top.add(tableScroller, BorderLayout.CENTER);
        top.add(buttonPanel, BorderLayout.EAST);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(top, BorderLayout.CENTER);

        // Passing -1 (no highlighted row) starts with both move buttons disabled; every row starts
        // unticked, so Delete starts disabled too.
        int selectionRows = getSelectionRows();
        enableDisableEditListButtons(selectionRows, -1); // -1 represents no selection
        // Closing the window from its title bar goes through the same path as Cancel, so
        // isCancelled reports true.
        addWindowListener(
          new WindowAdapter()
          {
            public void windowClosing(WindowEvent evt)
            {
              cancelActionPerformed();
            }
          }
        );
    }


   /**
    * Dispatches on the action command string; any command not listed is ignored.
    */
   public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        if(cmd.equals("OK"))
        {
            okActionPerformed();
        }
        else if(cmd.equals("SELECT_ALL"))
        {
            selectAll(Boolean.TRUE);
        }
        else if(cmd.equals("UNSELECT_ALL"))
        {
            selectAll(Boolean.FALSE);
        }
        else if(cmd.equals("CANCEL"))
        {
            cancelActionPerformed();
        }
        else if(cmd.equals("DELETE"))
        {
            deleteActionPerformed();
        }
        else if(cmd.equals("MOVE_UP"))
        {
            moveUpActionPerformed();
        }
        else if(cmd.equals("MOVE_DOWN"))
        {
            moveDownActionPerformed();
        }

    }

    /**
     * Writes the same Boolean into column 1 of every row, then fires one full data change. It
     * passes -1 afterwards, which disables the move buttons even if a row is still highlighted.
     */
    protected void selectAll(Boolean value)
    {
        URLTableModel tm = (URLTableModel)table.getModel();
        for(int i = 0; i < tm.getRowCount(); i++)
        {
            tm.setValueAt(value, i , 1);
        }
        tm.fireTableDataChanged();
        int selectionRows = getSelectionRows();
        enableDisableEditListButtons(selectionRows, -1);
    }

    /**
     * Starts true, so a dialog closed any way other than OK, or never shown, reads as cancelled.
     */
    private boolean cancelled = true;

     protected void cancelActionPerformed()
     {
      setVisible(false);
      cancelled = true;
     }

     /**
      * For a modal dialog, hiding it returns control to the caller of setVisible(true), which can
      * then read isCancelled and the items.
      */
     public void okActionPerformed()
     {
     setVisible(false);
     cancelled = false;
     }

    /**
     * Identify whether the user has clicked on the "Cancel" button or not.
     */
    public boolean isCancelled()
    {

        return cancelled;
    }


    /**
     * First collects the indices of ticked rows in ascending order, then removes them.
     */
    public void deleteActionPerformed()
    {
        URLTableModel tm = (URLTableModel)table.getModel();
        ArrayList selectedRows = new ArrayList();
        for(int i = 0; i < tm.getRowCount(); i++)
        {
            Boolean selected = (Boolean)tm.getValueAt(i , 1);
            if(selected.booleanValue())
            {
                selectedRows.add(new Integer(i));
            }
        }

        // Rows are removed from the highest index down, so each removal leaves the lower pending
        // indices in place. Example: with rows 1 and 3 of 5 ticked, row 3 goes first; removing row
        // 1 first would shift the old row 3 to index 2.
        for(int i = selectedRows.size()-1; i >= 0; i--)
        {
            Integer selectedRow = (Integer)selectedRows.get(i);
            int rowToDelete = selectedRow.intValue();
            AtDebug.debug("deleting..." + rowToDelete
                          + "...value=" + table.getValueAt(rowToDelete, 0));
            tm.deleteRow(rowToDelete);
            AtDebug.debug("rowCount..." + table.getRowCount());
        }
    }

    /**
     * Swaps the highlighted row with the one above. This does nothing for row 0 or when no row is
     * highlighted (-1).
     */
    public void moveUpActionPerformed()
    {
        int selIdx = table.getSelectedRow();
        if(selIdx > 0) //can't move up if it is at top already;
        {
            URLTableModel tm = (URLTableModel)table.getModel();
            tm.swapRow(selIdx, selIdx-1);
            // The selection follows the moved row to its new position.
            table.getSelectionModel().setSelectionInterval(selIdx -1, selIdx -1);
        }
    }

    public void moveDownActionPerformed()
    {
        int rowCount = table.getRowCount();
        int selIdx = table.getSelectedRow();
        // Allows rows 0 to rowCount-2. With 4 rows, rows 0, 1 and 2 can move down, while row 3 and
        // -1 do nothing.
        if(selIdx >= 0 && selIdx < (rowCount -1) ) //can't move down if it is at bottom already;
        {
            URLTableModel tm = (URLTableModel)table.getModel();
            tm.swapRow(selIdx, selIdx+1);
            table.getSelectionModel().setSelectionInterval(selIdx+1, selIdx+1);
        }
    }


    /**
     * Move Up and Move Down are enabled whenever a row is highlighted, then switched off at the
     * ends: row 0 can't move up and the last row can't move down. Delete depends only on the
     * ticked count being above zero. Example: with 3 rows and row 2 highlighted, Up is enabled and
     * Down is disabled.
     */
    protected void enableDisableEditListButtons(int selectionRows, int selectedIdx)
    {
        int rowCount = table.getRowCount();
        //just simply enable move up and move down buttons. The logic will capture if
        // the button is on the extreme end.
        if(selectedIdx >= 0)
        {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
        }
        else
        {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }
        if(selectionRows > 0)
        {
            deleteButton.setEnabled(true);
        }
        else
        {
            deleteButton.setEnabled(false);
        }

        if(selectedIdx == 0)
        {
            moveUpButton.setEnabled(false);
        }

        if(selectedIdx == 0 && rowCount == 1)
        {
            moveDownButton.setEnabled(false);
        }

        if(selectedIdx == (rowCount -1))
        {
            moveDownButton.setEnabled(false);
        }
    }

    /**
     * Counts ticked rows by scanning column 1, which every row fills with a Boolean when the model
     * is built.
     */
    public int getSelectionRows()
    {
        URLTableModel tm = (URLTableModel)table.getModel();
        ArrayList selectedRows = new ArrayList();
        for(int i = 0; i < tm.getRowCount(); i++)
        {
            Boolean selected = (Boolean)tm.getValueAt(i , 1);
            if(selected.booleanValue())
            {
                selectedRows.add(new Integer(i));
            }
        }
        return selectedRows.size();
    }

    /**
     * Reads through the table, so after the dialog closes these report the edited list in its
     * current order.
     */
    public int getItemCount() {
        return table.getRowCount();
    }

    public Object getItemAt(int row) {
        return table.getValueAt(row, 0);
    }

    /**
     * Each row is a Vector holding the text and a Boolean. Declaring column 1 as Boolean makes
     * JTable render and edit it as a checkbox.
     */
    class URLTableModel extends AbstractTableModel
    {
        Class [] colClasses = {String.class, Boolean.class};
        Object [] columns = {AtCommonResource.MESSAGE_RESOURCE.getText("PDF_URL_COLUMN_NAME"),
                AtCommonResource.MESSAGE_RESOURCE.getText("PDF_SELECTION_COLUMN_NAME")};
        Vector items = new Vector();

        public URLTableModel(ArrayList values)
        {
            for(int i = 0; i < values.size(); i++)
            {
                Vector aRow = new Vector();
                aRow.add(values.get(i));
                aRow.add(new Boolean(false));
                items.add(aRow);
            }
        }

        public String getColumnName(int col)
        {
            return columns[col].toString();
        }

        public Class getColumnClass(int col)
        {
            return colClasses[col];
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public int getRowCount()
        {
            return items.size();
        }

        public Object getValueAt(int row, int col)
        {
            Vector aRow = (Vector)items.get(row);
            return aRow.get(col);
        }

        /**
         * Every cell is editable, including the text column.
         */
        public boolean isCellEditable(int row, int col)
        {
            return true;
        }

        public void setValueAt(Object value, int row, int col)
        {
            Vector aRow = (Vector)items.get(row);
            aRow.setElementAt(value, col);
            fireTableCellUpdated(row, col);
        }

        public void deleteRow(int row)
        {
            items.remove(row);
            fireTableRowsDeleted(row, row);
        }

        /**
         * Swaps the two row vectors in place. fireTableDataChanged makes JTable clear its
         * selection, so the move methods have to reselect the moved row afterwards.
         */
        public void swapRow(int idx1, int idx2)
        {
            Vector row1 = (Vector)items.get(idx1);
            Vector row2 = (Vector)items.get(idx2);
            items.setElementAt(row2, idx1);
            items.setElementAt(row1, idx2);
            fireTableDataChanged();
        }

    }

    }
