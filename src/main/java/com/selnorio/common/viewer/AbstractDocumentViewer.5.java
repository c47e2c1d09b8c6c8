/*
 * Builds the viewer's shared controls: a button and a menu item for each command, a zoom combo,
 * page and print fields, a location bar and several fixed toolbars. Each control is created with a
 * command name and the single controlActionListener, and the button and menu item for the same
 * command are registered together through cacheGroupControls under that name. Every control event
 * goes through controlActionListener to notifyControlActionClients, so subclasses handle all
 * commands in one place. The zoom combo has its own PercentComboActionListener instead. All
 * control fields stay null until createMenusAndButtons runs.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.ActionTextField;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtIntegerTypeDocument;
import com.selnorio.common.swing.AutoInputCombo;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Abstract base panel that owns the toolbar and menu widgets of a document viewer; a subclass has
 * to call createMenusAndButtons before it lays out or touches any of these fields.
 */
public abstract class AbstractDocumentViewer extends JPanel
implements WebDocAttributes,PrintAttributes,ViewerControlCommands{

    //control buttons
   
    protected AutoInputCombo locationCombo;
    /**
     * Sits at the right end of locationBar and shares OPEN_FROM_URL_CMD with locationMenuItem and
     * the location combo.
     */
    protected AtImageCellWidget    locationButton;
    protected AtImageCellWidget    editUrlListButton;
   
    /**
     * Each widget below is paired with a menu item under one command name; toggle-style widgets
     * get JCheckBoxMenuItem partners, plain ones get JMenuItem partners.
     */
    protected AtImageCellWidget    fileOpen;
    protected AtImageCellWidget    thumbnails;
    protected AtImageCellWidget    goToFirstPage;
    protected AtImageCellWidget    next;
    protected AtImageCellWidget    previous;
    protected AtImageCellWidget    goToLastPage;
    protected AtImageCellWidget    zoomin;
    protected AtImageCellWidget    zoomout;
    protected AtImageCellWidget    hundreadPercentView;
    protected AtImageCellWidget    singlePageLayout;
    protected AtImageCellWidget    continousPageLayout;
    protected AtImageCellWidget    print;
    protected AtImageCellWidget    pdf;
    protected AtImageCellWidget    png;
    protected AtImageCellWidget    jpeg;
    protected AtImageCellWidget    bmp;
    protected AtImageCellWidget    help;
    protected AtImageCellWidget    close;
    protected AtImageCellWidget    rotateClockwiseButton;
    protected AtImageCellWidget    rotateAntiClockwiseButton;
    protected AtImageCellWidget    fitToWidthButton;
    protected AtImageCellWidget    fitToHeightButton;
    protected AtImageCellWidget    fitToPageButton;

    //menu header
    protected JMenuBar   menuBar;
    /**
     * The three top-level menus are filled in createMenusAndButtons; viewMenu holds navigation,
     * rotation, fit, zoom and layout items.
     */
    protected JMenu      fileMenu;
    protected JMenu      viewMenu;
    protected JMenu      helpMenu;
    //menu items
    protected JMenuItem  fitToWidthMenu;
    protected JMenuItem  fitToHeightMenu;
    protected JMenuItem  fitToPageMenu;
    protected JMenuItem  rotateClockwiseMenu;
    protected JMenuItem  rotateAnticlockwiseMenu;
    protected JMenuItem  locationMenuItem;
    protected JMenuItem  fileOpenMenuItem;
    protected JMenuItem  thumbnailsMenuItem;
    protected JMenuItem  nextMenuItem;
    protected JMenuItem  previousMenuItem;
    protected JMenuItem  goToFirstPageMenuItem;
    protected JMenuItem  goToLastPageMenuItem;
    protected JMenuItem  zoominMenuItem;
    protected JMenuItem  zoomoutMenuItem;
    protected JMenuItem  hundreadPercentViewMenuItem;
    protected JMenuItem  singlePageLayoutMi;
    protected JMenuItem  continousPageLayoutMi;

    protected JMenuItem  printMenuItem;
    protected JMenuItem  pdfMenuItem;
    protected JMenuItem  pngMenuItem;
    protected JMenuItem  jpegMenuItem;
    protected JMenuItem  bmpMenuItem;
    protected JMenuItem  helpMenuItem;
    protected JMenuItem  aboutMenuItem;
    protected JMenuItem  proxyMenuItem;
    protected JMenuItem  closeMenuItem;
    protected JMenuItem  editUrlListMenuItem;

   
    //extra text field
    protected JTextField  printField;
    //bars
    protected JToolBar locationBar;
    protected JToolBar fileToolBar;
    protected JToolBar thumbnailsBar;
    protected JToolBar browseBar;
    protected JToolBar pageLayoutBar;
    protected JToolBar zoomBar;
    protected JToolBar printBar;
    protected JToolBar rotateBar;
    /**
     * Editable combo that fires ZOOM_CHANGE_CMD to its own listener rather than to
     * controlActionListener.
     */
    protected JComboBox  percentCombo;
    /**
     * Precondition: must be assigned before createMenusAndButtons runs, because percentCombo is
     * built from this array at that point.
     */
    protected KeyValueObject[]  percentValues;
    /**
     * Three-column field in browseBar; pressing Enter in it is wired to GO_TO_A_PAGE_CMD.
     */
    protected JTextField pageField;
    /**
     * Starts as "/0   " and sits right after pageField in browseBar; the trailing spaces pad the
     * gap before the next toolbar.
     */
    protected JLabel totalPageLabel=new JLabel("/0   "){
        // Every font request is turned into the plain style, so the label stays non-bold even if a
        // font with another style is set on it later.
        public Font getFont() {
            Font f=super.getFont();
            // Component.getFont can return null when no font is set and the label has no parent
            // yet, so the derive step is skipped in that case.
            if(f!=null){
                f=f.deriveFont(Font.PLAIN);
                }
            return f;
        }
    };
    protected JLabel urlAddressLabel;
    // action listener attached to all the controls of doc browser
    ActionListener  controlActionListener=new ActionListener(){
        // One listener instance is shared by every button, menu item and Enter-key field created
        // below, so all command dispatch flows through one method.
        public void actionPerformed(ActionEvent e){
            // The outer-class qualifier is needed because a bare call would resolve against the
            // anonymous listener.
            AbstractDocumentViewer.this.notifyControlActionClients(e);
        }
    };
    /**
     * Created in the field initializer so it already exists when createMenusAndButtons passes it
     * to a new AutoInputCombo.
     */
    protected DefaultComboBoxModel locationComboModel=new DefaultComboBoxModel<>();

    /**
     * Alias for this, passed as the owner component to AutoInputCombo and ActionTextField.
     */
    protected AbstractDocumentViewer viewPane=this;

     /**
      * pageCount only feeds the initial printField text; for 12 pages the field ends in 12, and
      * for 0 pages it ends in 0. Calling this again replaces every control, but a locationCombo
      * that already exists is kept.
      */
     protected void createMenusAndButtons(int pageCount){
      
  // Short alias so each factory call below gets the same shared listener.
  ActionListener l=controlActionListener;
        
      //make relevent button,menu items and register them to a command name
    fitToWidthButton =createFlatToggleButton("FIT_TO_WIDTH_CMD",AtImageList.IMAGE_LIST.FIT_TO_WIDTH,l);
    // Fit-to-width is a toggle, so its menu partner is a check box item that can show a selected
    // state.
    fitToWidthMenu=new JCheckBoxMenuItem(createMenuAction("FIT_TO_WIDTH_CMD",AtImageList.IMAGE_LIST.FIT_TO_WIDTH,l));
    // The command string is the key tying the two controls together; a new command needs the same
    // string in the factory call, the menu action and this registration.
    cacheGroupControls("FIT_TO_WIDTH_CMD",new Component[]{fitToWidthButton,fitToWidthMenu});

    fitToHeightButton=createFlatToggleButton("FIT_TO_HEIGHT_CMD",AtImageList.IMAGE_LIST.FIT_TO_HEIGHT,l);
    fitToHeightMenu=new JCheckBoxMenuItem(createMenuAction("FIT_TO_HEIGHT_CMD",AtImageList.IMAGE_LIST.FIT_TO_HEIGHT,l));
    cacheGroupControls("FIT_TO_HEIGHT_CMD",new Component[]{fitToHeightButton,fitToHeightMenu});

    // The command is FIT_TO_WINDOW_CMD even though the field and image are named for fitting the
    // page; code that handles this command must use that string.
    fitToPageButton=createFlatToggleButton("FIT_TO_WINDOW_CMD",AtImageList.IMAGE_LIST.FIT_TO_PAGE,l);
    fitToPageMenu=new JCheckBoxMenuItem(createMenuAction("FIT_TO_WINDOW_CMD",AtImageList.IMAGE_LIST.FIT_TO_PAGE,l));
    cacheGroupControls("FIT_TO_WINDOW_CMD",new Component[]{fitToPageButton,fitToPageMenu});

    // Rotation is a one-shot action, so it uses a plain flat button and a plain menu item instead
    // of toggle and check box controls.
    rotateClockwiseButton=createFlatButton("ROTATE_PAGE_CLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE,l);
    rotateClockwiseMenu=new JMenuItem(createMenuAction("ROTATE_PAGE_CLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE,l));
    cacheGroupControls("ROTATE_PAGE_CLOCKWISE_CMD",new Component[]{rotateClockwiseButton,rotateClockwiseMenu});

    rotateAntiClockwiseButton=createFlatButton("ROTATE_PAGE_ANTICLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE,l);
    rotateAnticlockwiseMenu=new JMenuItem(createMenuAction("ROTATE_PAGE_ANTICLOCKWISE_CMD",AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE,l));
    cacheGroupControls("ROTATE_PAGE_ANTICLOCKWISE_CMD",new Component[]{rotateAntiClockwiseButton,rotateAnticlockwiseMenu});

    // The same command is also given to locationCombo below, so the go button, menu item and combo
    // all request a URL open the same way.
    locationButton=createFlatButton("OPEN_FROM_URL_CMD",AtImageList.IMAGE_LIST.GO_LIGHT_GREEN,l);
    locationMenuItem =new JMenuItem(createMenuAction("OPEN_FROM_URL_CMD",AtImageList.IMAGE_LIST.GO_LIGHT_GREEN,l));
    cacheGroupControls("OPEN_FROM_URL_CMD",new Component[]{locationButton,locationMenuItem});

    editUrlListButton=createFlatButton("EDIT_DOCUMENT_HISTORY_CMD",AtImageList.IMAGE_LIST.EDIT_ICON,l);
    editUrlListMenuItem=new JMenuItem(createMenuAction("EDIT_DOCUMENT_HISTORY_CMD",AtImageList.IMAGE_LIST.EDIT_ICON,l));
    cacheGroupControls("EDIT_DOCUMENT_HISTORY_CMD",new Component[]{editUrlListButton,editUrlListMenuItem});

    fileOpen =createFlatButton("OPEN_LOCAL_DOCUMENT_CMD",AtImageList.IMAGE_LIST.OPEN_16,l);
    fileOpenMenuItem=new JMenuItem(createMenuAction("OPEN_LOCAL_DOCUMENT_CMD",AtImageList.IMAGE_LIST.OPEN_16,l));
    cacheGroupControls("OPEN_LOCAL_DOCUMENT_CMD",new Component[]{fileOpen,fileOpenMenuItem});

    // The toolbar widget is a plain flat button, while its menu partner is a check box item.
    thumbnails =createFlatButton("THUMBNAILS_CMD" ,AtImageList.IMAGE_LIST.THUMBNAILS,l);
    thumbnailsMenuItem =new JCheckBoxMenuItem(createMenuAction("THUMBNAILS_CMD",AtImageList.IMAGE_LIST.THUMBNAILS,l));
        // The thumbnails check box starts selected.
        thumbnailsMenuItem.setSelected(true);
        cacheGroupControls("THUMBNAILS_CMD",new Component[]{thumbnails,thumbnailsMenuItem});

        next =createFlatButton("SHOW_NEXT_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_ARROW_16,l);
        nextMenuItem=new JMenuItem(createMenuAction("SHOW_NEXT_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_ARROW_16,l));
        cacheGroupControls("SHOW_NEXT_PAGE_CMD",new Component[]{next,nextMenuItem});

        previous =createFlatButton("SHOW_PREVIOUS_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_ARROW_16,l);
    previousMenuItem=new JMenuItem(createMenuAction("SHOW_PREVIOUS_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_ARROW_16,l));
    cacheGroupControls("SHOW_PREVIOUS_PAGE_CMD",new Component[]{previous,previousMenuItem});

        zoomin =createFlatButton("ZOOMIN_CMD",AtImageList.IMAGE_LIST.ZOOMIN,l);
        zoominMenuItem=new JMenuItem(createMenuAction("ZOOMIN_CMD",AtImageList.IMAGE_LIST.ZOOMIN,l));
        cacheGroupControls("ZOOMIN_CMD",new Component[]{zoomin,zoominMenuItem});

        zoomout =createFlatButton("ZOOMOUT_CMD",AtImageList.IMAGE_LIST.ZOOMOUT,l);
        zoomoutMenuItem=new JMenuItem(createMenuAction("ZOOMOUT_CMD",AtImageList.IMAGE_LIST.ZOOMOUT,l));
        cacheGroupControls("ZOOMOUT_CMD",new Component[]{zoomout,zoomoutMenuItem});

        goToFirstPage =createFlatButton("GO_FIRST_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16,l);
        goToFirstPageMenuItem=new JMenuItem(createMenuAction("GO_FIRST_PAGE_CMD",AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16,l));
    cacheGroupControls("GO_FIRST_PAGE_CMD",new Component[]{goToFirstPage,goToFirstPageMenuItem});

        goToLastPage =createFlatButton("GO_LAST_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16,l);
        goToLastPageMenuItem=new JMenuItem(createMenuAction("GO_LAST_PAGE_CMD",AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16,l));
    cacheGroupControls("GO_LAST_PAGE_CMD",new Component[]{goToLastPage,goToLastPageMenuItem});

    // The 100 percent view is a toggle, placed next to percentCombo in zoomBar.
    hundreadPercentView =createFlatToggleButton("HUNDREAD_PERCENT_CMD",AtImageList.IMAGE_LIST.HUNDREAD_PERCENT,l);
    hundreadPercentViewMenuItem=new JCheckBoxMenuItem(createMenuAction("HUNDREAD_PERCENT_CMD",AtImageList.IMAGE_LIST.HUNDREAD_PERCENT,l));
        cacheGroupControls("HUNDREAD_PERCENT_CMD",new Component[]{hundreadPercentView,hundreadPercentViewMenuItem});

    singlePageLayout =createFlatToggleButton("SINGLE_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT,l);
    singlePageLayoutMi=new JCheckBoxMenuItem(createMenuAction("SINGLE_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT,l));
        cacheGroupControls("SINGLE_PAGE_LAYOUT_CMD",new Component[]{singlePageLayout,singlePageLayoutMi});

    //by default continuous layout is enabled
    continousPageLayout =createFlatToggleButton("CONTINOUS_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT,l);
    continousPageLayoutMi=new JCheckBoxMenuItem(createMenuAction("CONTINOUS_PAGE_LAYOUT_CMD",AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT,l));
        // Continuous layout is the starting mode, so only this layout check box is preselected and
        // singlePageLayoutMi starts cleared.
        continousPageLayoutMi.setSelected(true);
        cacheGroupControls("CONTINOUS_PAGE_LAYOUT_CMD",new Component[]{continousPageLayout,continousPageLayoutMi});

        print =createFlatButton("PRINT_CMD",AtImageList.IMAGE_LIST.PRINT,l);
        printMenuItem=new JMenuItem(createMenuAction("PRINT_CMD",AtImageList.IMAGE_LIST.PRINT,l));
    cacheGroupControls("PRINT_CMD",new Component[]{print,printMenuItem});

        pdf =createFlatButton("SAVE_AS_PDF_CMD",AtImageList.IMAGE_LIST.PDF,l);
        pdfMenuItem=new JMenuItem(createMenuAction("SAVE_AS_PDF_CMD",AtImageList.IMAGE_LIST.PDF,l));
    cacheGroupControls("SAVE_AS_PDF_CMD",new Component[]{pdf,pdfMenuItem});

        png =createFlatButton("SAVE_AS_PNG_CMD",AtImageList.IMAGE_LIST.PNG,l);
        pngMenuItem=new JMenuItem(createMenuAction("SAVE_AS_PNG_CMD",AtImageList.IMAGE_LIST.PNG,l));
    cacheGroupControls("SAVE_AS_PNG_CMD",new Component[]{png,pngMenuItem});

        jpeg =createFlatButton("SAVE_AS_JPEG_CMD",AtImageList.IMAGE_LIST.JPEG,l);
        jpegMenuItem=new JMenuItem(createMenuAction("SAVE_AS_JPEG_CMD",AtImageList.IMAGE_LIST.JPEG,l));
    cacheGroupControls("SAVE_AS_JPEG_CMD",new Component[]{jpeg,jpegMenuItem});

        // The BMP command is paired with the INSERT_ICON image.
        bmp =createFlatButton("SAVE_AS_BMP_CMD",AtImageList.IMAGE_LIST.INSERT_ICON,l);
        bmpMenuItem=new JMenuItem(createMenuAction("SAVE_AS_BMP_CMD",AtImageList.IMAGE_LIST.INSERT_ICON,l));
    cacheGroupControls("SAVE_AS_BMP_CMD",new Component[]{bmp,bmpMenuItem});

        help =createFlatButton("SHOW_HELP_CMD",AtImageList.IMAGE_LIST.HELP,l);
        helpMenuItem=new JMenuItem(createMenuAction("SHOW_HELP_CMD",AtImageList.IMAGE_LIST.HELP,l));
    cacheGroupControls("SHOW_HELP_CMD",new Component[]{help,helpMenuItem});

        // The about and proxy commands have no toolbar button and no icon, so each group holds a
        // single menu item.
        aboutMenuItem =new JMenuItem(createMenuAction("ABOUT_CMD",null,l));
        cacheGroupControls("ABOUT_CMD",new Component[]{aboutMenuItem});

        proxyMenuItem =new JMenuItem(createMenuAction("PROXY_SETTINGS_CMD",null,l));
        cacheGroupControls("PROXY_SETTINGS_CMD",new Component[]{proxyMenuItem});

        close=createFlatButton("CLOSE_DOCUMENT_CMD",AtImageList.IMAGE_LIST.CLOSE_X,l);
        closeMenuItem =new JMenuItem(createMenuAction("CLOSE_DOCUMENT_CMD",AtImageList.IMAGE_LIST.CLOSE_X,l));
    cacheGroupControls("CLOSE_DOCUMENT_CMD",new Component[]{close,closeMenuItem});

    // Menu titles and mnemonics come from AtCommonResource keys, so changing a label means editing
    // the resource, not this code.
    fileMenu=new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("FILE_MENU"));
        fileMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("FILE_MENU"));
        viewMenu=new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("VIEW_MENU"));
        viewMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("VIEW_MENU"));
        helpMenu=new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("HELP_MENU"));
        helpMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("HELP_MENU"));
        // The bar order here is the left-to-right order File, View, Help.
        menuBar=new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(viewMenu);
        menuBar.add(helpMenu);
    // The file menu has separators that group open, history editing, print, the four save-as
    // formats, and close.
    fileMenu.add(fileOpenMenuItem);
    fileMenu.add(locationMenuItem);
        fileMenu.addSeparator();
    fileMenu.add(editUrlListMenuItem);
    fileMenu.addSeparator();
        fileMenu.add(printMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(pdfMenuItem);
        fileMenu.add(pngMenuItem);
        fileMenu.add(jpegMenuItem);
        fileMenu.add(bmpMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(closeMenuItem);

    // The view menu puts thumbnails first, then page navigation, then rotation and fit, then zoom
    // and layout.
    viewMenu.add(thumbnailsMenuItem);
    viewMenu.addSeparator();
    viewMenu.add(goToFirstPageMenuItem);
    viewMenu.add(previousMenuItem);
    viewMenu.add(nextMenuItem);
    viewMenu.add(goToLastPageMenuItem);
    viewMenu.addSeparator();
        viewMenu.add(rotateClockwiseMenu);
        viewMenu.add(rotateAnticlockwiseMenu);
        viewMenu.add(fitToWidthMenu);
        viewMenu.add(fitToHeightMenu);
        viewMenu.add(fitToPageMenu);
    viewMenu.addSeparator();
        viewMenu.add(zoominMenuItem);
        viewMenu.add(zoomoutMenuItem);
        viewMenu.add(hundreadPercentViewMenuItem);
        viewMenu.add(singlePageLayoutMi);
        viewMenu.add(continousPageLayoutMi);

    // Proxy settings live under the help menu together with about.
    helpMenu.add(proxyMenuItem);
    helpMenu.add(aboutMenuItem);

        percentCombo=new JComboBox(percentValues);
        // Editable, so a typed percentage reaches the listener as well as a picked entry.
        percentCombo.setEditable(true);
        percentCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("Select_or_type_the_required_zoom_in_percent"));
       
        percentCombo.setActionCommand("ZOOM_CHANGE_CMD");
        // A separate listener is used here, so ZOOM_CHANGE_CMD never passes through
        // controlActionListener.
        PercentComboActionListener zoomComboListener=new PercentComboActionListener();  // customize for zoomcombo
    percentCombo.addActionListener(zoomComboListener);

    // Built only when null, so a subclass or an earlier call can supply its own combo; it gets the
    // shared model, listener and OPEN_FROM_URL_CMD.
    if(locationCombo==null){
      locationCombo=new AutoInputCombo(locationComboModel,l,"OPEN_FROM_URL_CMD",
                               viewPane);
          locationCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("OPEN_URL_DOCUMENT_FROM_WEB_TOOLTIP"));
    }
    pageField=new JTextField(3);
    // Replaces the field's default document with AtIntegerTypeDocument.
    pageField.setDocument(new AtIntegerTypeDocument());

    printField=new JTextField(6);
    // Initial print range text is the ONE_DASH resource text followed by the page count.
    printField.setText(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(pageCount).toString());

    // group the items
        fileToolBar=new JToolBar("fileToolBar");
        // Each toolbar uses a LEADING FlowLayout with zero gaps and is not floatable, so the bars
        // keep a fixed layout inside the panel.
        fileToolBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        fileToolBar.setFloatable(false);
        // Matte widths are top, left, bottom, right; this bar draws a one-pixel divider on its
        // right in a darker shade of its own background.
        fileToolBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,fileToolBar.getBackground().darker()));

        fileToolBar.add(fileOpen);
        fileToolBar.add(editUrlListButton);

        thumbnailsBar=new JToolBar("thumbnailsToolBar");
        thumbnailsBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        thumbnailsBar.setFloatable(false);
        // The thumbnails, browse and page-layout bars draw their divider on the left instead.
        thumbnailsBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,thumbnailsBar.getBackground().darker()));

        thumbnailsBar.add(thumbnails);

        browseBar=new JToolBar("browseToolBar");
        browseBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        browseBar.setFloatable(false);
        browseBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,browseBar.getBackground().darker()));
        browseBar.add(goToFirstPage);
        browseBar.add(previous);
        browseBar.add(next);
        browseBar.add(goToLastPage);
        browseBar.add(pageField);
        // Page navigation reads first, previous, next, last, then the page number field and the
        // total count label.
        browseBar.add(totalPageLabel);

        printBar=new JToolBar("printToolBar");
        printBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        printBar.setFloatable(false);
        // The print bar has dividers on both sides, and printField comes before the print and save
        // buttons.
        printBar.setBorder(BorderFactory.createMatteBorder(0,1,0,1,printBar.getBackground().darker()));
        printBar.addSeparator();
        printBar.add(printField);
        printBar.add(print);
        printBar.add(pdf);
        printBar.add(png);
        printBar.add(jpeg);
        printBar.add(bmp);

        rotateBar=new JToolBar("rotateToolBar");
        rotateBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        rotateBar.setFloatable(false);
        // Rotation and the three fit toggles share this bar, with a divider on its right.
        rotateBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,rotateBar.getBackground().darker()));
        rotateBar.add(rotateClockwiseButton);
        rotateBar.add(rotateAntiClockwiseButton);
    rotateBar.add(fitToWidthButton);
        rotateBar.add(fitToHeightButton);
        rotateBar.add(fitToPageButton);

        zoomBar=new JToolBar("zoomToolBar");
        zoomBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        zoomBar.setFloatable(false);
        // All widths are zero here, so the zoom bar draws no divider.
        zoomBar.setBorder(BorderFactory.createMatteBorder(0,0,0,0,zoomBar.getBackground().darker()));
        zoomBar.add(zoomout);
        zoomBar.add(zoomin);
        zoomBar.add(percentCombo);
        zoomBar.add(hundreadPercentView);

        pageLayoutBar=new JToolBar("pageLayoutToolBar");
        pageLayoutBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
        pageLayoutBar.setFloatable(false);
        pageLayoutBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,pageLayoutBar.getBackground().darker()));
        pageLayoutBar.add(singlePageLayout);
        pageLayoutBar.add(continousPageLayout);

    locationBar=new JToolBar("locationBar");
        // A GridBagLayout is used instead of FlowLayout so the combo can stretch across the bar.
        locationBar.setLayout(new GridBagLayout());
    locationBar.setFloatable(false);
    urlAddressLabel=new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("URL_COLON"));

    // The label and button have weightx 0 and keep their preferred width, with two pixels of inset
    // padding.
    locationBar.add(urlAddressLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(0,2,0,2),0,0));
    // weightx 1.0 makes the combo in column 1 take all extra horizontal space.
    locationBar.add(locationCombo,new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(0,0,0,2),0,0));
    locationBar.add(locationButton,new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(0,0,0,2),0,0));

    //enable enter key for  printField,pageField actions
    new ActionTextField(l,printField,"PRINT_CMD",viewPane);
    // Both fields are wrapped with the shared listener, so Enter in printField sends PRINT_CMD and
    // Enter in pageField sends GO_TO_A_PAGE_CMD through the same dispatch as the buttons.
    new ActionTextField(l,pageField,"GO_TO_A_PAGE_CMD",viewPane);

    }
       }
