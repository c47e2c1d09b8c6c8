/*
 * Runs small Swing dialogs and text fields end to end: logon, proxy, URL list editing, about box,
 * image output setup, digit-only documents and the text field context menu. Each test builds and
 * shows its component on the event thread, types through type, clicks the real buttons, and then
 * reads back what the dialog exposes before disposing it. Package-private fields such as buttons
 * and tables are reached directly, because the test shares the dialogs' package.
 */
package com.selnorio.common.swing;

import static com.selnorio.common.Gui.button;
import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.run;
import static com.selnorio.common.Gui.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.viewer.DocPasswordProviderDialog;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.PasswordAuthentication;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmallDialogsTest {

    /**
     * Inserting one character at a time sends each key through the document's insert filter, as
     * typing does, so a refused character is dropped on its own instead of the whole string.
     */
    static void type(JTextComponent field, String keys) {
        for (char c : keys.toCharArray()) {
            field.replaceSelection(String.valueOf(c));
        }
    }

    @Test
    void logonDialogGivesWhatWasTyped() throws Exception {
        DocPasswordProviderDialog provider = new DocPasswordProviderDialog(new JPanel());
        provider.setDocument("http://127.0.0.1/report.pdf");
        // getPasswordAuthentication runs on a pool thread so that this thread stays free to find
        // and fill in the LogonDialog it opens.
        CompletableFuture<PasswordAuthentication> auth =
                CompletableFuture.supplyAsync(provider::getPasswordAuthentication);
        LogonDialog d = showing(LogonDialog.class);
        run(() -> {
            type(d.userNameField, " bob ");
            type(d.passwordField, "s3cret");
            // The default button submits; the user name typed as " bob " comes back as "bob",
            // while the password is kept as typed.
            d.getDefaultButton().doClick();
        });
        // The ten-second bound makes a dialog that never answers fail the test instead of hanging
        // it.
        PasswordAuthentication pa = auth.get(10, TimeUnit.SECONDS);
        assertEquals("bob", pa.getUserName());
        assertEquals("s3cret", new String(pa.getPassword()));
        run(d::dispose);
    }

    @Test
    void proxyDialogGivesHostAndPort() throws Exception {
        ProxyDialog d = edt(() -> new ProxyDialog((Frame) null, "Proxy", false, "Proxy for the viewer"));
        run(() -> {
            d.setVisible(true);
            type(d.hostValue, "proxy.local");
            // Selecting everything first makes the typed port replace whatever the field already
            // holds.
            d.portValue.selectAll();
            type(d.portValue, "3128");
            d.butPane.okButton.doClick();
        });
        assertTrue(d.isOkPressed());
        assertFalse(d.isVisible());
        assertEquals("proxy.local", d.getHostValue());
        assertEquals("3128", d.getPortValue());
        run(d::dispose);
    }

    @Test
    void digitDocumentsRefuseOtherCharacters() throws Exception {
        AtTextField whole = edt(() -> new AtTextField(new AtIntegerTypeDocument(), "", 5));
        AtTextField decimal = edt(() -> new AtTextField(new AtDoubleTypeDocument(), "", 5));
        run(() -> {
            type(whole, "4a2.");
            type(decimal, "1x.5.");
        });
        // The integer document dropped 'a' and '.', leaving "42"; the decimal document dropped 'x'
        // and the second '.', leaving "1.5".
        assertEquals("42", whole.getText());
        assertEquals("1.5", decimal.getText());
        run(() -> {
            decimal.setText("");
            // A multi-character insert that holds a bad character is refused as a whole, so the
            // field stays empty.
            decimal.replaceSelection("2a.5");
        });
        assertEquals("", decimal.getText());
    }

    @Test
    void urlEditDialogGivesTheEditedList() throws Exception {
        AtURLEditDialog d = urlDialog("a", "b", "c");
        run(() -> {
            // A click on the check box both ticks the row and selects it.
            d.table.setValueAt(Boolean.TRUE, 0, 1);
            // Row 0 ("a") is ticked and selected, so delete leaves b, c; then "c" at row 1 moves
            // up, giving c, b.
            d.table.setRowSelectionInterval(0, 0);
            d.deleteButton.doClick();
            d.table.setRowSelectionInterval(1, 1);
            d.moveUpButton.doClick();
            d.okButton.doClick();
        });
        // OK closes without cancelling, and the result list reflects the delete and the move.
        assertFalse(d.isCancelled());
        assertEquals(2, d.getItemCount());
        assertEquals("c", d.getItemAt(0));
        assertEquals("b", d.getItemAt(1));
        run(d::dispose);
    }

    @Test
    void movedUrlStaysSelected() throws Exception {
        AtURLEditDialog d = urlDialog("a", "b", "c");
        run(() -> {
            // "c" at row 2 moves up twice to row 0, and the selection follows it; one move down
            // brings both to row 1.
            d.table.setRowSelectionInterval(2, 2);
            d.moveUpButton.doClick();
            d.moveUpButton.doClick();
        });
        assertEquals(0, d.table.getSelectedRow());
        assertEquals("c", d.getItemAt(0));
        run(() -> {
            d.moveDownButton.doClick();
        });
        assertEquals(1, d.table.getSelectedRow());
        assertEquals("c", d.getItemAt(1));
        run(d::dispose);
    }

    @Test
    void moveButtonsLeaveTheListAloneOnceTheRowIsDeselected() throws Exception {
        AtURLEditDialog d = urlDialog("a", "b", "c");
        run(() -> {
            d.table.setRowSelectionInterval(1, 1);
            // A ctrl-click on the selected row takes the selection away but enables the buttons.
            Rectangle r = d.table.getCellRect(1, 0, true);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                d.table.dispatchEvent(new MouseEvent(d.table, id, System.currentTimeMillis(),
                        InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false,
                        MouseEvent.BUTTON1));
            }
            d.moveUpButton.doClick();
            d.moveDownButton.doClick();
        });
        // With no row selected, both moves leave a, b, c in place and the selection stays at -1.
        assertEquals(-1, d.table.getSelectedRow());
        assertEquals("a", d.getItemAt(0));
        assertEquals("b", d.getItemAt(1));
        run(d::dispose);
    }

    /**
     * Builds, packs and shows the dialog on the event thread and hands it back, so tests can click
     * its buttons at once.
     */
    static AtURLEditDialog urlDialog(String... urls) throws Exception {
        return edt(() -> {
            AtURLEditDialog d = new AtURLEditDialog(urls, (Frame) null, "History", false);
            d.pack();
            d.setVisible(true);
            return d;
        });
    }

    @Test
    void aboutDialogFillsItsMessageAndOkClosesIt() throws Exception {
        // The placeholders {0} and {1} take the name and the version, giving "Viewer version 2.0".
        AboutDialog d = edt(() -> AboutDialog.getInstance(new JPanel(), "Viewer", "2.0",
                "<html>{0} version {1}</html>", "About", false));
        run(() -> d.setVisible(true));
        assertTrue(d.editorPane.getText().contains("Viewer version 2.0"));
        run(() -> button(d.getContentPane(), "Ok").doClick());
        // Not being displayable after Ok means the dialog was disposed, not just hidden.
        assertFalse(d.isDisplayable());
    }

    @Test
    void imageOutputDialogGivesTheChosenFileModeAndFactor(@TempDir Path tmp) throws Exception {
        File dir = tmp.resolve("out.d").toFile();
        // The directory must exist before the chooser selects a file inside it.
        assertTrue(dir.mkdir());
        ImageOutputSetupDialog d = edt(() -> {
            ImageOutputSetupDialog dialog = new ImageOutputSetupDialog((Frame) null, "Save", "png", "PNG files", false);
            dialog.pack();
            dialog.setVisible(true);
            return dialog;
        });
        // The click is queued and not awaited; the loop then polls up to 200 times, 50 ms apart
        // (about ten seconds), until the chooser exists and is showing.
        SwingUtilities.invokeLater(d.fileSelectionButton::doClick);
        for (int i = 0; i < 200 && (d.chooser == null || !d.chooser.getFileChooser().isShowing()); i++) {
            Thread.sleep(50);
        }
        run(() -> {
            JFileChooser fc = (JFileChooser) d.chooser.getFileChooser();
            // The name "scan" has no extension; getFileName later gives scan.png, with the
            // dialog's png extension added.
            fc.setSelectedFile(new File(dir, "scan"));
            fc.approveSelection();
        });
        run(() -> {
            d.allPagesCb.doClick();
            d.resizeFactorTf.selectAll();
            // The factor field is cleared by selectAll and then typed, so it reads exactly "0.5".
            type(d.resizeFactorTf, "0.5");
            d.ok.doClick();
        });
        assertTrue(d.isOkPressed());
        assertEquals(new File(dir, "scan.png").getAbsolutePath(), d.getFileName());
        assertEquals(ImageOutputSetupDialog.ALL_PAGES, d.getOuputMode());
        assertEquals(0.5, d.getResizeFactor());
        run(d::dispose);
    }

    @Test
    void textFieldMenuCutsPastesAndClears() throws Exception {
        JFrame f = edt(() -> {
            JFrame frame = new JFrame();
            frame.add(new AtTextField("hello world", 20));
            frame.pack();
            frame.setVisible(true);
            return frame;
        });
        // The field is the only child added to the frame, so it sits at index 0 of the content
        // pane.
        AtTextField field = (AtTextField) f.getContentPane().getComponent(0);
        run(() -> {
            field.select(0, 5);
            // Cutting 0..5 removes "hello" into the clipboard and leaves " world".
            menuItem(field, "Cut").doClick();
        });
        assertEquals(" world", field.getText());
        run(() -> {
            // Selecting 1..6 covers "world", so pasting the cut "hello" gives " hello".
            field.select(1, 6);
            menuItem(field, "Paste").doClick();
        });
        assertEquals(" hello", field.getText());
        run(() -> menuItem(field, "Clear").doClick());
        assertEquals("", field.getText());
        run(f::dispose);
    }

    /** Opens the field's context menu as a right click does and gives its entry. */
    static JMenuItem menuItem(AtTextField field, String text) {
        // A right-button press flagged as a popup trigger at (5, 5) opens the field's menu; the
        // open menu is then the first element of the selected menu path.
        field.dispatchEvent(new java.awt.event.MouseEvent(field, java.awt.event.MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
        AtPopupMenu menu = (AtPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem item = (JMenuItem) button(menu, text);
        // The menu is hidden before the item is handed back, and the item still acts when clicked.
        menu.setVisible(false);
        return item;
    }
}
