package com.selnorio.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * What the dialog tests share: work on the event thread, wait for a window, find a button, a
 * text area of numbered lines.
 */
public final class Gui {
    private Gui() {
    }

    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
        return ref.get();
    }

    /** A text area of n lines, "Line 1 of the text" and so on. */
    public static JTextArea lines(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            sb.append("Line ").append(i).append(" of the text\n");
        }
        return new JTextArea(sb.toString());
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits up to ten seconds for a showing window of the given class. */
    public static <W extends Window> W showing(Class<W> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The first button below c whose text or action command is the given one. */
    public static AbstractButton button(Container c, String textOrCommand) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                AbstractButton b = (AbstractButton) k;
                if (textOrCommand.equals(b.getText()) || textOrCommand.equals(b.getActionCommand())) {
                    return b;
                }
            }
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, textOrCommand);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
