/*
 * Abstract Swing panel that holds the shared controls of a paged document viewer: toolbar buttons,
 * menu items, toolbars, a left tab of thumbnails beside the page view in a split pane, and a
 * status bar. The fields start out null and must be filled before cacheControls, which copies them
 * once into controlsMap under fixed string names that getControlNames exposes. addWindowListeners
 * also runs once; it applies the thumbnail setting, starts tracking the panel size and resets the
 * location combo. The many visibility setters each show or hide one control and re-lay it out.
 * getDocumentName derives a display name from whatever object dataSource holds.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public abstract class AbstractDocumentViewer extends JPanel
        implements WebDocAttributes, PrintAttributes, ViewerControlCommands {

	//OnLoadProperty list
	protected final Vector onLoadProperties = new Vector();
	/**
	 * Default for whether thumbnails show; addWindowListeners overwrites it when
	 * thumbnailsFromProperties is non-null.
	 */
	protected boolean thumbnailsVisible = true;
	/**
	 * Divider position saved when the left pane is hidden and reapplied when it is shown; it stays
	 * -1 until the first hide.
	 */
	protected int lastDividerLocation = -1;
	protected AbstractThumbnailsView thumbnailsView;
	protected PasswordProvider passwordProvider;
	protected MultiPageView pageView;
	protected JSplitPane splitPane;
	protected JScrollPane thumbnailsScroller;
	/**
	 * Divider size restored when the left pane is shown again; hiding sets the size to 0.
	 */
	protected int dividerThickness = 3;
	/**
	 * Starting size, replaced on every resize by the listener that addWindowListeners adds.
	 */
	protected Dimension size = new Dimension(780, 500);
	/**
	 * Must be created before addWindowListeners or setLocationComboVisible run, since both
	 * dereference it.
	 */
	protected AutoInputCombo locationCombo;
	protected StatusBarControl statusBar;
	//left
	protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);
	//URL combo pane buttons
	protected AtImageCellWidget locationButton;
	protected AtImageCellWidget editUrlListButton;
	//all the control buttons
	protected AtImageCellWidget fileOpen;
	protected AtImageCellWidget thumbnails;
	protected AtImageCellWidget goToFirstPage;
	protected AtImageCellWidget next;
	protected AtImageCellWidget previous;
	protected AtImageCellWidget goToLastPage;
	protected AtImageCellWidget zoomin;
	protected AtImageCellWidget zoomout;
	protected AtImageCellWidget hundreadPercentView;
	protected AtImageCellWidget singlePageLayout;
	protected AtImageCellWidget continousPageLayout;
	protected AtImageCellWidget print;
	protected AtImageCellWidget pdf;
	protected AtImageCellWidget png;
	protected AtImageCellWidget jpeg;
	protected AtImageCellWidget bmp;
	protected AtImageCellWidget help;
	protected AtImageCellWidget close;
	//utlity pane buttons
	protected AtImageCellWidget rotateClockwiseButton;
	protected AtImageCellWidget rotateAntiClockwiseButton;
	protected AtImageCellWidget fitToWidthButton;
	protected AtImageCellWidget fitToHeightButton;
	protected AtImageCellWidget fitToPageButton;
	//menubar
	protected JMenuBar menuBar;
	protected JMenu fileMenu;
	protected JMenu viewMenu;
	protected JMenu helpMenu;
	//utility pane menu items
	protected JMenuItem fitToWidthMenu;
	protected JMenuItem fitToHeightMenu;
	protected JMenuItem fitToPageMenu;
	protected JMenuItem rotateClockwiseMenu;
	protected JMenuItem rotateAnticlockwiseMenu;
	protected JMenuItem locationMenuItem;
	protected JMenuItem fileOpenMenuItem;
	protected JMenuItem thumbnailsMenuItem;
	protected JMenuItem nextMenuItem;
	protected JMenuItem previousMenuItem;
	protected JMenuItem goToFirstPageMenuItem;
	protected JMenuItem goToLastPageMenuItem;
	protected JMenuItem zoominMenuItem;
	protected JMenuItem zoomoutMenuItem;
	protected JMenuItem goToPageMenuItem;
	protected JMenuItem hundreadPercentViewMenuItem;
	protected JMenuItem singlePageLayoutMi;
	protected JMenuItem continousPageLayoutMi;
	protected JMenuItem printMenuItem;
	protected JMenuItem pdfMenuItem;
	protected JMenuItem pngMenuItem;
	protected JMenuItem jpegMenuItem;
	protected JMenuItem bmpMenuItem;
	protected JMenuItem helpMenuItem;
	protected JMenuItem aboutMenuItem;
	protected JMenuItem proxyMenuItem;
	protected JMenuItem closeMenuItem;
	protected JMenuItem editUrlListMenuItem;
	protected JTextField printField;
	//toolbars
	protected JToolBar fileToolBar;
	protected JToolBar thumbnailsBar;
	protected JToolBar browseBar;
	protected JToolBar pageLayoutBar;
	protected JToolBar zoomBar;
	protected JToolBar printBar;
	protected JToolBar rotateBar;
	protected JComboBox percentCombo;
	//control name -> control
	protected final Hashtable controlsMap = new Hashtable();
	//navigation
	protected JTextField pageField;
	//panes
	protected JComponent toolBarPane;
	protected JComponent locationPane;
	protected JComponent toolsPane;

	/**
	 * Guard that makes cacheControls a one-time snapshot; fields reassigned after the first
	 * successful call are not seen through controlsMap.
	 */
	private boolean controlsCached = false;

	/**
	 * Registers each control under a fixed name. Hashtable rejects null values with a
	 * NullPointerException, so every field named here must already hold a component, and statusBar
	 * must be set for the statusPane lookup. Some widgets appear under two names, so a change made
	 * through either name affects the same component.
	 */
	protected void cacheControls() {
		if (controlsCached) return;
		controlsMap.put("FIT_TO_WIDTH_BUTTON", fitToWidthButton);
		controlsMap.put("FIT_TO_HEIGHT_BUTTON", fitToHeightButton);
		controlsMap.put("FIT_TO_WINDOW_BUTTON", fitToPageButton);
		controlsMap.put("ROTATE_PAGE_CLOCKWISE_BUTTON", rotateClockwiseButton);
		controlsMap.put("ROTATE_PAGE_ANTICLOCKWISE_BUTTON", rotateAntiClockwiseButton);
		controlsMap.put("OPEN_FROM_URL_BUTTON", locationButton);
		controlsMap.put("EDIT_DOCUMENT_HISTORY_BUTTON", editUrlListButton);
		controlsMap.put("FIRST_PAGE_BUTTON", goToFirstPage);
		controlsMap.put("PREVIOUS_PAGE_BUTTON", previous);
		controlsMap.put("NEXT_PAGE_BUTTON", next);
		controlsMap.put("LAST_PAGE_BUTTON", goToLastPage);
		controlsMap.put("ZOOMIN_BUTTON", zoomin);
		controlsMap.put("ZOOMOUT_BUTTON", zoomout);
		controlsMap.put("HUNDREAD_PERCENT_BUTTON", hundreadPercentView);
		controlsMap.put("PRINT_BUTTON", print);
		// The silent-print key shares the ordinary print button; hiding one through the map hides
		// both.
		controlsMap.put("SILENT_PRINT_BUTTON", print);
		controlsMap.put("SAVE_AS_PDF_BUTTON", pdf);
		controlsMap.put("SAVE_AS_PNG_BUTTON", png);
		controlsMap.put("SAVE_AS_JPEG_BUTTON", jpeg);//jpeg==jpg
		controlsMap.put("SAVE_AS_BMP_BUTTON", bmp);
		controlsMap.put("HELP_BUTTON", help);
		controlsMap.put("CLOSE_DOCUMENT_BUTTON", close);
		controlsMap.put("OPEN_LOCAL_DOCUMENT_BUTTON", fileOpen);
		controlsMap.put("THUMBNAILS_VIEW_BUTTON", thumbnails);
		controlsMap.put("SINGLE_PAGE_LAYOUT_BUTTON", singlePageLayout);
		controlsMap.put("CONTINOUS_PAGE_LAYOUT_BUTTON", continousPageLayout);
		//menu items
		controlsMap.put("FIT_TO_HEIGHT_MI", fitToHeightMenu);
		controlsMap.put("FIT_TO_WIDTH_MI", fitToWidthMenu);
		controlsMap.put("FIT_TO_WINDOW_MI", fitToPageMenu);
		controlsMap.put("ROTATE_PAGE_CLOCKWISE_MI", rotateClockwiseMenu);
		controlsMap.put("ROTATE_PAGE_ANTICLOCKWISE_MI", rotateAnticlockwiseMenu);
		controlsMap.put("OPEN_FROM_URL_MI", locationMenuItem);
		controlsMap.put("EDIT_DOCUMENT_HISTORY_MI", editUrlListMenuItem);
		controlsMap.put("FIRST_PAGE_MI", goToFirstPageMenuItem);
		controlsMap.put("PREVIOUS_PAGE_MI", previousMenuItem);
		controlsMap.put("NEXT_PAGE_MI", nextMenuItem);
		controlsMap.put("LAST_PAGE_MI", goToLastPageMenuItem);
		controlsMap.put("ZOOMIN_MI", zoominMenuItem);
		controlsMap.put("ZOOMOUT_MI", zoomoutMenuItem);
		controlsMap.put("HUNDREAD_PERCENT_MI", hundreadPercentViewMenuItem);
		controlsMap.put("PRINT_MI", printMenuItem);
		// Same sharing as the buttons: both print keys resolve to printMenuItem.
		controlsMap.put("SILENT_PRINT_MI", printMenuItem);
		controlsMap.put("SAVE_AS_PDF_MI", pdfMenuItem);
		controlsMap.put("SAVE_AS_PNG_MI", pngMenuItem);
		controlsMap.put("SAVE_AS_JPEG_MI", jpegMenuItem);//jpeg==jpg
		controlsMap.put("SAVE_AS_BMP_MI", bmpMenuItem);
		controlsMap.put("SHOW_HELP_MI", helpMenuItem);
		controlsMap.put("ABOUT_MI", aboutMenuItem);
		controlsMap.put("PROXY_MI", proxyMenuItem);
		controlsMap.put("CLOSE_DOCUMENT_MI", closeMenuItem);
		controlsMap.put("OPEN_LOCAL_DOCUMENT_MI", fileOpenMenuItem);
		controlsMap.put("THUMBNAILS_VIEW_MI", thumbnailsMenuItem);
		controlsMap.put("SINGLE_PAGE_LAYOUT_MI", singlePageLayoutMi);
		controlsMap.put("CONTINOUS_PAGE_LAYOUT_MI", continousPageLayoutMi);
		//panes
		controlsMap.put("TOOLS_PANE", toolsPane);
		controlsMap.put("TOOL_BAR_PANE", toolBarPane);
		controlsMap.put("TOOL_BAR_LOCATION", locationPane);
		//toolbars
		controlsMap.put("FILE_TOOL", fileToolBar);
		controlsMap.put("THUMBNAIL_TOOL", thumbnailsBar);
		controlsMap.put("BROWSE_TOOL", browseBar);
		controlsMap.put("ZOOM_TOOL", zoomBar);
		controlsMap.put("PRINT_TOOL", printBar);
		controlsMap.put("ROTATE_TOOL", rotateBar);
		// HELP_TOOL resolves to the help button itself, not to a toolbar.
		controlsMap.put("HELP_TOOL", help);
		controlsMap.put("PAGE_LAYOUT_TOOL", pageLayoutBar);
		//fields and combos
		controlsMap.put("PRINT_RANGE_FIELD", printField);
		controlsMap.put("ZOOM_CHANGE_COMBO", percentCombo);
		controlsMap.put("GO_TO_A_PAGE_FIELD", pageField);
		//labels
		controlsMap.put("TOTAL_PAGE_LABEL", totalPageLabel);
		controlsMap.put("URL_ADDRESS_LABEL", urlAddressLabel);
		//menubar
		controlsMap.put("MENU_BAR_PANE", menuBar);
		controlsMap.put("FILE_MENU", fileMenu);
		controlsMap.put("VIEW_MENU", viewMenu);
		controlsMap.put("HELP_MENU", helpMenu);
		//status bar
		controlsMap.put("STATUS_BAR", statusBar.statusPane);
		//left
		controlsMap.put("LEFT_TAB", leftTab);

		// Set only after every put has succeeded, so a call that throws part way leaves the flag
		// false; the next call starts over, and repeated puts simply overwrite the same keys.
		controlsCached = true;

	}

	/**
	 * Returns an iterator over the live key set of controlsMap, which is empty until cacheControls
	 * has run; Hashtable gives no fixed key order.
	 */
	public java.util.Iterator getControlNames() {
		if (controlsMap != null) {
			return controlsMap.keySet().iterator();
		}
		return null;
	}

	/**
	 * Only sets isEnabledDiabledButtons to true on the first call; later calls change nothing.
	 */
	protected void enableDisableButtons() {
		if (!isEnabledDiabledButtons) {
			isEnabledDiabledButtons = true;
		}
	}

	protected boolean isEnabledDiabledButtons = false;
	//label which shows total number of pages
	protected JLabel totalPageLabel = new JLabel("/0   ") {
		//always render in plain style
		public Font getFont() {
			// super.getFont() is null when neither the label nor a parent supplies a font, so that
			// case is passed through unchanged; otherwise deriveFont keeps the family and size and
			// drops bold or italic.
			Font f = super.getFont();
			if (f != null) {
				return f.deriveFont(Font.PLAIN);
			}
			return f;
		}
	};

	//url in label
	protected JLabel urlAddressLabel;

	/**
	 * Guard that makes addWindowListeners run its body only once, so repeated calls do not stack
	 * resize listeners.
	 */
	protected boolean isAlreadyAdded = false;

	/**
	 * Three-state setting: null keeps the current thumbnailsVisible, TRUE or FALSE replaces it.
	 */
	protected Boolean thumbnailsFromProperties = null;

	/**
	 * getDocumentName handles byte[], String, File and URL values specially and falls back to
	 * toString for any other object.
	 */
	protected Object dataSource;

	//add window listeners to detect window size changes
	protected void addWindowListeners() {
		// Must run after locationCombo is created.
		if (isAlreadyAdded) return;
		setFocusable(true);
		if (thumbnailsFromProperties != null) {
			// Auto-unboxing is safe here because of the null check just above.
			thumbnailsVisible = thumbnailsFromProperties;
		}
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Keeps size equal to the latest size the component reports, replacing the object
				// each time.
				AbstractDocumentViewer.this.size = e.getComponent().getSize();
			}
		});
		// Resets the combo to the localized NONE text rather than leaving it empty.
		locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
		isAlreadyAdded = true;
	}

	//get datsource the user adds to the component
	public Object getDocumentSource() {
		return dataSource;
	}

	//get input type
	public int getInputType() {
		// Returns -1 here; no input type is defined at this level.
		return -1;
	}

	/**
	 * Picks the name by the runtime type of dataSource. A File is turned into its absolute path
	 * first. For example, a URL ending in /docs/b.pdf gives "b.pdf", while a byte[] gives the
	 * localized DATA_BYTES text. A null source gives null.
	 */
	public String getDocumentName() {
		if (dataSource instanceof byte[]) {
			return AtCommonResource.MESSAGE_RESOURCE.getText("DATA_BYTES");
		} else if (dataSource instanceof String) {
			return getFilePart((String) dataSource);
		} else if (dataSource instanceof File) {
			String s = ((File) dataSource).getAbsolutePath();
			return getFilePart(s);
		} else if (dataSource instanceof URL) {
			String s = ((URL) dataSource).toString();
			return getFilePart(s);
		} else if (dataSource != null) {
			return dataSource.toString();
		}
		return null;
	}

	/**
	 * Takes the text after the last '/', and looks for '\\' only when there is no '/'. For
	 * "dir/sub\\x.pdf" the last '/' is at index 3, so the result is "sub\\x.pdf", not "x.pdf". A
	 * string with neither separator is returned unchanged.
	 */
	private String getFilePart(String s) {
		if (s == null) return null;
		int idx = s.lastIndexOf('/');
		if (idx < 0) idx = s.lastIndexOf('\\');
		if (idx >= 0) {
			return s.substring(idx + 1);
		}
		return s;
	}

	public PasswordProvider getPasswordProvider() {
		return passwordProvider;
	}

	public MultiPageView getPageView() {
		return pageView;
	}

	public void addOnLoadProperty(OnLoadProperty property) {
		// contains uses equals, so an equal property added twice is kept only once; this also
		// means remove never leaves a second copy behind.
		if (!onLoadProperties.contains(property)) {
			onLoadProperties.add(property);
		}
	}

	public boolean hasOnLoadProperty(OnLoadProperty p) {
		// Uses equals rather than identity, so an equal but distinct instance counts as present.
		return onLoadProperties.contains(p);
	}

	public void removeOnLoadProperty(OnLoadProperty property) {
		// Removes the single equal entry if present; an absent property is ignored.
		onLoadProperties.remove(property);
	}

	public void removeAllOnLoadProperties() {
		onLoadProperties.clear();
	}

	public void setThumbnailSelectionIndex(int pageIndex) {
		// Without a thumbnails view the selection request is silently dropped.
		if (thumbnailsView != null) {
			thumbnailsView.setThumbnailSelectionIndex(pageIndex);
		}
	}

	public JScrollPane getThumbnailsScroller() {
		return thumbnailsScroller;
	}

	public void setLocationComboVisible(boolean visible) {
		locationCombo.setVisible(visible);
		// Only marks the combo invalid; unlike the other setters it does not queue a re-layout
		// itself.
		locationCombo.invalidate();
	}

	/**
	 * Hiding the left tab also shrinks the divider to 0 and saves its location. Showing it
	 * restores the thickness and the saved location. Showing without a prior hide passes the
	 * initial -1. Hiding twice overwrites the saved location with the second reading.
	 */
	public void setLeftUtilityPaneVisible(boolean visible) {
		leftTab.setVisible(visible);
		leftTab.revalidate();
		if (!visible) {
			splitPane.setDividerSize(0);
			lastDividerLocation = splitPane.getDividerLocation();
		} else {
			splitPane.setDividerSize(dividerThickness);
			splitPane.setDividerLocation(lastDividerLocation);
			splitPane.invalidate();
		}
	}

	public void setPagesPaneVisible(boolean visible) {
		if (!visible) {
			// Removes whatever tab is first, which is the pages tab only if it was added first;
			// with no tabs, JTabbedPane throws IndexOutOfBoundsException.
			leftTab.removeTabAt(0);
			leftTab.revalidate();
		} else {
			// addTab appends at the end, so with other tabs present the pages tab may no longer be
			// at index 0 for a later hide.
			leftTab.addTab(AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG"), thumbnailsScroller);
			leftTab.revalidate();
		}
	}

	/**
	 * Like the setters below, this toggles one control and calls revalidate so its container lays
	 * out again. The control must already exist, or a NullPointerException follows. controlsMap
	 * holds the same objects, so the change shows through there too.
	 */
	public void setLocationBarGoButtonVisible(boolean visible) {
		locationButton.setVisible(visible);
		locationButton.revalidate();
	}

	public void setEditUrlListButtonVisbile(boolean visible) {
		editUrlListButton.setVisible(visible);
		editUrlListButton.revalidate();
	}

	public void setOpenButtonVisible(boolean visible) {
		fileOpen.setVisible(visible);
		fileOpen.revalidate();
	}

	public void setThumbnailsButtonVisible(boolean visible) {
		thumbnails.setVisible(visible);
		thumbnails.revalidate();

	}

	public void setGoFirstButtonVisible(boolean visible) {
		goToFirstPage.setVisible(visible);
		goToFirstPage.revalidate();

	}

	public void setNextButtonVisible(boolean visible) {
		next.setVisible(visible);
		next.revalidate();

	}

	public void setPreviousButtonVisible(boolean visible) {
		previous.setVisible(visible);
		previous.revalidate();

	}

	public void setGoLastButtonVisible(boolean visible) {
		goToLastPage.setVisible(visible);
		goToLastPage.revalidate();

	}

	/**
	 * Shows or hides pageField, the go-to-page input, even though the name lacks "Visible".
	 */
	public void setGotoPageNumberField(boolean visible) {
		pageField.setVisible(visible);
		pageField.revalidate();
	}

	/**
	 * The label keeps its plain-style font override whether visible or not.
	 */
	public void setTotalPageLabelVisible(boolean visible) {
		totalPageLabel.setVisible(visible);
		totalPageLabel.revalidate();
	}

	public void setZoominButtonVisible(boolean visible) {
		zoomin.setVisible(visible);
		zoomin.revalidate();
	}

	public void setZoomoutButtonVisible(boolean visible) {
		zoomout.setVisible(visible);
		zoomout.revalidate();
	}

	public void setHundreadPercentViewButtonVisible(boolean visible) {
		hundreadPercentView.setVisible(visible);
		hundreadPercentView.revalidate();
	}

	public void setPrintButtonVisible(boolean visible) {
		print.setVisible(visible);
		print.revalidate();
	}

	//always hides the button, whatever is passed
	public void setSaveAsPdfButtonVisible(boolean visible) {
		pdf.setVisible(false);
		pdf.revalidate();
	}

	//always hides the button, whatever is passed
	public void setSaveAsBMPButtonVisible(boolean visible) {
		bmp.setVisible(false);
		bmp.revalidate();
	}

	/**
	 * Unlike the PDF and BMP setters, this one honours its argument.
	 */
	public void setPNGButtonVisible(boolean visible) {
		png.setVisible(visible);
		png.revalidate();
	}

	public void setJPEGButtonVisible(boolean visible) {
		jpeg.setVisible(visible);
		jpeg.revalidate();
	}

	public void setHelpButtonVisible(boolean visible) {
		help.setVisible(visible);
		help.revalidate();
	}

	public void setCloseButtonVisible(boolean visible) {
		close.setVisible(visible);
		close.revalidate();
	}

	public void setRotateClockwiseButtonVisible(boolean visible) {
		rotateClockwiseButton.setVisible(visible);
		rotateClockwiseButton.revalidate();
	}

	public void setRotateAntiClockwiseButtonVisible(boolean visible) {
		rotateAntiClockwiseButton.setVisible(visible);
		rotateAntiClockwiseButton.revalidate();
	}

	public void setFitToWidthButtonVisible(boolean visible) {
		fitToWidthButton.setVisible(visible);
		fitToWidthButton.revalidate();
	}

	public void setFitToHeightButtonVisible(boolean visible) {
		fitToHeightButton.setVisible(visible);
		fitToHeightButton.revalidate();
	}

	public void setFitToPageButtonVisible(boolean visible) {
		fitToPageButton.setVisible(visible);
		fitToPageButton.revalidate();
	}

	/**
	 * Hides the whole menu bar; the File, View and Help menus keep their own visibility flags for
	 * when it returns.
	 */
	public void setMenuBarVisible(boolean visible) {
		menuBar.setVisible(visible);
		menuBar.revalidate();

	}

	public void setFileMenuVisible(boolean visible) {
		fileMenu.setVisible(visible);
		fileMenu.revalidate();

	}

	public void setViewMenuVisible(boolean visible) {
		viewMenu.setVisible(visible);
		viewMenu.revalidate();
	}

	public void setHelpMenuVisible(boolean visible) {
		helpMenu.setVisible(visible);
		helpMenu.revalidate();
	}

	/**
	 * Menu items below follow the same pattern; a hidden item drops out of its menu when the menu
	 * is next shown.
	 */
	public void setFitToWidthMenuVisible(boolean visible) {
		fitToWidthMenu.setVisible(visible);
		fitToWidthMenu.revalidate();
	}

	public void setFitToHeightMenuVisible(boolean visible) {
		fitToHeightMenu.setVisible(visible);
		fitToHeightMenu.revalidate();
	}

	public void setFitToPageMenuVisible(boolean visible) {
		fitToPageMenu.setVisible(visible);
		fitToPageMenu.revalidate();
	}

	public void setRotateClockwiseMenuVisible(boolean visible) {
		rotateClockwiseMenu.setVisible(visible);
		rotateClockwiseMenu.revalidate();
	}

	/**
	 * Sets visibility despite the name lacking "Visible"; the same holds for setZoomoutMenuItem
	 * and setPrintMenuItem.
	 */
	public void setRotateAnticlockwiseMenu(boolean visible) {
		rotateAnticlockwiseMenu.setVisible(visible);
		rotateAnticlockwiseMenu.revalidate();
	}

	public void setLocationMenuItemVisible(boolean visible) {
		locationMenuItem.setVisible(visible);
		locationMenuItem.revalidate();
	}

	public void setOpenMenuVisible(boolean visible) {
		fileOpenMenuItem.setVisible(visible);
		fileOpenMenuItem.revalidate();
	}

	public void setThumbnailsMenuItemVisible(boolean visible) {
		thumbnailsMenuItem.setVisible(visible);
		thumbnailsMenuItem.revalidate();
	}

	public void setNextMenuItemVisible(boolean visible) {
		nextMenuItem.setVisible(visible);
		nextMenuItem.revalidate();
	}

	public void setPreviousMenuItemVisible(boolean visible) {
		previousMenuItem.setVisible(visible);
		previousMenuItem.revalidate();
	}

	public void setGoToFirstMenuItemVisible(boolean visible) {
		goToFirstPageMenuItem.setVisible(visible);
		goToFirstPageMenuItem.revalidate();
	}

	public void setGoToLastMenuItemVisible(boolean visible) {
		goToLastPageMenuItem.setVisible(visible);
		goToLastPageMenuItem.revalidate();
	}

	public void setZoominMenuItemVisible(boolean visible) {
		zoominMenuItem.setVisible(visible);
		zoominMenuItem.revalidate();
	}

	public void setZoomoutMenuItem(boolean visible) {
		zoomoutMenuItem.setVisible(visible);
		zoomoutMenuItem.revalidate();
	}

	/**
	 * goToPageMenuItem has no entry in controlsMap, so it cannot be found by name through
	 * getControlNames.
	 */
	public void setGotoPageMenuItemVisible(boolean visible) {
		goToPageMenuItem.setVisible(visible);
		goToPageMenuItem.revalidate();
	}

	public void setHundreadPercentViewMenuItemVisible(boolean visible) {
		hundreadPercentViewMenuItem.setVisible(visible);
		hundreadPercentViewMenuItem.revalidate();
	}

	/**
	 * printMenuItem is the object behind both PRINT_MI and SILENT_PRINT_MI, so this hides or shows
	 * both entries at once.
	 */
	public void setPrintMenuItem(boolean visible) {
		printMenuItem.setVisible(visible);
		printMenuItem.revalidate();
	}
}
