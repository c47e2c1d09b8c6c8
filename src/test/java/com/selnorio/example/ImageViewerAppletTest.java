/*
 * Hosts ImageViewerApplet in a frame with applet parameters, then checks that the viewer loaded
 * both DOCUMENT pages, kept that string as its source and hands the PASSWORD out through its
 * password provider. It then clicks the silent-print control named in VIEWER_CONTROLS and checks
 * the PostScript written and the job status. user.home points at the temporary directory during
 * the test and is restored in finally, where the frame is also disposed.
 */
package com.selnorio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.selnorio.common.Gui;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.viewer.AbstractDocumentViewer;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageViewerAppletTest {

    @TempDir
    File dir;

    @Test
    void viewerShowsTheDocumentParametersPagesHandsOnItsPasswordAndSilentlyPrintsThem() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.getPath());
        Map<String, String> params = new HashMap<>();
        params.put("DOCUMENT", "[" + ExampleFiles.image(dir, "red.png", 200, 100, Color.red) + "]["
                + ExampleFiles.image(dir, "blue.png", 100, 200, Color.blue) + "]");
        params.put("VIEWER_CONTROLS", "NEXT_PAGE_BUTTON, SILENT_PRINT_BUTTON");
        params.put("PASSWORD", "secret14");
        ImageViewerApplet applet = new ImageViewerApplet();
        JFrame frame = Gui.edt(() -> new AppletHost(applet, params).show("applet"));
        try {
            // Lets the GUI work queued by showing the applet finish before the viewer is read.
            Gui.run(() -> { });
            AbstractDocumentViewer viewer = applet.getTarget().getViewPane();
            assertEquals(2, (int) Gui.edt(viewer::getPageCount));
            assertEquals(params.get("DOCUMENT"), viewer.getDocumentSource());
            DefaultPasswordProvider password = (DefaultPasswordProvider) viewer.getPasswordProvider();
            // A five-second preemptive timeout makes a provider that blocks fail the test instead
            // of hanging it.
            assertEquals("secret14", assertTimeoutPreemptively(Duration.ofSeconds(5), password::getPassword));

            JComponent print = viewer.getViewerControl("SILENT_PRINT_BUTTON");
            String ps = ExampleFiles.printed(dir, () -> {
                try {
                    Gui.run(() -> {
                        // A press and a release at one spot with button 1 are dispatched straight
                        // to the control, as a real click would deliver them.
                        print.dispatchEvent(new MouseEvent(print, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
                        print.dispatchEvent(new MouseEvent(print, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
                    });
                } catch (Exception e) {
                    // Runnable cannot throw the checked exceptions Gui.run may raise, so they are
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            });
            assertEquals(2, ExampleFiles.count(ps, "%%Page:"));
            assertEquals("SUCCESS", applet.getTarget().getWebContext().getWebDoc().getStringAttribute("JOB_STATUS"));
            // The GC timer is stopped before the frame is disposed in finally.
            Gui.run(() -> viewer.setGCTimerEnabled(false));
        } finally {
            Gui.run(frame::dispose);
            System.setProperty("user.home", home);
        }
    }
}
