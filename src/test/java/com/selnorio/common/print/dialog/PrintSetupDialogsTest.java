/*
 * Exercises the Swing print and paper dialogs with real windows. A dialog is built through edt,
 * its show call is started from invokeLater, and its boolean result reaches the test through a
 * CompletableFuture. Once showing reports the window, the panes are set inside run and the OK
 * button is clicked, and the test then reads the selections back from the dialog. The other tests
 * set options on a dialog that is never shown.
 */
package com.selnorio.common.print.dialog;

import static com.selnorio.common.Gui.button;
import static com.selnorio.common.Gui.edt;
import static com.selnorio.common.Gui.run;
import static com.selnorio.common.Gui.showing;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrintSetupDialogsTest {

    @Test
    void printDialogGivesTheSelectionsAfterOk() throws Exception {
        AtPrintDialog d = edt(() -> new AtPrintDialog((Frame) null, "Print", true));
        CompletableFuture<Boolean> ok = new CompletableFuture<>();
        // The show call runs from the event queue, and the test waits on the future for at most 10
        // seconds rather than calling show on its own thread.
        SwingUtilities.invokeLater(() -> ok.complete(d.showPrintDialog(true, false)));
        showing(AtPrintDialog.class);
        run(() -> {
            d.getPaperSelectionPane().setMediaSizeNameSelected(MediaSizeName.ISO_A4);
            d.getPaperSelectionPane().setPaperOrientation(PageFormat.LANDSCAPE);
            d.getRangeSelectionPane().setTotalPageCount(5);
            d.getRangeSelectionPane().setRangeSelectionType(3);
            // With 5 pages in total, "2-3, 5" stands for pages 2, 3 and 5, which getRange returns
            // below.
            d.getRangeSelectionPane().setRangeOfPages("2-3, 5");
            d.getPageHandlingPane().setCopies(2);
            d.getPageHandlingPane().setCollate(true);
            d.getJobControlPane().setPrintJobName("invoices");
            button(d.getContentPane(), "ok").doClick();
        });
        assertTrue(ok.get(10, TimeUnit.SECONDS));
        assertEquals("ISO A4", d.getSelectedPaper().toString());
        PageFormat pf = d.getSelectedPageFormat();
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        // Landscape swaps A4's 595 x 842 points, so the width is about 842 and the height about
        // 595; the delta of 1 covers A4's fractional point size.
        assertEquals(842, pf.getWidth(), 1);
        assertEquals(595, pf.getHeight(), 1);
        assertArrayEquals(new int[] {2, 3, 5}, d.getRange(5, 1));
        assertEquals(2, d.getCopies());
        assertTrue(d.isCollate());
        assertEquals("invoices", d.getPrintJobName());
        run(d::dispose);
    }

    @Test
    void optionsTheCallerTurnsOffStayOff() throws Exception {
        AtPrintDialog d = edt(() -> new AtPrintDialog((Frame) null, "Print", true));
        run(() -> {
            d.setPrintRangeOfPagesEnabled(false);
            // Collate is switched on before it is disabled, so the check below sees the enabled
            // flag turned off while the value is still set.
            d.setCollate(true);
            d.setCollateEnabled(false);
            d.setPrintJobNamePropertyVisible(false);
        });
        assertFalse(d.isPrintRangeOfPagesEnabled());
        // Turning off the page range must leave "all pages" enabled, so the dialog still offers
        // one choice.
        assertTrue(d.isPrintAllPagesEnabled());
        assertFalse(d.isCollateEnabled());
        // Hiding the job name property must hide the entry field inside the job control pane.
        assertFalse(d.getJobControlPane().jobNameEntry.isVisible());
        run(d::dispose);
    }

    @Test
    void printDialogShowsTheDefaultPrintersStatus() throws Exception {
        AtPrintDialog d = edt(() -> new AtPrintDialog((Frame) null, "Print", true));
        // The expected text comes from the message resource rather than a literal, so the check
        // holds in any language; it also needs the default printer to be accepting jobs.
        assertEquals(AtCommonResource.MESSAGE_RESOURCE.getText("ACCEPTING_JOBS"), d.getPrinterStatus());
        run(d::dispose);
    }

    @Test
    void aMediaSizeSelectsItsPaper() throws Exception {
        AtPrintDialog d = edt(() -> new AtPrintDialog((Frame) null, "Print", true));
        // A MediaSize is passed rather than a name, so the dialog must map A4's dimensions back to
        // MediaSizeName.ISO_A4.
        run(() -> d.setMediaSizeSelected(MediaSize.ISO.A4));
        assertEquals(MediaSizeName.ISO_A4, d.getSelectedMediaSizeName());
        run(d::dispose);
    }

    @Test
    void paperDialogGivesThePaperAndPageFormat() throws Exception {
        PaperSelectionDialog d = edt(() -> new PaperSelectionDialog((Frame) null, "Paper", true));
        CompletableFuture<Boolean> ok = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> ok.complete(d.showPageDialog(true)));
        showing(PaperSelectionDialog.class);
        run(() -> {
            d.getPageComponent().getPaperSelectionPane().setMediaSizeNameSelected(MediaSizeName.NA_LEGAL);
            d.getPageComponent().getPaperSelectionPane().setPaperOrientation(PageFormat.LANDSCAPE);
            button(d.getContentPane(), "ok").doClick();
        });
        assertTrue(ok.get(10, TimeUnit.SECONDS));
        assertEquals("NA Legal", d.getSelectedPaper().toString());
        PageFormat pf = d.getSelectedPageFormat();
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        // Legal is 8.5 x 14 inches, which is 612 x 1008 points; landscape swaps these, giving a
        // width of 1008.
        assertEquals(1008, pf.getWidth(), 1);
        assertEquals(612, pf.getHeight(), 1);
        run(d::dispose);
    }
}
