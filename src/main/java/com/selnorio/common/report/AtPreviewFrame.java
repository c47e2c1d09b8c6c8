/*
 * Places a ReportPreviewPane in its own JFrame, with the small icon from AtImageList, sized to the
 * pane's default view size. Closing the window runs the pane's destroy() and then hides and
 * disposes the frame. show and setVisible act on the frame rather than on the pane.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.common.resource.AtImageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class AtPreviewFrame extends ReportPreviewPane {
    protected Component owner;

    private JFrame frame;

    public JFrame getFrame() {
        return frame;
    }

    public AtPreviewFrame(AbstractReportPage[] pages, String title, AbstractReportPrinter printer) {
        super(pages, printer);
        this.frame = new JFrame(title);
        this.frame.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
        initWindow();
    }

    public AtPreviewFrame(Component owner,AbstractReportPage[]pages,String title,AbstractReportPrinter printer)
    {
        super(pages,printer);
        this.owner = owner;
        this.frame = new JFrame(title);
        this.frame.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
        initWindow();
    }

    @SuppressWarnings("deprecation")
    protected void initWindow() {
        Container container = frame.getContentPane();

        container.setLayout(new BorderLayout(0, 0));
        container.add(this, BorderLayout.CENTER);

        Dimension defaultViewSize = getDefaultViewSize();
        frame.setSize(defaultViewSize);
        // Closing is left to the listener below, so destroy() runs before the frame is disposed
        // instead of the frame closing on its own.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    destroy();
                    frame.setVisible(false);
                    frame.dispose();
                }
            });
    }

    /**
     * Overrides the pane's own visibility: the call shows or hides the whole window, and the pane
     * itself is left as it is.
     */
    public void setVisible(boolean visible) {
    	frame.setVisible(visible);
    }

    public void show() {
    	frame.show();
    }


}
