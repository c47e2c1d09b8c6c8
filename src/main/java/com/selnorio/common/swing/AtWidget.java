package com.selnorio.common.swing;

import com.selnorio.common.resource.AtConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Flat toolbar widget. Subclasses paint the content in paintForeground and size it through
 * getWidgetWidth and getWidgetHeight. A mouse press pushes it in; releasing the button over it
 * sends its action command to the action listeners, with the widget as source. With focus
 * enabled, Space or Enter does the same and a dotted box marks the focus.
 */
public class AtWidget extends JComponent {
    protected String actionCmd = "";
    protected Dimension pSize = new Dimension();
    protected boolean mousePressed = false;
    protected boolean mouseOver = false;
    protected boolean mouseEnabled = true;
    protected boolean focusEnabled = false;
    protected boolean selected = false;
    protected int widgetMargin = 6;

    public AtWidget() {
        super.setFont(UIManager.getFont("Label.font"));
        setFocusable(false);
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                mouseOver = true;
                repaint();
            }

            public void mouseExited(MouseEvent e) {
                mouseOver = false;
                mousePressed = false;
                repaint();
            }

            public void mousePressed(MouseEvent e) {
                if (!mouseEnabled || !isEnabled() || e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                mousePressed = true;
                if (focusEnabled) {
                    requestFocusInWindow();
                }
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                // Only a press that started here and ends here counts as a click.
                boolean click = mousePressed && contains(e.getPoint());
                mousePressed = false;
                repaint();
                if (click) {
                    fireActionPerformed(e.getModifiers());
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                int code = e.getKeyCode();
                if (isEnabled() && (code == KeyEvent.VK_SPACE || code == KeyEvent.VK_ENTER)) {
                    fireActionPerformed(e.getModifiers());
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                repaint();
            }

            public void focusLost(FocusEvent e) {
                repaint();
            }
        });
    }

    /**
     * With the mouse turned off the widget only shows its content: no push-in, no rollover, no
     * action on click.
     */
    public void setMouseEnaled(boolean enabled) {
        mouseEnabled = enabled;
        if (!enabled) {
            mousePressed = false;
            mouseOver = false;
        }
    }

    public int getWidgetMargin() {
        return widgetMargin;
    }

    /**
     * Width of the content plus the margin; the plain widget has only the margin.
     */
    public int getWidgetWidth() {
        return getWidgetMargin();
    }

    /**
     * Height of one line of the widget's font plus the margin.
     */
    public int getWidgetHeight() {
        return getFontMetrics(getFont()).getHeight() + getWidgetMargin();
    }

    protected void calculateWidgetSize() {
        pSize.width = getWidgetWidth();
        pSize.height = getWidgetHeight();
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        return new Dimension(pSize);
    }

    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        return new Dimension(pSize);
    }

    public Dimension getMaximumSize() {
        if (isMaximumSizeSet()) {
            return super.getMaximumSize();
        }
        return new Dimension(pSize);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public Color getSelectedForeground() {
        return AtConstants.SELECTION_FOREGROUND;
    }

    public void setActionCommand(String cmd) {
        actionCmd = cmd;
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * The widget takes the keyboard focus, and shows it, only when this is enabled.
     */
    public void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
        setFocusable(enabled);
    }

    protected void fireActionPerformed(int modifiers) {
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCmd,
                System.currentTimeMillis(), modifiers);
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(evt);
        }
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        try {
            int w = getWidth();
            int h = getHeight();
            if (selected) {
                g2d.setColor(AtConstants.SELECTION_BACKGROUND);
                g2d.fillRect(0, 0, w, h);
            } else if (isOpaque()) {
                g2d.setColor(getBackground());
                g2d.fillRect(0, 0, w, h);
            }
            // A flat look: the frame shows only under the mouse or while selected, sunken while
            // pressed or selected, raised otherwise.
            if (isEnabled() && (selected || (mouseEnabled && mouseOver))) {
                Color light = Color.white;
                Color dark = Color.gray;
                boolean sunken = selected || mousePressed;
                g2d.setColor(sunken ? dark : light);
                g2d.drawLine(0, 0, w - 1, 0);
                g2d.drawLine(0, 0, 0, h - 1);
                g2d.setColor(sunken ? light : dark);
                g2d.drawLine(0, h - 1, w - 1, h - 1);
                g2d.drawLine(w - 1, 0, w - 1, h - 1);
            }
            g2d.setFont(getFont());
            paintForeground(g2d);
            if (focusEnabled && hasFocus()) {
                paintFocus(g2d);
            }
        } finally {
            g2d.dispose();
        }
    }

    /**
     * Paints the content; the plain widget has none.
     */
    protected void paintForeground(Graphics2D g2d) {
    }

    public void paintFocus(Graphics2D g2d) {
        g2d.setColor(Color.darkGray);
        g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                new float[] {1f, 1f}, 0f));
        g2d.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
    }
}
