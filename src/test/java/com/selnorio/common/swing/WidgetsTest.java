/*
 * Tests three toolbar and scrolling widgets: AtImageCellWidget fires its action command only on a
 * completed click while enabled, AutoInputCombo fires its typed text on Enter, and
 * CustomScrollPane reports when a scroll bar drag starts and ends. shown puts a component into a
 * new packed and visible frame and stores that frame, so close can dispose it after each test.
 * Listeners append to heard in the order the events arrive, and each test checks that whole list
 * at the end.
 */
package com.selnorio.common.swing;

import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The widgets the viewer's toolbar, location bar and page scrolling rest on. */
class WidgetsTest {
    /**
     * JUnit makes a new instance for every test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        // frame is set by shown, which every test calls before close runs.
        run(frame::dispose);
    }

    private <C extends JComponent> C shown(C c) throws Exception {
        frame = edt(() -> {
            JFrame f = new JFrame();
            f.add(c);
            f.pack();
            f.setVisible(true);
            return f;
        });
        return c;
    }

    /**
     * Builds a left-button event at (x, y) with the button-down mask, one click and no popup, and
     * dispatches it straight to the component.
     */
    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void widgetFiresItsCommandOnACompletedClickWhileEnabled() throws Exception {
        AtImageCellWidget w = shown(new AtImageCellWidget(
                new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))));
        w.setActionCommand("NEXT_PAGE_CMD");
        // Records the command plus whether the source is the widget itself, so one good click
        // gives "NEXT_PAGE_CMDtrue".
        w.addActionListener(e -> heard.add(e.getActionCommand() + (e.getSource() == w)));
        run(() -> {
            // The preferred size is 6 pixels larger than the 16 by 16 icon in each direction.
            assertEquals(new Dimension(22, 22), w.getPreferredSize());
            mouse(w, MouseEvent.MOUSE_PRESSED, 5, 5);
            mouse(w, MouseEvent.MOUSE_RELEASED, 6, 6);
            // dragged off before release: no click
            mouse(w, MouseEvent.MOUSE_PRESSED, 5, 5);
            // A release at (50, 50) falls outside the 22 by 22 widget, so this press and release
            // fire nothing; the disabled pair after it fires nothing either.
            mouse(w, MouseEvent.MOUSE_RELEASED, 50, 50);
            w.setEnabled(false);
            mouse(w, MouseEvent.MOUSE_PRESSED, 5, 5);
            mouse(w, MouseEvent.MOUSE_RELEASED, 6, 6);
        });
        assertEquals(List.of("NEXT_PAGE_CMDtrue"), heard);
    }

    @Test
    void comboFiresItsTypedEntryOnEnter() throws Exception {
        JPanel pane = shown(new JPanel());
        AutoInputCombo combo = edt(() -> {
            // The listener reads the text of the editor field, which is the event's source.
            AutoInputCombo c = new AutoInputCombo(new DefaultComboBoxModel(),
                    e -> heard.add(e.getActionCommand() + " " + ((JTextField) e.getSource()).getText()),
                    "OPEN_FROM_URL_CMD", pane);
            pane.add(c);
            // Packing again lays out the combo that was added to the already shown frame.
            frame.pack();
            return c;
        });
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        run(() -> {
            editor.replaceSelection("http://127.0.0.1/a.pdf");
            // Only a key release of Enter is sent, and that single release must fire the command
            // once.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals(List.of("OPEN_FROM_URL_CMD http://127.0.0.1/a.pdf"), heard);
    }

    @Test
    void scrollPaneReportsTheStartAndEndOfABarDrag() throws Exception {
        JPanel tall = new JPanel();
        // A 2000-pixel-high panel inside a 150-pixel view makes the vertical scroll bar appear.
        tall.setPreferredSize(new Dimension(100, 2000));
        CustomScrollPane scroller = new CustomScrollPane(tall);
        scroller.setPreferredSize(new Dimension(150, 150));
        MouseAdapter l = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                heard.add("pressed");
            }

            public void mouseReleased(MouseEvent e) {
                heard.add("released");
            }
        };
        scroller.addScrollChangeListener(l);
        shown(scroller);
        run(() -> {
            mouse(scroller.getVerticalScrollBar(), MouseEvent.MOUSE_PRESSED, 5, 20);
            // The press and release on the bar each reach the listener once.
            mouse(scroller.getVerticalScrollBar(), MouseEvent.MOUSE_RELEASED, 5, 60);
            scroller.removeScrollChangeListener(l);
            // This press comes after the listener is removed and must add nothing.
            mouse(scroller.getVerticalScrollBar(), MouseEvent.MOUSE_PRESSED, 5, 20);
        });
        assertEquals(List.of("pressed", "released"), heard);
    }
}
