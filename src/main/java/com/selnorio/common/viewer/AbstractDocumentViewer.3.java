/*
 * Provides the shared Swing base for a paged document viewer. It builds a split pane with a
 * thumbnails tab on the left and a scrolled, draggable page view on the right. It also turns
 * toolbar actions (zoom, fit, rotate, print, save, open, close, proxy) into calls on the page
 * view, the thumbnails view, the printer and the provider object. Most page actions return early
 * while pages is null or empty, and afterwards they move the thumbnail selection to the page now
 * displayed. Toolbar controls are grouped by command name in cmdMap, so a command's selected state
 * can be set on all of its controls at once.
 */
package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtToggleButton;
import com.selnorio.common.swing.AtURLEditDialog;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.swing.ProxyDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public abstract class AbstractDocumentViewer
    extends JPanel
    implements WebDocAttributes,
    PrintAttributes,
    ViewerControlCommands
{

  /**
   * These cursors are used by the page view mouse listener: an open hand while hovering, a closed
   * hand while a button is pressed, and the default cursor once the mouse leaves.
   */
  public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
  public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;
  public static final Cursor HAND_OPEN_CURSOR = CursorUtil.HAND_OPEN_CURSOR;

  /**
   * The printer is closed in closeActionPerformed, and any Throwable from that close is logged
   * rather than rethrown.
   */
  protected AbstractPrinter docPrinter;

  /**
   * A null or empty array means no document is loaded, and almost every page action then does
   * nothing.
   */
  protected AbstractPage[] pages;

  protected JScrollPane pageScroller;

  protected AbstractThumbnailsView thumbnailsView;

  protected MultiPageView pageView;

  protected JSplitPane splitPane;

  protected JScrollPane thumbnailsScroller;

  /**
   * The initial divider position in pixels, applied once when createPageViewPane builds the split
   * pane.
   */
  protected int splitLocation = 110;

  protected int dividerThickness = 3;

  /**
   * Used as the vertical unit increment of both the thumbnails scroller and the page scroller.
   */
  protected int mouseWheelScrollAmount = 25;

  protected AutoInputCombo locationCombo;

  /** Status bar at the bottom of the pane */
  protected StatusBarControl statusBar;

  /** Tabbed pane on the left with page preview thumbnails */
  protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);

  /**
   * Value of zoom
   */
  protected double zoom = 1.00d;

  protected boolean singlePageMode = false;

  protected AtImageCellWidget next;

  protected AtImageCellWidget previous;

  /**
   * Maps a command name to an ArrayList of Components that share that command, so selection can be
   * applied to the whole group.
   */
  protected final Hashtable cmdMap = new Hashtable();

  /**
   * Guards createPageViewPane so the panes, scrollers and listeners are built only once.
   */
  protected boolean pageViewCreated = false;

  /**
   * Updated after each successful file choice to the folder of the chosen file.
   */
  protected String directoryToOpen;

  /**
   * Created lazily on the first openFile call and reused afterwards.
   */
  protected AtFileChooser chooser;

  protected Provider provider = new Provider();

  /**
   * Lets createButtonPane build the menus and toolbar only on its first call.
   */
  protected boolean toolbarCreated = false;

  protected boolean thumbnailsCreated = false;

  /**
   * Null means unset; empty strings entered in the proxy dialog are stored as null.
   */
  protected String proxyHost;

  protected String proxyPort;

  protected JComponent toolsPane;

  /**
   * Listener for the "add" button, zooms in
   * 
   * @param evt
   *            object
   */
  protected void zoominActionPerformed(ActionEvent evt)
  {
    if (pages == null || pages.length == 0)
      return;
    // Zoom in passes code 1 to zoom, zoom out passes 2, and the fit methods pass 4 after setting
    // the zoom themselves.
    zoom(1);
    // The page index is read after zooming, so the thumbnail highlight follows whatever page is in
    // view at the new scale.
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
  }

  /**
   * Listener for the "substract" button, zooms out
   * 
   * @param evt
   *            object
   */
  protected void zoomoutActionPerformed(final ActionEvent evt)
  {
    if (pages == null || pages.length == 0)
      return;
    zoom(2);
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
  }

  /**
   * Rotates the current page by 90 degrees clockwise
   * 
   * @param evt
   *            object
   */
  protected void clockwiseRotationActionPerformed(ActionEvent evt)
  {
    rotateClockwise();
  }

  public void rotateClockwise()
  {
    if (pages == null || pages.length == 0)
      return;
    // Direction code 1 is used for clockwise; rotateAnticlockwise passes 2 with the same 90 degree
    // step.
    pageView.rotate(1, 90, true);
    viewResized(); // To center the pages and sets the scrollbars

  }

  /**
   * Rotates the current page by 90 degrees anticlockwise
   * 
   * @param evt
   *            object
   */
  protected void anticlockwiseRotationActionPerformed(ActionEvent evt)
  {
    rotateAnticlockwise();
  }

  public void rotateAnticlockwise()
  {
    if (pages == null || pages.length == 0)
      return;
    pageView.rotate(2, 90, true);
    viewResized(); // To center the pages and sets the scrollbars
  }

  protected void fitPageToViewWidth(ActionEvent evt)
  {
    fitPageToViewWidth();
  }

  public void fitPageToViewWidth()
  {
    if (pages == null || pages.length == 0)
      return;
    if (pageView != null)
    {
      // The resize preferences are cached before the zoom changes and restored later through
      // invokeLater, so the restore runs after the events queued by this change.
      pageView.cacheResizePreferences();
    }
    double newZoom = pageView.getFitToWidthZoom();
    pageView.setZoom(newZoom);
    // Keeps the viewer's zoom field equal to the page view's new fitted zoom before zoom(4) runs.
    this.zoom = newZoom;
    zoom(4);// called For change the zoom factor on tool bar
    if (pages == null || pages.length == 0)
      return; // closed
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
    // Only marks the fit-to-width controls; clearing the other controls is left to the caller, as
    // fitToPage(ActionEvent) does.
    selectControl("FIT_TO_WIDTH_CMD", true);
    pageView.repaint();
    if (pageView != null)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          pageView.regainResizePreferences();
        }
      };
      SwingUtilities.invokeLater(r);
    }

  }

  protected void unselectAllControls()
  {
    for (Iterator keys = cmdMap.keySet().iterator(); keys.hasNext();)
    {
      Object key = keys.next();
      // Page layout commands are skipped, so the chosen layout stays highlighted while zoom and
      // fit controls are cleared.
      if (key.equals("SINGLE_PAGE_LAYOUT_CMD")
          || key.equals("CONTINOUS_PAGE_LAYOUT_CMD"))
      {
        continue;
      }
      ArrayList controlGroup = (ArrayList) cmdMap.get(key);
      for (int i = 0; controlGroup != null && i < controlGroup.size(); i++)
      {
        Component c = (Component) controlGroup.get(i);
        // Each known control type is cleared through its own setSelected; an unknown type is only
        // logged, but it is still repainted.
        if (c instanceof AbstractButton)
        {
          ((AbstractButton) c).setSelected(false);
        } else if (c instanceof AtToggleButton)
        {
          ((AtToggleButton) c).setSelected(false);
        } else if (c instanceof AtImageCellWidget)
        {
          ((AtImageCellWidget) c).setSelected(false);
        } else
        {
          AtDebug.debug("ERROR: unknown control type to unselect (type: " + c.getClass().getName());
        }
        c.repaint();
      }
    }
  }

  protected void selectControl(String cmd, boolean select)
  {
    // A command with no entry in cmdMap yields null, and the loop guard then does nothing.
    java.util.ArrayList controls = (java.util.ArrayList) cmdMap.get(cmd);

    for (int i = 0; controls != null && i < controls.size(); i++)
    {
      Component control = (Component) controls.get(i);
      selectControl(control, select);
    }
  }

  protected void selectControl(Component control, boolean select)
  {
    // Only AbstractButton and AtToggleButton are handled here; any other component is logged and
    // repainted without a change.
    if (control instanceof AbstractButton)
    {
      AbstractButton ab = (AbstractButton) control;
      ab.setSelected(select);
    } else if (control instanceof AtToggleButton)
    {
      AtToggleButton tb = (AtToggleButton) control;
      tb.setSelected(select);
    } else
    {
      AtDebug.debug(control.getClass().getName() + ": unknown control for selection to " + select);
    }
    control.repaint();
  }

  // button click behavior

  /**
   * Makes the current page as tall as the window (keeping the ratio width/height the same)
   * 
   * @param evt
   *            the object
   */
  protected void fitPageToViewHeight(ActionEvent evt)
  {
    fitPageToViewHeight();
  }

  public void fitPageToViewHeight()
  {
    if (pages == null || pages.length == 0)
      return;
    if (pageView != null)
    {
      pageView.cacheResizePreferences();
    }
    double newZoom = pageView.getFitToHeightZoom();
    pageView.setZoom(newZoom);
    this.zoom = newZoom;
    zoom(4);// called For change the zoom factor on tool bar box
    if (pages == null || pages.length == 0)
      return; // closed
    int pageIndex = getDisplayedPageIndex();
    if (thumbnailsView != null)
      thumbnailsView.setThumbnailSelectionIndex(pageIndex);
    selectControl("FIT_TO_HEIGHT_CMD", true);
    pageView.repaint();
    if (pageView != null)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          pageView.regainResizePreferences();
        }
      };
      SwingUtilities.invokeLater(r);
    }

  }

  protected void fitToPage(ActionEvent evt)
  {
    fitToPage();
    if ((pages != null) && (pages.length > 0))
    {
      // The inner fit call has already marked the width or height control; everything is cleared
      // first so that only fit-to-window ends up selected.
      unselectAllControls();
      selectControl("FIT_TO_WINDOW_CMD", true);
    }

    pageView.repaint();
  }

  public void fitToPage()
  {
    if (pages == null || pages.length == 0)
      return;
    // isWidthFit chooses the fit: width when true, height otherwise.
    boolean widthFit = pageView.isWidthFit();

    if (!widthFit)
      fitPageToViewHeight();
    else
      fitPageToViewWidth();
  }

  /*************************************************************************************************************************
   * Public Print Methods *
   *************************************************************************************************************************/
  public final Vector getSelectedPagesForSaveAs()
  {
    return provider.theProvider.getSelectedPagesForSaveAs(pages);
  }

  public int[] getSelectedPagesForPrint()
  {
    AtPrintDialog printDialog = (AtPrintDialog) createPrintDialog();

    // The range is bounded by the page count, and the current page is given 1-based: displayed
    // index 0 becomes page 1.
    int[] range = printDialog.getRange(getPageCount(), getDisplayedPageIndex() + 1);
    return range;
  }

  protected boolean hasIllegalChars(String value)
  {
    // Any letter makes the value illegal, while digits, dashes, commas and spaces pass; "1-5,7"
    // gives false, "1-a" gives true, and an empty string gives false.
    for (int i = 0; i < value.length(); i++)
    {
      char ch = value.charAt(i);
      // if alphabet is found
      if (Character.isLetter(ch))
      {
        return true;
      }
    }
    return false;
  }

  protected String getFilteredPageString()
  {
    String value = getPrintFieldValue();

    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char ch = value.charAt(i);
      // Only the plain space character is removed, so "1 - 3, 5" becomes "1-3,5" while tabs are
      // kept.
      if (ch == ' ') // filter space
      {
        // discard space
      } else
      {
        buf.append(ch);
      }
    }
    String filteredStr = buf.toString();
    return filteredStr;
  }

  protected boolean isRangeToken(String token)
  {
    // StringTokenizer drops empty tokens, so "3-5" and "1-2-3" count as ranges but "3-" and "-5"
    // give a single token and do not.
    StringTokenizer tk = new StringTokenizer(token, "-");
    int tokenCount = tk.countTokens();
    if (tokenCount >= 2)
    {
      return true;
    }
    return false;
  }

  // assumes valid range is checked beforehand
  protected Vector getPagesFromRange(String range)
  {
    // Only the first two tokens are read, and the pages are inclusive: "2-4" gives [2, 3, 4],
    // "5-3" gives an empty Vector, and a non-numeric part throws NumberFormatException.
    StringTokenizer tk = new StringTokenizer(range, "-");
    String startToken = tk.nextToken();
    String endToken = tk.nextToken();
    int startPage = Integer.parseInt(startToken);
    int endPage = Integer.parseInt(endToken);
    Vector rangePages = new Vector();
    for (int i = startPage; i <= endPage; i++)
    {
      rangePages.add(new Integer(i));
    }
    return rangePages;
  }

  /**
   * Listener for the "print" button, prints a document
   * 
   * @param evt
   *            the object
   */
  protected void printActionPerformed(ActionEvent evt)
  {
    if (pages == null || pages.length == 0)
      return;
    AbstractPage[] allPages = pages;
    if (allPages != null)
    {
      // Every loaded page is handed to the provider's print routine.
      provider.theProvider.printActionPerformed(allPages);
    }
  }

  /**
   * Listener for the "silent print" button
   * 
   * @param evt
   *            the object
   */
  protected void silentPrintActionPerformed(ActionEvent evt)
  {
  }

  protected void savePagesAsPNGActionPerformed(ActionEvent evt)
  {
    // No pages check is made here, unlike printing; the call goes straight to the provider.
    provider.theProvider.savePagesAsPNG();
  }

  protected void savePagesAsJPEGActionPerformed(ActionEvent evt)
  {
    provider.theProvider.savePagesAsJPEG();
  }

  protected void savePagesAsBMPActionPerformed(ActionEvent evt)
  {
    provider.theProvider.savePagesAsBMP();
  }

  /**
   * Displayes the given component in the center of the parent (viewer)
   * 
   * @param who
   *            the component
   */
  protected void centerOnViewPane(Component who)
  {
    AtComponentUtil.centerOnContainer(this, who);
  }

  protected void editUrlList(ActionEvent evt)
  {
    ComboBoxModel m = locationCombo.getModel();
    // Copies the combo's items into an array for the dialog; each item is cast to String.
    String[] items = new String[m.getSize()];
    for (int i = 0; i < items.length; i++)
    {
      String aItem = (String) m.getElementAt(i);
      items[i] = aItem;
    }
    
    String title = AtCommonResource.MESSAGE_RESOURCE.getText("EDIT_HISTORY_BOOK");
    Window window = AtComponentUtil.getWindowForComponent(this);
    AtURLEditDialog dialog = null;
    // The dialog is owned and modal when the viewer sits in a Frame or Dialog, and unowned and
    // non-modal when there is no window.
    if (window != null)
    {
      if (window instanceof Frame)
      {
        dialog = new AtURLEditDialog(items, (Frame) window, title, true);
      } else if (window instanceof Dialog)
      {
        dialog = new AtURLEditDialog(items, (Dialog) window, title, true);        
      }
    } else
    {
      dialog = new AtURLEditDialog(items, (Frame) null, title, false);
    }

    dialog.setSize(new Dimension(500, 300));
    centerOnViewPane(dialog);
    dialog.setVisible(true);
    // Cancelling disposes the dialog and leaves the combo list untouched.
    if (dialog.isCancelled())
    {
      dialog.dispose();
      return;
    }
    // The list is rebuilt only for a DefaultComboBoxModel; the selection is saved before
    // removeAllElements clears it and is then restored by value.
    if (m instanceof DefaultComboBoxModel)
    {
      Object currSelection = m.getSelectedItem();
      DefaultComboBoxModel mm = (DefaultComboBoxModel) m;
      mm.removeAllElements();
      for (int i = 0; i < dialog.getItemCount(); i++)
      {
        String anItem = (String) dialog.getItemAt(i);
        mm.addElement(anItem);
      }
      locationCombo.setSelectedItem(currSelection);
      locationCombo.revalidate();
      dialog.dispose();
    }
  }

  protected void proxySettingActionPerformed(ActionEvent evt)
  {
    String title = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_SETTINGS");
    String msg = AtCommonResource.MESSAGE_RESOURCE.getText("HTTP_PROXY_SETTINGS");
    Window window = AtComponentUtil.getWindowForComponent(this);
    ProxyDialog pd = null;
    // The dialog's owner is cast to Dialog or Frame according to the type of the enclosing window.
    if (window instanceof Dialog)
    {
      pd = new ProxyDialog( (Dialog) window, title, true, msg);
    } else
    {
      pd = new ProxyDialog( (Frame) window, title, true, msg);
    }
    AtComponentUtil.centerOnContainer(this, pd);
    pd.setVisible(true);
    if (pd != null)
    {
      if (pd.isOkPressed())
      {
        // Values are taken only when OK is pressed; a blank host or port becomes null, which
        // unsets it.
        proxyHost = pd.getHostValue();
        if (proxyHost != null && proxyHost.length() == 0)
        {
          proxyHost = null;
        }
        proxyPort = pd.getPortValue();
        if (proxyPort != null && proxyPort.length() == 0)
        {
          proxyPort = null;
        }
      }
    }
    // Settings reach the password provider only when both host and port are set, and the provider
    // is cast to DocPasswordProviderDialog.
    if (proxyHost != null && proxyPort != null)
    {
      DefaultPasswordProvider auth = (DocPasswordProviderDialog) getPasswordProvider();
      if (auth != null)
      {
        auth.setProxyHost(proxyHost);
        auth.setProxyPort(proxyPort);
        auth.setProxySet("true");
      }
    }
  }

  protected void closeActionPerformed(ActionEvent evt)
  {
    // Resets the zoom field so the next document starts from 1.0.
    this.zoom = 1.0;
    pageView.clean();
    // With pages set to null, every page action becomes a no-op until a document is loaded again.
    pages = null;
    if (thumbnailsView != null)
    {
      thumbnailsView.refreshUI();
      thumbnailsCreated = false;
    }

    locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
    setupContentPane(null);
    // Both navigation widgets are re-enabled and the resize listener is switched back on for the
    // next document.
    next.setEnabled(true);
    previous.setEnabled(true);
    setResizeListenerEnabled(true);

    // The printer is closed last, and any failure, logged at level 9, is not propagated.
    try
    {
      //close doc printer
      docPrinter.close();
    } catch (Throwable t)
    {
      AtDebug.debug(9, t);
    }
  }

  /**
   * Holds the editor text captured at the start of each open attempt.
   */
  protected String lastUrl = null;

  protected void fileOpenActionPerformed(ActionEvent evt)
  {
    // Recorded before the chooser opens; if the chooser is cancelled, the editor text is left as
    // it was.
    lastUrl = ( (JTextField) locationCombo.getEditor().getEditorComponent()).getText();

    File fileToOpen = openFile();
    if (fileToOpen == null)
    {
      return;
    }

    JTextField tf = ( (JTextField) locationCombo.getEditor().getEditorComponent());
    String fileName = fileToOpen.getAbsolutePath();
    // Writes the absolute path into the editor and reuses the URL path, so opening a file and
    // opening a URL both go through showDocument.
    tf.setText(fileName);
    urlOpenActionPerformed(evt);
  }

  protected void urlOpenActionPerformed(ActionEvent evt)
  {
    // When reached from fileOpenActionPerformed, this overwrites lastUrl with the chosen file path
    // already placed in the editor.
    lastUrl = ( (JTextField) locationCombo.getEditor().getEditorComponent()).getText();

    String urlString = getUrl();
    showDocument(urlString);
  }

  protected File openFile()
  {
    // The chooser starts in directoryToOpen, or "." if it is unset; later calls reuse it instead
    // of passing the updated directory again.
    if (chooser == null)
    {
      File directory = new File(".");
      if (directoryToOpen != null)
      {
        directory = new File(directoryToOpen);
      }

      chooser = createFileChooser(directory);
    }
    centerOnViewPane(chooser.getFileChooser());

    File f = chooser.showDialog(1, this);

    if (f == null)
    {
      return null;
    }

    String fileName = f.getAbsolutePath();
    if (fileName == null)
    {
      return null;
    }
    String fileSep = System.getProperty("file.separator");
    // Keeps the parent folder by cutting at the last separator; for example, /docs/a.pdf on Unix
    // gives /docs.
    int idx = fileName.lastIndexOf(fileSep);
    if (idx >= 0)
    {
      directoryToOpen = fileName.substring(0, idx);
    }

    File file = new File(fileName);
    return file;
  }

  String getUrl()
  {
    String item = locationCombo.getEditor().getItem().toString();
    if (item == null)
    {
      return "";
    }
    return item.toString();
  }

  protected void createButtonPane(int pageCount)
  {
    // The toolbar is built only on the first call; later calls just refresh the print field for
    // the new page count.
    if (!toolbarCreated)
    {
      createMenusAndButtons(pageCount);
      toolsPane = createToolbarPane();
      toolbarCreated = true;
    }
    // Zero or negative counts use the ZERO_DASH text and positive counts the ONE_DASH text, each
    // followed by the count; 12 pages gives the ONE_DASH text then 12.
    if (pageCount <= 0)
    {
      setPrintFieldValue(AtCommonResource.MESSAGE_RESOURCE.getText("ZERO_DASH") + pageCount);
    } else
    {
      setPrintFieldValue(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH") + pageCount);
    }
  }

  protected void createPageViewPane()
  {
    // Returns at once on repeat calls, so the views and listeners are never added twice.
    if (pageViewCreated)
    {
      return;
    }

    // status pane
    if (statusBar == null)
    {
      statusBar = createStatusPane();
    }

    // ------------
    // Center: Pane with actual content of the document (pages,...)
    // ------------
    // Create pane with the document pages
    pageView = createPageView();
    pageView.setFocusable(true);
    setGCTimerEnabled(true);

    // The thumbnails scroller is always created, but it gets a viewport view and listeners only
    // when thumbnail loading is enabled.
    thumbnailsScroller = new CustomScrollPane();
    if (isThumbnailsLoadingEnabled())
    {
      // Create pane with page previews
      thumbnailsView = createThumbnailsViewPane();

      // Scroller for the thumbnails
      thumbnailsScroller.setViewportView(thumbnailsView);
      thumbnailsView.setAutoPageLoadingOnScrollingEnabled(true);
      thumbnailsView.setAutoscrolls(true);
      thumbnailsScroller.setWheelScrollingEnabled(true);
      thumbnailsScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);

      addThumbnailViewMouseWheelListener();
      addThumbnailsViewMouseListener(thumbnailsView);
      addThumbnailsViewDragListener(thumbnailsView);
    }

    // Tabbed pane panel with thumbnails
    populateLeftTabbedPane(leftTab);

    // Scroller for the pages
    pageScroller = new CustomScrollPane(pageView);
    pageView.setAutoPageLoadingOnScrollingEnabled(true);
    pageView.setAutoscrolls(true);

    pageScroller.setWheelScrollingEnabled(true);
    pageScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);

    addPageViewMouseWheelListener();
    addPageViewMouseListener(pageView);
    addPageViewDragListener(pageView);

    // Split pane with document view on right and
    // thumbnails on the left
    splitPane =
        new JSplitPane(JSplitPane.HORIZONTAL_SPLIT
                       , true
                       , leftTab
                       , pageScroller
        );
    splitPane.setDividerSize(dividerThickness);
    splitPane.setDividerLocation(splitLocation);

    // The tab listener is added after the tabbed pane has been placed in the split pane.
    addTabSelectionChangeListener(leftTab);

    pageViewCreated = true;
  }

  /**
   * Sets to true to display a single page instead of the whole document.
   * 
   * @param cs
   *            the boolean
   */
  public void setSingePageMode(boolean cs)
  {
    // Only stores the flag; no re-layout happens here.
    singlePageMode = cs;
  }

  public boolean isSinglePageMode()
  {
    return singlePageMode;
  }

  /**
   * Creates the supplier of user name and password (for accessing password protected pages).
   */
  protected PasswordProvider createPasswordProvider()
  {
    DocPasswordProviderDialog auth = new DocPasswordProviderDialog(this);
    // The proxy fields may be null here, and proxySet is always "true", while
    // proxySettingActionPerformed sets it only when both values are present.
    auth.setProxyHost(proxyHost);
    auth.setProxyPort(proxyPort);
    auth.setProxySet("true");
    return auth;
  }

  /**
   * Set by the drag listener, cleared on mouse press, and read by the deferred release task, so
   * updateControls runs only after a real drag.
   */
  protected boolean pageViewMouseDragged = false;

  protected void addPageViewDragListener(final MultiPageView pageView)
  {
    pageView.addMouseMotionListener(
        new MouseMotionListener()
    {
      // The anchor is kept in viewport coordinates, that is, the mouse position minus the scroll
      // offsets.
      final Point dragPoint = new Point();

      public void mouseDragged(MouseEvent me)
      {
        if (dragPoint == null)
          return;
        JScrollBar vBar = pageScroller.getVerticalScrollBar();
        JScrollBar hBar = pageScroller.getHorizontalScrollBar();
        Point point = new Point( (int) me.getPoint().getX() - hBar.getValue(),
                                (int) me.getPoint().getY() - vBar.getValue());
        // The scroll moves against the mouse motion so the page follows the hand; if the anchor is
        // (100,100) and the mouse reaches (110,90), the horizontal value drops by 10 and the
        // vertical value rises by 10.
        int x = (int) (hBar.getValue() - (point.getX() - dragPoint.getX()));
        int y = (int) (vBar.getValue() - (point.getY() - dragPoint.getY()));
        hBar.setValue(x);
        vBar.setValue(y);
        // Moves the anchor to this point, so the next drag event measures only the new motion.
        dragPoint.setLocation(point);
        pageViewMouseDragged = true;
      }

      public void mouseMoved(MouseEvent me)
      {
        JScrollBar vbar = pageScroller.getVerticalScrollBar();
        JScrollBar hbar = pageScroller.getHorizontalScrollBar();
        // Hover keeps the anchor current, so the first drag event measures from the last position
        // before the press.
        dragPoint.setLocation( (me.getPoint().getX() - hbar.getValue()),
                              (me.getPoint().getY() - vbar.getValue()));
      }

    }
    );
  }

  protected void addPageViewMouseListener(final MultiPageView pageView)
  {
    pageView.addMouseListener(
        new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Gives the page view keyboard focus on a click.
        pageView.grabFocus();
      }

      public void mousePressed(MouseEvent evt)
      {
        pageViewMouseDragged = false;
        // Page loading is paused while the button is held and resumed on release.
        pageView.setPageLoadingEnabled(false);
        CursorUtil.setCursorToAllPanes(pageView, HAND_CLOSED_CURSOR);

      }

      public void mouseReleased(MouseEvent evt)
      {
        pageView.setPageLoadingEnabled(true);
        CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
        // Deferred so the drag flag is checked after the events already queued, and the controls
        // update only if a drag occurred.
        Runnable r = new Runnable()
        {
          public void run()
          {
            if (pageViewMouseDragged)
            {
              pageView.updateControls();
            }
          }
        };
        SwingUtilities.invokeLater(r);
      }

      public void mouseExited(MouseEvent evt)
      {
        CursorUtil.setCursorToAllPanes(pageView, DEFAULT_CURSOR);
      }

      public void mouseEntered(MouseEvent evt)
      {
        Point mp = evt.getPoint();
        // The status bar shows the size info for the page under the point where the mouse entered.
        String pageSizeInfo = pageView.getPageSizeInfo(mp);
        String pageInfoTooltip = pageView.getPageSizeInfoTooltip(mp);
        statusBar.setPageSizeInfo(pageSizeInfo, pageInfoTooltip);
        CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
      }

    }

    );
  }
}
