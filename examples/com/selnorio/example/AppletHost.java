/*
 * Lets an applet run from the command line as if it sat on a web page. The constructor copies the
 * parameters into a case-insensitive map, sets the document base to the working folder and
 * installs this object as the applet's stub. The same object also serves as the applet's context.
 * show places the applet in a frame and drives init, start, stop and destroy. main parses the
 * arguments with parseArgs before it builds the host and frame on the Swing event thread.
 */
package com.selnorio.example;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * What a browser does for an applet, in a frame: it gives the applet its parameters (named
 * without regard to case) and a context that prints the pages and statuses the applet asks for,
 * then calls init and start. main hosts an ImageViewerApplet with the NAME=VALUE arguments.
 */
public class AppletHost implements AppletStub, AppletContext {

    protected final Applet applet;
    /**
     * With CASE_INSENSITIVE_ORDER, getParameter("document") finds a value stored under "DOCUMENT",
     * and a second key that differs only in case replaces the first one's value.
     */
    protected final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * A HashMap, so stream keys keep their case, and a second setStream with the same key replaces
     * the earlier stream.
     */
    protected final Map<String, InputStream> streams = new HashMap<String, InputStream>();
    /**
     * A file URL of the working folder, returned as both the document base and the code base.
     */
    protected URL documentBase;

    public AppletHost(Applet applet, Map<String, String> params) {
        this.applet = applet;
        // Copying into this map makes lookups ignore case even when the caller's map does not.
        this.params.putAll(params);
        try {
            // getAbsoluteFile resolves "." against the working folder before it becomes a URL; a
            // MalformedURLException is rethrown unchecked, so construction fails.
            documentBase = new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        // From here on, this object answers the applet's getParameter, getDocumentBase and
        // getAppletContext calls.
        applet.setStub(this);
    }

    /**
     * Shows the applet in a frame and runs init and start; closing the frame stops and destroys it.
     */
    public JFrame show(String title) {
        final JFrame frame = new JFrame(title);
        // DISPOSE_ON_CLOSE makes closing fire windowClosed, the event both this listener and
        // main's listener react to.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                applet.stop();
                applet.destroy();
            }
        });
        frame.getContentPane().add(applet);
        // The size stays fixed, because appletResize below ignores every request.
        frame.setSize(900, 700);
        frame.setVisible(true);
        // init and start run only after the frame is visible; validate then lays out whatever
        // components they added.
        applet.init();
        applet.start();
        frame.validate();
        return frame;
    }

    public boolean isActive() {
        // Always reports active, even after windowClosed has stopped the applet.
        return true;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return documentBase;
    }

    public String getParameter(String name) {
        // Returns null for a name that was not passed; the case of the name does not matter.
        return params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        // No audio support: every caller gets null.
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        // Finds nothing by name, not even the hosted applet; getApplets lists only that applet.
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        // Pages and statuses are printed to standard output, never opened or shown.
        System.out.println("showDocument " + url);
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " (" + target + ")");
    }

    public void showStatus(String status) {
        System.out.println("status " + status);
    }

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }

    /**
     * The NAME=VALUE arguments as a map; an argument without '=' is refused.
     */
    public static Map<String, String> parseArgs(String[] args) {
        // Uses the same ordering as params, so "doc=a" followed by "DOC=b" leaves one entry with
        // the value b.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            // eq is -1 when there is no '=' and 0 for an empty name ("=x"), and both are refused.
            // "A=" gives an empty value, and "A=b=c" maps A to "b=c" because only the first '='
            // splits.
            if (eq <= 0) {
                throw new IllegalArgumentException("Not NAME=VALUE: " + args[i]);
            }
            map.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        return map;
    }

    /**
     * Hosts the image viewer applet with the parameters given, e.g. DOCUMENT=page1.png.
     */
    public static void main(String[] args) {
        // Parsing runs on the main thread, so a bad argument throws there and no frame opens.
        final Map<String, String> params = parseArgs(args);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new AppletHost(new ImageViewerApplet(), params).show("Image Viewer Applet");
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        // Closing the frame ends the program; show's own listener stops and
                        // destroys the applet on the same event.
                        System.exit(0);
                    }
                });
            }
        });
    }
}
