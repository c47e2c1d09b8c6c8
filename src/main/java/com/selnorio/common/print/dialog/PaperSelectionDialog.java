package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.OkCancelButtonPane;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Page Setup dialog box. 
 * A customizable <code>java.awt.print.PageFormat</code> selection dialog
 */
public class PaperSelectionDialog extends JDialog
{
	protected PageComponent pageComponent;
	

    /**
     * Construct the dialog
     * @param owner Dialog owner
     * @param title Dialog title
     * @param modal true if the dialog is modal
     */
    public PaperSelectionDialog(Dialog owner, String title, boolean modal) {
        this(owner, title, modal, null);
    }
    
    /**
     * Construct the dialog
     * @param owner Dialog owner
     * @param title Dialog title
     * @param modal true if the dialog is modal
     * @param defaultMedia the default paper to be shown
     */
    public PaperSelectionDialog(Dialog owner, String title, boolean modal, MediaSizeName defaultMedia) {
        super(owner, title, modal);
        setupContentPane(owner, defaultMedia);
    }

    /**
     * Construct the dialog
     * @param owner Dialog owner
     * @param title Dialog title
     * @param modal true if the dialog is modal
     */
    public PaperSelectionDialog(Frame owner, String title, boolean modal) {
        this(owner, title, modal, null);
    }
   
    /**
     * Construct the dialog
     * @param owner Dialog owner
     * @param title Dialog title
     * @param modal true if the dialog is modal
     * @param defaultMedia the default paper to be shown
     */
    public PaperSelectionDialog(Frame owner, String title, boolean modal, MediaSizeName defaultMedia) {
        super(owner, title, modal);
        setupContentPane(owner, defaultMedia);
    }

    /**
     * Called from every constructor. It clears the content pane first, so the dialog holds only
     * the page component built here.
     */
    public void setupContentPane(Component owner, MediaSizeName defaultMedia) {
        // createPageComponent is overridable and runs during construction, so a subclass override
        // sees its own fields still at default values.
        pageComponent = createPageComponent(owner, defaultMedia);
        AtInsetsPanel insetPane = new AtInsetsPanel(new GridBagLayout());
        insetPane.setInsets(new Insets(5, 5, 5, 5));
        insetPane.add(pageComponent, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        Container c = getContentPane();
        c.removeAll();
        c.setLayout(new GridBagLayout());        
        c.add(insetPane, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // Sizes the dialog to the page component's preferred size before it is first shown.
        pack();
        // Both listeners go through pageComponent, so they must be added after it is assigned
        // above.
        addOkCancelActionListener();
        addWindowCloseListener();
    }   
    
    /**
     * Subclasses can override this to supply a customized PageComponent.
     */
    protected PageComponent createPageComponent(Component owner, MediaSizeName defaultMedia) {
        PageComponent paperComponent = new PageComponent(owner, defaultMedia);
        return paperComponent;
    }
    
    protected void addWindowCloseListener() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {                
                // Closing the window runs the button pane's cancel(), the same call the dialog
                // makes for Cancel.
                pageComponent.getOkCancelButtonPane().cancel();                
            }
        });
    }
    
    protected void addOkCancelActionListener() {
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Any action from the button pane hides the dialog, whether OK or Cancel.
                // showPageDialog reads which one it was afterwards.
                makeInvisible();
            }
        };                
        pageComponent.getOkCancelButtonPane().addActionListener(l);        
    }
    
    private void makeInvisible() {
        // setVisible is overridden to do nothing, so hiding must call hide(), which does not go
        // through setVisible.
        hide();
    }
    
    public void refresh() {
        pageComponent.refresh();
    }
    
    /**
     * get page component of this dialog
     * @return the page component
     */
    public PageComponent getPageComponent() {
        return pageComponent;
    }
    
    
    public boolean showPageDialog() {
        return showPageDialog(true);
    }
    /**
     * returns true if the user accepts the choice made in this modal dialog
     * @param visible whether the dialog is shown
     * @return true if the user accepts and false if the dialog is cancelled
     */    
    public boolean showPageDialog(boolean visible) {
        // reset the okPressed value
        OkCancelButtonPane okCancelButtonPane = pageComponent.getOkCancelButtonPane();
        // Clears the result of an earlier showing so that an old OK is not reported again.
        okCancelButtonPane.setOkPressed(false);
        
        // shows the dialog; blocks until it closes when modal
        super.setVisible(visible);
        
        // For a modal dialog this runs after the dialog is hidden. With visible false, or a
        // non-modal dialog, it is read right after the reset above.
        boolean okPressed = okCancelButtonPane.isOkPressed();        
        
        return okPressed;
    }
    
    // visibility is controlled through showPageDialog only
    public void setVisible(boolean visible) {
    }
    
    /**
     * get the selected paper
     * @return the selected paper
     */
    public AtMediaSizeObject getSelectedPaper() {
        PaperSelectionPane paperPane = pageComponent.getPaperSelectionPane();        
        AtMediaSizeObject mso = paperPane.getSelectedPaper();
        return mso;
    }
    
    /**
     * get the selected page format
     * @return the selected page format
     */
    public PageFormat getSelectedPageFormat() {
        PaperSelectionPane paperPane = pageComponent.getPaperSelectionPane();        
        PageFormat pf = paperPane.getSelectedPageFormat();
        return pf;
    }
    
    /**
     * get the range of selected pages in print
     * @return the selected page range
     */
    public int[] getSelectedPages() {
        RangeSelectionPane rangePane = pageComponent.getRangeSelectionPane();
        int[] rangeOfPages = rangePane.getRangeOfPages();
        return rangeOfPages;
    }
    
    /**
     * Test routine for <code>PaperSelectionDialog</code>
     */
    public static void main(String[] args) {
       
        // An invisible frame serves only as the owner and icon source for the dialog.
        JFrame dummy = new JFrame();
        dummy.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
        PaperSelectionDialog d = new PaperSelectionDialog(dummy, "Paper Selection", true);
        boolean accepted = d.showPageDialog(true);
        System.out.println("accepted=" + accepted);
        System.out.println("selected paper: " + d.getSelectedPaper());
        System.out.println("selected page format: " + MediaUtil.getDebugString(d.getSelectedPageFormat()));
        // Ends the JVM explicitly because the owner frame is never disposed.
        System.exit(0);
    }
}
