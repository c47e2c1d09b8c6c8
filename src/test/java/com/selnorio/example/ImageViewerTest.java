/*
 * Exercises the example ImageViewer inside a real JFrame, opened before each test with a 200x100
 * red and a 100x200 blue image. A subclass opens protected fields to the tests, answers the save
 * and print dialogs without showing them and records which page indices a listener sees rendered
 * for printing. GUI work goes through Gui.run and reads through Gui.edt; tests that need the page
 * image, which arrives later, poll with sleeps. Teardown stops the GC timer and disposes the frame
 * after each test.
 */
package com.selnorio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.Gui;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.swing.ImageOutputSetupDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageViewerTest {

    @TempDir
    File dir;

    Viewer viewer;
    JFrame frame;

    /** The example's viewer, with the save and print dialogs answered by the test. */
    static class Viewer extends ImageViewer {
        File saveTo;
        String printRange;
        /**
         * A TreeSet compares as a set whatever the order pages were rendered in, and repeated
         * renders of one page collapse.
         */
        final Set<Integer> printedPages = new TreeSet<>();

        Viewer() {
            super(false);
            addDocListener(evt -> {
                // Only type 2 events with details PageRenderingReasonPrinting count; their value
                // is the page index.
                if (evt.getType() == 2 && "PageRenderingReasonPrinting".equals(evt.getDetails())) {
                    printedPages.add(evt.getValue());
                }
            });
        }

        /**
         * Each command map entry is a list whose element at index 1 is a button; doClick fires it
         * as a user click would.
         */
        void command(String cmd) {
            ((AbstractButton) ((List<?>) cmdMap.get(cmd)).get(1)).doClick();
        }

        void toolbarCommand(String cmd) {
            // Sends the command through the viewer's control-action listeners, as the toolbar
            // does, rather than through its menu item.
            notifyControlActionClients(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
        }

        void typeZoom(String text) {
            percentCombo.setSelectedItem(text);
        }

        boolean thumbnailsChecked() {
            return thumbnailsMenuItem.isSelected();
        }

        int pageViewChildren() {
            return pageView.getComponentCount();
        }

        Image pageImage() {
            return pageView.getPageImage();
        }

        List<Object> history() {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < locationComboModel.getSize(); i++) {
                items.add(locationComboModel.getElementAt(i));
            }
            return items;
        }

        protected ImageOutputSetupDialog createSaveAsImageDialog(String title, String ext, String description) {
            // Making the dialog visible fills in the file name, ticks the current-page box and
            // presses OK at once, so it is never shown; hiding still goes to the real dialog.
            return new ImageOutputSetupDialog((Frame) null, title, ext, description, false) {
                public void setVisible(boolean visible) {
                    if (visible) {
                        fileNameTf.setText(saveTo.getPath());
                        currPageCb.doClick();
                        ok.doClick();
                    } else {
                        super.setVisible(false);
                    }
                }
            };
        }

        protected PrintDialog createPrintDialog() {
            return new AtPrintDialog((Frame) null, "print", false) {
                // Returns true without showing anything; when printRange is set it first selects
                // range type 3 and enters the range text.
                public boolean showPrintDialog(boolean visible, boolean verifyPrintServices) {
                    if (printRange != null) {
                        getRangeSelectionPane().setRangeSelectionType(3);
                        setRangeOfPages(printRange);
                    }
                    return true;
                }
            };
        }
    }

    @BeforeEach
    void open() throws Exception {
        String red = ExampleFiles.image(dir, "red.png", 200, 100, Color.red);
        String blue = ExampleFiles.image(dir, "blue.png", 100, 200, Color.blue);
        Gui.run(() -> {
            viewer = new Viewer();
            frame = new JFrame();
            frame.add(viewer);
            frame.setSize(800, 600);
            frame.setVisible(true);
            // Both images are opened as one two-page document.
            viewer.showDocument(new String[] { red, blue });
        });
    }

    @AfterEach
    void close() throws Exception {
        Gui.run(() -> {
            // The GC timer is stopped so it does not outlive the frame.
            viewer.setGCTimerEnabled(false);
            frame.dispose();
        });
        // Page loads still queued run while the test's files exist.
        Gui.run(() -> { });
    }

    @Test
    void goesToPage2ZoomsInAndSavesItAsPng() throws Exception {
        File png = new File(dir, "page.png");
        Gui.run(() -> {
            // Next page, one zoom-in step and a PNG save of the current page: index 1 is the
            // second page and one step gives 1.1.
            viewer.command("SHOW_NEXT_PAGE_CMD");
            viewer.command("ZOOMIN_CMD");
            viewer.saveTo = png;
            viewer.command("SAVE_AS_PNG_CMD");
        });
        assertEquals(2, viewer.getPageCount());
        assertEquals(1, viewer.getDisplayedPageIndex());
        assertEquals(1.1, viewer.getCurrentUserSelectedZoom(), 1e-9);
        BufferedImage saved = ImageIO.read(png);
        // Taller than wide and blue at the centre shows the saved image is the blue page.
        assertTrue(saved.getHeight() > saved.getWidth());
        assertEquals(Color.blue.getRGB(), saved.getRGB(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    void zoomedPageImageHoldsTheWholePageAtThatZoom() throws Exception {
        BufferedImage halves = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = halves.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 100, 100);
        g.setColor(Color.blue);
        g.fillRect(100, 0, 100, 100);
        g.dispose();
        File png = new File(dir, "halves.png");
        ImageIO.write(halves, "png", png);
        Gui.run(() -> {
            viewer.showDocument(png.getPath());
            viewer.typeZoom("200%");
        });
        BufferedImage page = null;
        // Polls up to 50 times at 100 ms, about five seconds, because the page image arrives
        // later.
        for (int i = 0; i < 50 && page == null; i++) {
            Thread.sleep(100);
            page = (BufferedImage) Gui.edt(viewer::pageImage);
        }
        // At 200% the 200-pixel page is 400 wide; x 100 lies in the red half and x 300 in the blue
        // half, so the image holds the whole page.
        assertEquals(400, page.getWidth());
        assertEquals(Color.red.getRGB(), page.getRGB(100, 100));
        assertEquals(Color.blue.getRGB(), page.getRGB(300, 100));
    }

    @Test
    void pageTooSmallToDrawAtTheZoomShowsTheErrorOnce() throws Exception {
        String tiny = ExampleFiles.image(dir, "tiny.png", 1, 1, Color.red);
        Gui.run(() -> viewer.showDocument(tiny));
        for (int i = 0; i < 50 && Gui.edt(viewer::pageImage) == null; i++) {
            Thread.sleep(100);
        }
        Gui.run(() -> viewer.typeZoom("50%"));
        // At 50% a 1x1 page is too small to draw; Gui.showing returns the dialog that then shows,
        // expected titled Error.
        JDialog error = Gui.showing(JDialog.class);
        assertEquals("Error", error.getTitle());
        Gui.run(error::dispose);
        // Half a second later no other dialog is showing, so the error was raised once.
        Thread.sleep(500);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof JDialog && w.isShowing());
        }
    }

    @Test
    void zoomTextKeepsItsDecimalPointAndBmpIsWrittenAsBmp() throws Exception {
        File bmp = new File(dir, "page.bmp");
        Gui.run(() -> {
            // A malformed zoom is typed first; 37.5% must then give 0.375, keeping its decimal
            // point.
            viewer.typeZoom("50.0.0%");
            viewer.typeZoom("37.5%");
            viewer.saveTo = bmp;
            viewer.command("SAVE_AS_BMP_CMD");
        });
        assertEquals(0.375, viewer.getCurrentUserSelectedZoom(), 1e-9);
        byte[] head = Files.readAllBytes(bmp.toPath());
        // A BMP file starts with the bytes BM, so the format follows the command, not some other
        // writer.
        assertEquals("BM", new String(head, 0, 2, "ISO-8859-1"));
    }

    @Test
    void printsEachCopyOnceThePageAskedForAndTheRangeChosen() throws Exception {
        // Two copies of both pages without a dialog give four pages.
        String copies = ExampleFiles.printed(dir, () -> viewer.printPages(viewer.getPages(), false, 2));
        assertEquals(4, ExampleFiles.count(copies, "%%Page:"));

        viewer.printedPages.clear();
        // This call is expected to render only page index 1 for printing.
        ExampleFiles.printed(dir, () -> viewer.printPageIndex(true, 1, 1));
        assertEquals(Set.of(1), viewer.printedPages);

        viewer.printedPages.clear();
        viewer.printRange = "2";
        // The range text 2 prints one page, index 1, so the dialog's range counts from 1 while
        // indices count from 0.
        String range = ExampleFiles.printed(dir, () -> viewer.printPages(viewer.getPages(), true, 1));
        assertEquals(1, ExampleFiles.count(range, "%%Page:"));
        assertEquals(Set.of(1), viewer.printedPages);
    }

    @Test
    void anotherDocumentReplacesThePagesAndItsLocationIsListedOnce() throws Exception {
        String green = ExampleFiles.image(dir, "green.png", 100, 100, Color.green);
        Gui.run(() -> {
            // Showing the same file twice leaves one page, one child in the page view and one
            // history entry.
            viewer.showDocument(green);
            viewer.showDocument(green);
        });
        assertEquals(1, viewer.getPageCount());
        assertEquals(1, (int) Gui.edt(viewer::pageViewChildren));
        assertEquals(List.of(green), Gui.edt(viewer::history));
    }

    @Test
    void mainOpensSeveralFilesAsAListOfTheirNames() throws Exception {
        String red = new File(dir, "red.png").getPath();
        String blue = new File(dir, "blue.png").getPath();
        // main gets two paths; the frame titled Image Viewer is then found among all open frames.
        ImageViewer.main(new String[] { red, blue });
        Gui.run(() -> { });
        for (Frame f : Frame.getFrames()) {
            if ("Image Viewer".equals(f.getTitle()) && f.isShowing()) {
                ImageViewer main = (ImageViewer) ((JFrame) f).getContentPane().getComponent(0);
                Object source = Gui.edt(main::getDocumentSource);
                Gui.run(() -> {
                    main.setGCTimerEnabled(false);
                    f.dispose();
                });
                // Several files are expected to become a list of their names; the frame is
                // disposed before asserting so a failure leaves no window open.
                assertEquals(List.of(red, blue), source);
                return;
            }
        }
        throw new AssertionError("no viewer frame");
    }

    @Test
    void thumbnailsCheckFollowsTheToolbarButton() throws Exception {
        // The first toolbar press clears the menu item's check and the second sets it again, so
        // the item follows the toolbar.
        Gui.run(() -> viewer.toolbarCommand("THUMBNAILS_CMD"));
        assertFalse(viewer.thumbnailsChecked());
        Gui.run(() -> viewer.toolbarCommand("THUMBNAILS_CMD"));
        assertTrue(viewer.thumbnailsChecked());
    }
}
