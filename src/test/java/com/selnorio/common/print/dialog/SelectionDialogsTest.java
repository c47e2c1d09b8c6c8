/*
 * Tests the printer selection frame and the page selection dialog. The frame's show call runs from
 * invokeLater and reports through an AtomicBoolean and a CountDownLatch, while the page dialog is
 * shown at once so that its buttons and list can be driven directly. The print services come from
 * a stream factory that writes PostScript into memory, so no physical printer is involved.
 */
package com.selnorio.common.print.dialog;

import static com.selnorio.common.Gui.button;
import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.run;
import static com.selnorio.common.Gui.showing;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectionDialogsTest {

    static PrintService streamService() {
        // Takes the first factory able to write a Pageable as PostScript, so the platform must
        // offer at least one. Each call creates a new service over its own byte buffer.
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0]
                .getPrintService(new ByteArrayOutputStream());
    }

    @Test
    void printerSelectionFrameGivesServiceCopiesAndJobName() throws Exception {
        // Two separate services let the test tell, by identity, that index 1 was chosen instead of
        // the default services[0].
        PrintService[] services = {streamService(), streamService()};
        AtPrinterSelectionFrame f = edt(() -> new AtPrinterSelectionFrame((Frame) null, "Printers", "job", 1));
        AtomicBoolean ok = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            // The latch is counted down after ok is set, so once await returns, the test thread
            // sees the stored boolean.
            ok.set(f.showPrintServicesDialog(services, services[0]));
            done.countDown();
        });
        showing(AtPrinterSelectionFrame.class);
        run(() -> {
            f.setSelectedIndex(1);
            f.setCopies(3);
            f.setJobName("report 7");
            button(f.getContentPane(), "OK").doClick();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(ok.get());
        assertSame(services[1], f.getSelectedService());
        assertEquals(3, f.getCopies());
        assertEquals("report 7", f.getJobName());
        run(f::dispose);
    }

    @Test
    void pageSelectionDialogGivesTheChosenIndexes() throws Exception {
        PageSelectionDialog d = pageDialog();
        run(() -> {
            // allPages starts on, with the list disabled, so one click turns it off and lets the
            // list selection take effect.
            d.allPages.doClick();
            d.list.setSelectedIndices(new int[] {1, 3});
            d.okButton.doClick();
        });
        assertTrue(d.isOkPressed());
        // Clicking OK must both hide the dialog and record that OK was pressed.
        assertFalse(d.isVisible());
        assertArrayEquals(new int[] {1, 3}, d.getSelectedIndexes());
        run(d::dispose);
    }

    @Test
    void pageListIsEnabledOnlyWhileAllPagesIsOff() throws Exception {
        PageSelectionDialog d = pageDialog();
        assertFalse(d.list.isEnabled());
        run(d.allPages::doClick);
        assertTrue(d.list.isEnabled());
        run(d.allPages::doClick);
        assertFalse(d.list.isEnabled());
        // With allPages back on, getSelectedIndexes returns every index from 0 to 3.
        assertArrayEquals(new int[] {0, 1, 2, 3}, d.getSelectedIndexes());
        run(d::dispose);
    }

    /**
     * Builds a dialog over four page labels, then packs and shows it inside the same edt call so
     * that each test starts with a visible dialog.
     */
    static PageSelectionDialog pageDialog() throws Exception {
        Vector<String> pages = new Vector<>(java.util.List.of("1", "2", "3", "4"));
        return edt(() -> {
            PageSelectionDialog d = new PageSelectionDialog((Frame) null, "Pages", false, pages);
            d.pack();
            d.setVisible(true);
            return d;
        });
    }
}
