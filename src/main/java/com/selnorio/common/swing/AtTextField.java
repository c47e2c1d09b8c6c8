/*
 * Text field that selects all its text when it gains focus and clears the selection when it loses
 * focus. It registers an AtPopupAdapter built with this field as a mouse listener.
 * popup(MouseEvent) builds a context menu of cut, copy, paste, clear and select-all actions, each
 * included only while its flag is set. The whole menu is skipped when the popup flag is false.
 */
package com.selnorio.common.swing;

import com.selnorio.common.action.AtClearAction;
import com.selnorio.common.action.AtCopyAction;
import com.selnorio.common.action.AtCutAction;
import com.selnorio.common.action.AtPasteAction;
import com.selnorio.common.action.AtPopup;
import com.selnorio.common.action.AtPopupAdapter;
import com.selnorio.common.action.AtSelectAllAction;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class AtTextField extends JTextField
    implements AtPopup, FocusListener
{
    /**
     * Per-item menu flags, all true by default; popup reads them each time it builds a menu, so a
     * setter takes effect on the next popup.
     */
    boolean clear = true;
    boolean copy = true;
    boolean cut = true;
    boolean paste = true;
    boolean popup = true;
    boolean selectAll = true;
            
    public AtTextField()
    {
        this("", 0);
    }

    public AtTextField(String text)
    {
        this(text, 0);
    }

    public AtTextField(int columns)
    {
        this("", columns);
    }
 
    public AtTextField(String text, int columns)
    {
        super(text, columns);
        initialize();
    }

    public AtTextField(Document doc, String text, int columns)
    {
        super(doc, text, columns);
        initialize();
    }

    /**
     * Every constructor ends up here, since the shorter ones delegate to (String, int), so each
     * instance gets the popup and focus listeners.
     */
    protected void initialize()
    {
        AtPopupAdapter adapter = new AtPopupAdapter(this);
        addMouseListener(adapter);
        addFocusListener(this);
    }
    
    public void focusGained(FocusEvent e)
    {
        // Selecting the whole text on focus means the first keystroke replaces the old value.
        selectAll();
    }

    public void focusLost(FocusEvent e)
    {
        // Collapses the selection to offset 0, so no highlight stays behind after focus moves
        // away.
        select(0,0);
    }
    
    public void setClear(boolean clear)
    {
        this.clear = clear;
    }

    public void setCut(boolean cut)
    {
        this.cut = cut;
    }

    public void setCopy(boolean copy)
    {
        this.copy = copy;
    }

    public void setPaste(boolean paste)
    {
        this.paste = paste;
    }

    public void setSelectAll(boolean selectAll)
    {
        this.selectAll = selectAll;
    }

    public void setPopup(boolean popup)
    {
        this.popup = popup;
    }
    
    public boolean isCutEnabled()
    {
        return cut;
    }
    
    public boolean isCopyEnabled()
    {
        return copy;
    }
    
    public boolean isClearEnabled()
    {
        return clear;
    }
    
    public boolean isPasteEnabled()
    {
        return paste;
    }
    
    public boolean isSelectAllEnabled()
    {
        return selectAll;
    }

    public void popup(MouseEvent evt)
    {
        evt.getSource();
        if(!this.popup)
            return;
        // The menu is rebuilt on each call, so the enabled state of cut and copy reflects the
        // selection at the moment of the click.
        AtPopupMenu popup = new AtPopupMenu();
        if(cut)
        {
            AtCutAction action = new AtCutAction(this);
            popup.add(action);
            // getSelectedText returns null when nothing is selected, so cut and copy appear greyed
            // out rather than hidden.
            if(getSelectedText() == null)
                action.setEnabled(false);
        }
        if(copy)
        {
            AtCopyAction action = new AtCopyAction(this);
            popup.add(action);
            if(getSelectedText() == null)
                action.setEnabled(false);
        }
        if(paste)
        {
            AtPasteAction action = new AtPasteAction(this);
            // The paste action is given the selection bounds captured now, before the menu itself
            // can change focus or selection.
            action.setSelectionStart(getSelectionStart());
            action.setSelectionEnd(getSelectionEnd());
            popup.add(action);
        }
        if(clear)
        {
            AtClearAction action = new AtClearAction(this);            
            popup.addSeparator();
            popup.add(action);
        }
        if(selectAll)
        {
            // When there is no clear item, select-all adds its own separator so it stays apart
            // from the editing items.
            if(!clear)
                popup.addSeparator();
            AtSelectAllAction action = new AtSelectAllAction(this);
            popup.add(action);
        }
        
        Point pt = evt.getPoint();
        // The menu opens at the click point, in this field's coordinates.
        popup.show(this, pt.x, pt.y);        
    }
}
