package com.selnorio.common.utils;

import com.selnorio.common.resource.AtImageList;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * this class is responsable for a central default cursor type used by smartj
 */

public class CursorUtil implements Serializable {

    // default Cursor
    public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.
        DEFAULT_CURSOR);

    // hand closed cursor
    public final static Cursor HAND_CLOSED_CURSOR = createCustomCursor(
        AtImageList.IMAGE_LIST.HAND_CLOSED_ICON);

    // hand open cursor
    public final static Cursor HAND_OPEN_CURSOR = createCustomCursor(AtImageList.
        IMAGE_LIST.HAND_OPEN_ICON);

    // wait
    public final static Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.
        WAIT_CURSOR);

    // url
    public final static Cursor URL_CURSOR = Cursor.getPredefinedCursor(Cursor.
        HAND_CURSOR);

    // resize cursors
    public final static Cursor E_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.E_RESIZE_CURSOR);
    public final static Cursor W_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.W_RESIZE_CURSOR);
    public final static Cursor N_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.N_RESIZE_CURSOR);
    public final static Cursor NE_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.NE_RESIZE_CURSOR);
    public final static Cursor NW_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.NW_RESIZE_CURSOR);
    public final static Cursor S_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.S_RESIZE_CURSOR);
    public final static Cursor SE_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.SE_RESIZE_CURSOR);
    public final static Cursor SW_RESIZE_CURSOR = Cursor.getPredefinedCursor(
        Cursor.SW_RESIZE_CURSOR);

    // move cursor
    public final static Cursor MOVE_CURSOR = Cursor.getPredefinedCursor(Cursor.
        MOVE_CURSOR);

    // document text cursor
    public final static Cursor TEXT_CURSOR = Cursor.getPredefinedCursor(Cursor.
        TEXT_CURSOR);

    /** default constructor */
    public CursorUtil() {
    }

    /**
    * sets the cursor on the component and on its root pane's glass pane
    * @param where
    * @param cursor
    */
    public static final void setCursorToAllPanes(JComponent where,
            Cursor cursor) {
        // Null arguments make this a no-op.
        if (where == null || cursor == null) {
            return;
        }

        where.setCursor(cursor);

        // A component not yet in a root pane gets the cursor only on itself.
        JRootPane rootPane = where.getRootPane();
        if (rootPane == null) {
            return;
        }

        // A visible glass pane covers the content and shows its own cursor, so it gets the same
        // one.
        Component gp = rootPane.getGlassPane();
        if (gp != null) {
            gp.setCursor(cursor);
        }
    }


    /** create a custom cursor from the icon image, with the hot spot at 10,10 */
    public final static Cursor createCustomCursor(ImageIcon icon) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The hot spot is the click point within the image and must lie inside it, or the Toolkit
        // rejects it.
        Point point = new Point(10, 10);
        String name = "";
        // icon must not be null. The static fields above call this during class initialization, so
        // a failure here fails loading CursorUtil.
        Cursor cursor = toolkit.createCustomCursor(icon.getImage(), point, name);
        return cursor;
    }


}
