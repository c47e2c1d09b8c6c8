package com.selnorio.common.report.printer;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.ElementParser;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.PageDescriptor;
import com.selnorio.common.report.internal.SplittedElement;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.page.ImagePage;
import com.selnorio.common.report.page.Page;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;

/**
 * <p> Title:JavaDocumentPrinter</p> 
 * <p/> Description: Is a printer that supports printing javax.swing.JTextComponent (e.g JTextArea,
 * JEditorPane, JTextPane)
 * <br/> and prints them preserving their style and rich content attributes (if any).
 * This printer makes use of the 'Content Type' of JEditorPane to decide whether
 * the text component to be printed should be printed as an image or parsed
 * in a controlled manner. It prints text/html as image and all others by parsing
 * the text, its styles, its icons (if any) and its components (if any).
 * Here's a sample usage:
 * <pre>
 *   JTextArea textArea = new JTextArea(5, 80);
 *   JScrollPane jsp = new JScrollPane(textArea);
 *   JavaDocumentPrinter printer = new JavaDocumentPrinter();
 *   printer.preview(textArea, owner);
 * </pre>
 */
public class JavaDocumentPrinter extends AbstractReportPrinter implements ElementParser {
    /**
     * These are flat, document-ordered descriptors. processNewline and createLineElements insert
     * into this vector, so it changes between parse and page building.
     */
    private final Vector styleElements = new Vector(); // ElementDescriptor
    private final Vector data = new Vector();
    private final Vector lines = new Vector(); // LineDescriptor
    private final Vector pages = new Vector(); // PageDescriptor
    /**
     * close() sets this to null, after which parse, print, preview and getPageable all fail.
     */
    private DocumentPageRenderer pageRenderer = new DocumentPageRenderer();
    private boolean iconsResizable = false;

    /**
  	* Copy the attributes of this printer to another printer.
  	*/
    protected void copyAttributes(AbstractPrinter anotherPrinter) {
        super.copyAttributes(anotherPrinter);
        if (anotherPrinter instanceof JavaDocumentPrinter) {
            JavaDocumentPrinter newDocPrinter = (JavaDocumentPrinter) anotherPrinter;
            newDocPrinter.styleElements.clear();
            // Vector contents are copied as references, so both printers share the same descriptor
            // objects.
            newDocPrinter.styleElements.addAll(styleElements);
            newDocPrinter.data.clear();
            newDocPrinter.data.addAll(data);
            newDocPrinter.lines.clear();
            newDocPrinter.lines.addAll(lines);
            newDocPrinter.pages.clear();
            newDocPrinter.pages.addAll(pages);
            // The copy gets its own renderer. As an inner object it stays bound to the printer
            // that created it, and it reads and writes that printer's vectors.
            newDocPrinter.pageRenderer = newDocPrinter.new DocumentPageRenderer();
            newDocPrinter.iconsResizable = iconsResizable;
        }
    }

    /**
		* Close this printer and prepare it for garbage collection.
		*/
    public void close() {
        super.close();
        styleElements.clear();
        data.clear();
        lines.clear();
        pages.clear();
        pageRenderer = null;
    }

    public boolean isFitIconsToPage() {
        return iconsResizable;
    }

    public void setFitIconsToPage(boolean iconsResizable) {
        this.iconsResizable = iconsResizable;
    }

    public void parse(JTextComponent textComponent) {
        // This is set first because the element handlers take the editor from getPrintObject().
        // The method fills styleElements, including newline markers, but builds no lines or pages.
        objectToPrint = textComponent;
        Document doc = textComponent.getDocument();
        pageRenderer.theRenderer.flush();
        Element rootElm = doc.getDefaultRootElement();
        pageRenderer.theRenderer.processElements(rootElm);
        AtDebug.debug("**** Number of elements from root element processing..." + styleElements.size());
        pageRenderer.theRenderer.processNewline();
    }

    public ElementDescriptor[][] getElements() {
        if (styleElements == null || styleElements.size() == 0)
            return null;
        // The result is a single row holding every style element in order, or null if none were
        // parsed. After createPages it includes the split string parts.
        ElementDescriptor[][] retElms = new ElementDescriptor[1][styleElements.size()];
        for (int row = 0; retElms != null && row < retElms.length; row++) {
            for (int col = 0; col < retElms[row].length; col++) {
                ElementDescriptor anElm = (ElementDescriptor) styleElements.get(col);
                retElms[row][col] = anElm;
            }
        }
        return retElms;
    }

    public void print(JTextComponent compToPrint) {
        print(compToPrint, 0);
    }

    public void print(JTextComponent compToPrint, int pageNoLocation) {
        print(compToPrint, pageNoLocation, true, true);
    }

    public void print(JTextComponent compToPrint, int pageNoLocation, boolean showPrinterSelectionDialog) {
        print(compToPrint, pageNoLocation, showPrinterSelectionDialog, true);
    }

    public void print(JTextComponent compToPrint, int pageNoLocation, boolean showPrinterSelectionDialog, boolean showPageSetupDialog) {
        HashPrintRequestAttributeSet pAttrs = new HashPrintRequestAttributeSet();
        print(compToPrint, pageNoLocation, showPrinterSelectionDialog, showPageSetupDialog, pAttrs);
    }

    public void print(JTextComponent compToPrint, int pageNoLocation, boolean showPrinterSelectionDialog, boolean showPageSetupDialog, PrintRequestAttributeSet pAttrs) {
        print(compToPrint, pageNoLocation, showPrinterSelectionDialog, showPageSetupDialog, null, pAttrs);
    }

    public void print(JTextComponent compToPrint, int pageNoLocation, boolean showPrinterSelectionDialog, boolean showPageSetupDialog, PageFormat customPageFormat, PrintRequestAttributeSet pAttrs) {
    	// A null customPageFormat keeps the printer's current format, or a default PageFormat if
    	// none is set.
    	objectToPrint = compToPrint;
        pageRenderer.theRenderer.print(compToPrint, pageNoLocation, showPrinterSelectionDialog, showPageSetupDialog, customPageFormat, pAttrs);
    }

    public void preview(JTextComponent compToPreview, Component owner) {
        preview(compToPreview, 0, owner);
    }

    public void preview(JTextComponent compToPreview, int pageNoLocation, Component owner) {
        preview(compToPreview, pageNoLocation, true, owner);
    }

    public void preview(JTextComponent compToPreview, int pageNoLocation, boolean showPageSetupDialog, Component owner) {
        preview(compToPreview, pageNoLocation, showPageSetupDialog, null, owner);
    }

    public void preview(JTextComponent compToPreview, int pageNoLocation, boolean showPageSetupDialog, PageFormat customPageFormat, Component owner) {
        preview(compToPreview, pageNoLocation, showPageSetupDialog, customPageFormat, null, owner);
    }

    public void preview(JTextComponent compToPreview, int pageNoLocation, boolean showPageSetupDialog, PageFormat customPageFormat, PrintRequestAttributeSet pAttrs, Component owner) {
    	objectToPrint = compToPreview;
        pageRenderer.theRenderer.preview(compToPreview, pageNoLocation, customPageFormat, pAttrs, showPageSetupDialog, owner);
    }

    public Pageable getPageable(Object editor) {
        Pageable pageable = getPageable(editor, 4);
        return pageable;
    }

    public Pageable getPageable(Object source, PageFormat pf) {
        // The format is set first because page building reads its imageable area.
        setPageFormat(pf);
        Pageable pages = getPageable(source);
        return pages;
    }

    public Pageable getPageable(Object editor, int pageNoLocation) {
        objectToPrint = editor;
        setPageNumberLocation(pageNoLocation);
        // Each call starts a new Book, fills it through createPages(1), and also stores the pages
        // as preview pages.
        setBook(new Book());
        Vector previewPages = createPages(1);
        setPreviewPages(previewPages);
        return getBook();
    }

    protected Vector createPages(int purpose) {
        // Purpose 1 appends the built pages to the current book; purpose 2 only returns them.
        return pageRenderer.theRenderer.createPages(purpose);
    }

    // Reference to this printer, used by the inner renderer classes
    private JavaDocumentPrinter docPrinter = this;

    /**
     * Both renderers are inner classes, bound to this printer and working on its vectors directly.
     */
    class DocumentPageRenderer implements Serializable {
        TheDocumentPageRenderer theRenderer = new TheDocumentPageRenderer();
        // Main renderer class
        class TheDocumentPageRenderer implements Serializable {

            /**
             * This renders the print object at its current size, so it must be laid out: a zero
             * width or height makes the BufferedImage constructor throw IllegalArgumentException.
             * The image is then scaled by the zoom and truncated to whole pixels; 600 x 800 at
             * zoom 1.5 becomes 900 x 1200.
             */
            BufferedImage createEditorImage(Graphics g2d) {
                // Create an image of a component
                // For JEditorPane with content type of text/html, we are creating an image here.
                // This image is used for printing in paged mode.
                Component form = (Component) getPrintObject();
                int w = form.getWidth();
                int h = form.getHeight();
                BufferedImage bufImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D imdGraphics = bufImage.createGraphics();
                imdGraphics.setRenderingHints(GraphicsUtil.getRenderingHints());
                // ARGB images start fully transparent, and the white fill makes unpainted areas
                // print as white.
                imdGraphics.setColor(SystemColor.white);
                imdGraphics.fill(new Rectangle(0, 0, bufImage.getWidth(), bufImage.getHeight()));
                form.printAll(imdGraphics);
                double zoomedWidth = w * docPrinter.getZoom();
                double zoomedHeight = h * docPrinter.getZoom();
                BufferedImage zoomedImage = new BufferedImage((int) zoomedWidth, (int) zoomedHeight, BufferedImage.TYPE_INT_ARGB);
                // Set the rendering hints on the Graphics 2D..
                Graphics2D g = (Graphics2D) zoomedImage.getGraphics();
                g.setRenderingHints(GraphicsUtil.getRenderingHints());
                g.setColor(SystemColor.white);
                g.fill(new Rectangle(0, 0, zoomedImage.getWidth(), zoomedImage.getHeight()));
                g.drawImage(bufImage, 0, 0, (int) zoomedWidth, (int) zoomedHeight, null);
                bufImage = zoomedImage;
                return bufImage;
            }

            /** 
             * Takes a bufferedImage and creates one or more ImagePage's to be used for printing. 
             * 
             * @param image The image that is to be printed.
             * @param purpose 2 to collect the pages, 1 to append them to the book
             * @return The collected pages; empty when the pages were appended to the book
             */
            Vector createPagesFromImage(BufferedImage image, int purpose) {
                // The image is cut into horizontal bands one imageable height tall, and each band
                // goes to horizontalBreak. With an image 2000 high and an imageable height of 648,
                // bands start at 0, 648, 1296 and 1944, and the last is 56 high. The do-while
                // always yields at least one band.
                Vector pages = new Vector();
                if (image == null)
                    return pages;
                int imageHeight = image.getHeight(null);
                int startY = 0; // Start at this point to create the next page
                // create each page until we reach end of height to do a page break...
                int pNo = 1;
                int pNoLocation = docPrinter.getPageNumberLocation();
                PageFormat pf = docPrinter.getPageFormat();
                do {
                    // set the image region...
                    Vector hPages = horizontalBreak(image,
                            pf,
                            startY,
                            (int) pf.getImageableWidth(),
                            (int) pf.getImageableHeight(),
                            (int) pf.getImageableX(),
                            (int) pf.getImageableY(),
                            pNoLocation,
                            pNo);
                    // Purpose 2 collects the pages for the caller. Purpose 1 appends them to the
                    // current book and returns an empty list, so the book must already be set.
                    if (purpose == 2)
                        pages.addAll(hPages);
                    else if (purpose == 1) {
                        for (int i = 0; i < hPages.size(); i++) { // Add each Printable
                            Printable printable = (Printable) hPages.get(i);
                            getBook().append(printable, pf);
                        }
                    }
                    // Set starting y coordinates again off the previous image height
                    startY += (int) pf.getImageableHeight();
                    pNo += hPages.size();
                } while (startY < imageHeight);
                return pages;
            }

            /**
             * Creates the ImagePage's for one band of the image, breaking it across 
             * pages when the image width is more than the imageable width of the page.
             * @param image The image to print
             * @param pageFormat The pageFormat from which to get the imageable area size of the page
             * @param startY Start at this point (from top of image) to create the next page
             * @param imageableWidth The imageable width of the page
             * @param imageableHeight The imageable height of the page
             * @param imgStartX The starting x position of the full image
             * @param imgStartY The starting y position of the full image
             * @param pNoLoc The location of the page number on the page
             * @param pNo The current page number
             * @return The ImagePage's created for this band
             */
            Vector horizontalBreak(BufferedImage image,
                                          PageFormat pageFormat, int startY,
                                          int imageableWidth, int imageableHeight,
                                          int imgStartX, int imgStartY,
                                          int pNoLoc, int pNo) {
                // One band is sliced left to right in imageable-width steps. A width of 1500 with
                // an imageable width of 468 gives x ranges 0-468, 468-936, 936-1404 and 1404-1500:
                // four pages, the last one narrower.
                Vector hPages = new Vector(); // Collection of all the returned pages
                int imageWidth = image.getWidth(null);
                int imageHeight = image.getHeight(null);
                int x1 = 0;
                int y1 = startY;
                int x2 = x1 + imageableWidth;
                int y2 = y1 + imageableHeight;
                while (true) {
                    if (x2 > imageWidth)
                        x2 = imageWidth;
                    // The last band is clipped to the bottom of the image, so its page is shorter
                    // than the imageable height.
                    if (y2 > imageHeight)
                        y2 = imageHeight;
                    // getSubimage shares the pixel data of the full image rather than copying it.
                    BufferedImage pageImage = image.getSubimage(x1, y1, x2 - x1, y2 - y1);
                    // pNo is a local copy, so the increment numbers pages within this band only.
                    ImagePage page = new ImagePage(pageImage, imgStartX, imgStartY,
                                                   pageFormat, pNo++, pNoLoc,
                                                   getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                    hPages.add(page);
                    if (x2 >= imageWidth)
                        break;
                    x1 = x2;
                    x2 = x1 + imageableWidth;
                } // end while
                return hPages;
            }

            void flush() {
                // This empties the printer's shared vectors and is called before every fresh walk
                // of the document.
                docPrinter.data.clear();
                docPrinter.styleElements.clear();
                docPrinter.pages.clear();
                docPrinter.lines.clear();
            }

            Vector createPages(int purpose) {
                AtDebug.debug("JavaDocumentPrinter.createPages()...using...x, y, iw, ih=" +
                        getPageFormat().getImageableX() + "," + getPageFormat().getImageableY() +
                        ", " + getPageFormat().getImageableWidth() +
                        ", " + getPageFormat().getImageableHeight());
                JTextComponent editor = (JTextComponent) docPrinter.getPrintObject();
                if (editor instanceof JEditorPane) {
                	JEditorPane docEditor = (JEditorPane) editor;
                	String contentType = docEditor.getContentType();
                	AtDebug.debug("content type:" + contentType);
                	// Only text/html goes through an image. Every other content type, and every
                	// editor that is not a JEditorPane, is parsed element by element below.
                	if (contentType.equals("text/html")) {
                		BufferedImage pageImage = pageRenderer.theRenderer.createEditorImage(editor.getGraphics());
                    	Vector pages = pageRenderer.theRenderer.createPagesFromImage(pageImage, 2);
                    	// The HTML path renders the editor to one image and slices it into pages;
                    	// styleElements and lines are not touched. Pages are collected with
                    	// purpose 2 and appended to the book here only for purpose 1.
                    	if (purpose == 1) { // Add the pages to the book...
    	                    for (int i = 0; i < pages.size(); i++) {
    	                    	AbstractPage aPage = (AbstractPage) pages.get(i);
    	                    	getBook().append(aPage, aPage.getPageFormat());
    	                    }
    	                }
                    	AtPrintUtil.notifyForHeaderAndFooter(pages);
                    	return pages;
                	}
                }
                
                Document doc = editor.getDocument();
                // This clears the results of any earlier run, so the walk below does not append to
                // them.
                flush();
                // clear away existing stuff...and start the flow...
                Element rootElm = doc.getDefaultRootElement();
                processElements(rootElm);
                processNewline(); // <<<====== add an own element after each element containing a newline...
                // This must come after processNewline, because lines are broken only at the
                // markers it inserts.
                createLineElements();
                // Lines with no elements, such as one closed by back-to-back newline markers, are
                // left out.
                Vector tempLines = new Vector();
                for (int l = 0; docPrinter.lines != null && l < docPrinter.lines.size(); l++) {
                    LineDescriptor aLine = (LineDescriptor) docPrinter.lines.get(l);
                    if (aLine != null && aLine.getElementCount() == 0)
                        continue;
                    tempLines.add(aLine);
                }
                docPrinter.lines.removeAllElements();
                docPrinter.lines.addAll(tempLines);
                AtDebug.debug("^^^^^^After createLineElements()...elms=" + docPrinter.lines.size());
                Vector previewPages = new Vector();
                createPageElements(previewPages, purpose); // process as pages, based on page size...
                // Empty pages are dropped before the book is filled, so the printed pages and the
                // preview hold the same pages.
                previewPages = removeEmptyPages(previewPages);
                if (purpose == 1) { // Add the pages to the book...
                    for (int i = 0; i < previewPages.size(); i++) {
                        AbstractPage printable = (AbstractPage) previewPages.get(i);
                        PageFormat pageFormat = printable.getPageFormat();
                        getBook().append(printable, pageFormat);
                    }
                }
                AtDebug.debug("^^^^^After createPageElements()...elms=" + docPrinter.pages.size());
                if (purpose == 2)
                    AtDebug.debug("preview pages size: " + previewPages.size());
                // The last thing is to notify any header and footer print elements if any
                AtPrintUtil.notifyForHeaderAndFooter(previewPages);
                return previewPages;
            }

            Vector removeEmptyPages(Vector allPages) {
                Vector filteredPages = new Vector();
                // A page is dropped when it has no lines, or when every element is a newline
                // marker or a string equal to exactly "\n". A string such as " \n" or "\n\n"
                // counts as content and keeps the page.
                for (int page = 0; allPages != null && page < allPages.size(); page++) {
                    Page aPage = (Page) allPages.get(page);
                    PageDescriptor pageDescriptor = aPage.getPageDescriptor();
                    Vector lines = pageDescriptor.getLines();
                    boolean emptyPage = false;
                    if (lines == null || lines.size() == 0)
                        emptyPage = true;
                    else if (lines.size() > 0) {
                        boolean nonNewLineFound = false;
                        String newLine = "\n";
                        for (int line = 0; line < lines.size(); line++) {
                            LineDescriptor aLine = (LineDescriptor) lines.get(line);
                            for (int elm = 0; aLine != null && elm < aLine.getElementCount(); elm++) {
                                ElementDescriptor anElm = aLine.getElement(elm);
                                if (anElm instanceof NewlineElementDescriptor)
                                    continue;
                                if (anElm instanceof StringElementDescriptor) {
                                    StringElementDescriptor strElm = (StringElementDescriptor) anElm;
                                    String value = (String) strElm.getValue();
                                    if (value != null && value.equals(newLine))
                                        continue;
                                }
                                // Found an element that is not just a newline
                                nonNewLineFound = true;
                                // This leaves only the element loop; the flag already decides the
                                // page.
                                break;
                            }
                        }
                        if (!nonNewLineFound)
                            emptyPage = true;
                    }
                    if (!emptyPage) {
                        filteredPages.add(aPage);
                    }
                }
                return filteredPages;
            }

            void preview(JComponent compToPrint, int pageNoLocation, PageFormat customPageFormat, PrintRequestAttributeSet pAttrs, boolean showPageSetupDialog, Component owner) {
                setOwner(owner);
                // A custom format replaces the current one, and if neither exists a default
                // PageFormat is used.
                if (customPageFormat != null)
                    setPageFormat(customPageFormat);
                if (getPageFormat() == null)
                    setPageFormat(new PageFormat());
                setPageNumberLocation(pageNoLocation);
                boolean okPressed = showPrintSetup(pAttrs, customPageFormat, false, showPageSetupDialog);
                // A cancelled setup dialog ends the preview before any pages are built.
                if (!okPressed)
                    return;
                // With purpose 2 the pages are only collected, and no book is filled.
                Vector previewPages = createPages(2);
                setPreviewPages(previewPages);
                createPreviewWindow(owner);
                previewWindow.setSize(getPreviewPaneSize());
                Frame frame = previewWindow.getFrame();
                AtComponentUtil.centerOnScreen(frame);
                previewWindow.setVisible(true);
            }

            void print(JTextComponent compToPrint, int pageNoLocation, boolean showPrinterSelectionDialog, boolean showPageSetupDialog, PageFormat customPageFormat, PrintRequestAttributeSet pAttrs) {
                if (customPageFormat != null)
                    setPageFormat(customPageFormat);
                if (getPageFormat() == null)
                    setPageFormat(new PageFormat());
                setPageNumberLocation(pageNoLocation);
                boolean okPressed = showPrintSetup(pAttrs, customPageFormat, showPrinterSelectionDialog, showPageSetupDialog);
                if (!okPressed)
                    return;
                // A fresh book is set on the job before createPages(1) appends to it. The job
                // holds the book itself, so it sees the pages appended afterwards.
                setBook(new Book());
                Book book = getBook();
                PrinterJob printer = getPrinterJob();
                printer.setPageable(book);
                Vector previewPages = createPages(1);
                setPreviewPages(previewPages);
                try {
                    printer.print();
                } catch (Exception e1) {
                    // Printing errors are only logged, and callers get no failure signal.
                    AtDebug.debug(9, e1);
                }
            }

            /**
             * The element tree is walked depth first, parent before children, so descriptors land
             * in styleElements in document order. Only the Swing leaf names icon, component and
             * content yield descriptors; other elements are only descended into. A handler that
             * returns null adds nothing.
             */
            void processElements(Element elm) {
                String elmName = elm.getName();
                if (elmName.equals("icon")) {
                    ElementDescriptor iconElm = getIconElement(elm, (JTextComponent) getPrintObject());
                    if (iconElm != null)
                        styleElements.add(iconElm);
                } else if (elmName.equals("component")) {
                    ElementDescriptor compElm = getComponentElement(elm, (JTextComponent) getPrintObject());
                    if (compElm != null)
                        styleElements.add(compElm);
                } else if (elmName.equals("content")) {
                    ElementDescriptor strElm = getContentElement(elm, (JTextComponent) getPrintObject());
                    if (strElm != null)
                        styleElements.add(strElm);
                }
                int elmCount = elm.getElementCount();
                for (int i = 0; i < elmCount; i++) {
                    Element childElm = elm.getElement(i);
                    processElements(childElm);
                }
            }

            private void processNewline() {
                // The list is rebuilt in place, so the loop reads a copy.
                Vector orgStyles = (Vector) styleElements.clone(); // Styles array from previously computed...
                styleElements.clear();
                for (int i = 0; i < orgStyles.size(); i++) {
                    // A string holding one or more '\n' is followed by a single newline marker,
                    // and the string keeps its own '\n' characters. The marker uses
                    // AtElement.DEFAULT_FONT but takes the string's metrics and attributes.
                    ElementDescriptor elm = (ElementDescriptor) orgStyles.get(i);
                    styleElements.add(elm);
                    // check for newline in element..and give it its own element..
                    if (elm instanceof StringElementDescriptor && hasNewLine((StringElementDescriptor) elm)) {
                        // create new element with same atributes where char value = newline
                        NewlineElementDescriptor newLineElm = new NewlineElementDescriptor("\n", 1, AtElement.DEFAULT_FONT, elm.getFontMetrics(), elm.getAttributeSet());
                        styleElements.add(newLineElm);
                    }
                }
            }

            /**
             * This is true if the value contains '\n' anywhere, not only at its end.
             */
            boolean hasNewLine(StringElementDescriptor elm) {
                String value = (String) elm.getValue();
                for (int i = 0; i < value.length(); i++) {
                    char ch = value.charAt(i);
                    if (ch == '\n')
                        return true;
                }
                return false;
            }

            ElementDescriptor getContentElement(Element elm, JTextComponent editor) {
                // One styled string descriptor is built from the element's text in the range
                // [start offset, end offset).
                int soffs = elm.getStartOffset();
                int eoffs = elm.getEndOffset();
                String elmValue = null;
                Document doc = elm.getDocument();
                AttributeSet attrs = elm.getAttributes();
                SimpleAttributeSet attr = new SimpleAttributeSet(attrs);
                // Tab size: 8 when a tab set is present, otherwise the text area's
                // tab size, otherwise the printer's default
                TabSet ts = StyleConstants.getTabSet(attr);
                // Default tab size for printing..
                int tabSize = getTabSize();
                if (ts != null) {
                    tabSize = 8;
                } else if (editor instanceof JTextArea) {
                    tabSize = ((JTextArea) editor).getTabSize();
                }
                // Now get value of element text from its property...
                try {
                    elmValue = doc.getText(soffs, eoffs - soffs);
                } catch (BadLocationException e) {
                    AtDebug.debug(9, e);
                }
                if (elmValue == null || elmValue.equals(""))
                    ;
                // Replace tabs with spaces
                StringBuffer buf = new StringBuffer(elmValue.length());
                for (int i = 0; i < elmValue.length(); i++) {
                    if (elmValue.charAt(i) == '\t') {
                        // Each tab becomes tabSize spaces regardless of column, so "a\tb" with a
                        // tab size of 4 becomes "a    b".
                        addTabChars(buf, tabSize);
                    } else {
                        buf.append(elmValue.charAt(i));
                    }
                }
                Font elmFont = null;
                // A styled document's attributes pick the font; otherwise the editor's font is
                // used. Either one is passed through AtPrintUtil.getFont with the zoom, and the
                // metrics below come from that result.
                if (doc instanceof StyledDocument) {
                    elmFont = AtPrintUtil.getFont(((StyledDocument) doc).getFont(attrs), docPrinter.getZoom());
                } else
                    elmFont = AtPrintUtil.getFont(editor.getFont(), docPrinter.getZoom());
                FontMetrics elmFm = editor.getFontMetrics(elmFont); // Font metrics of the element's font
                String value = buf.substring(0);
                // get left indent for this style; defaults to 1.0 when not set
                Number leftIndentObj  = (Number) attrs.getAttribute(StyleConstants.LeftIndent);
                if(leftIndentObj == null)
                    leftIndentObj = new Double(1.0);
                StringElementDescriptor se = new StringElementDescriptor(value, 1, elmFont, elmFm, attrs);
                buf.delete(0, buf.length()); // empty the buffer
                Object isUnderline = attrs.getAttribute(StyleConstants.Underline);
                // Underline and strike-through are recorded only when they are set to true.
                if (isUnderline != null && isUnderline instanceof Boolean) {
                    Boolean underline = (Boolean) isUnderline;
                    if (underline.booleanValue())
                        se.addStyle("Underline", underline);
                }
                Object strikeThrough = attrs.getAttribute(StyleConstants.StrikeThrough);
                if (strikeThrough != null && strikeThrough instanceof Boolean) {
                    Boolean striked = (Boolean) strikeThrough;
                    if (striked.booleanValue())
                        se.addStyle("StrikeThrough", striked);
                }
                // Set the font for the chain of elements...
                se.addStyle("Font", elmFont);
                Color bgColor = editor.getBackground(); // Default back ground color
                // Document colors override the editor's colors only when the styled document
                // returns a non-null value.
                if (doc instanceof StyledDocument)
                    if (((StyledDocument) doc).getBackground(attrs) != null)
                        bgColor = ((StyledDocument) doc).getBackground(attrs);
                Color fgColor = editor.getForeground(); // Default foreground color
                if (doc instanceof StyledDocument)
                    if (((StyledDocument) doc).getForeground(attrs) != null)
                        fgColor = ((StyledDocument) doc).getForeground(attrs);
                // A black background becomes white unless the foreground is white;
                // a white foreground gets a black background unless the background is white
                if (!isWhiteColor(fgColor) && isBlackColor(bgColor))
                    bgColor = SystemColor.white;
                else if (isWhiteColor(fgColor) && !isWhiteColor(bgColor)) {
                    bgColor = SystemColor.black;
                }
                // Worked cases: black text on black gets a white background, white text on gray
                // (128,128,128) gets a black background, and white on white is left unchanged.
                se.addStyle("BackgroundColor", bgColor);
                se.addStyle("ForegroundColor", fgColor);
                se.addStyle("LeftIndent", leftIndentObj);
                return se;
            }

            // Check for white color
            boolean isWhiteColor(Color color) {
                // Only RGB is compared; alpha is ignored.
                if (color.getRed() == 255 && color.getGreen() == 255 && color.getBlue() == 255)
                    return true;
                else
                    return false;
            }

            // Check for black color
            boolean isBlackColor(Color color) {
                if (color.getRed() == 0 && color.getGreen() == 0 && color.getBlue() == 0)
                    return true;
                else
                    return false;
            }
            void addTabChars(StringBuffer buf, int tabSize) {
                for (int i = 0; i < tabSize; i++) {
                    buf.append(' ');
                }
            }

            ElementDescriptor getIconElement(Element elm, JTextComponent editor) {
                AttributeSet aSet = elm.getAttributes();
                Object obj = aSet.getAttribute(StyleConstants.IconAttribute);
                Image image = null;
                // The IconAttribute may hold an ImageIcon or a plain Image; any other value is
                // logged and dropped.
                if (obj instanceof ImageIcon) {
                    ImageIcon icon = (ImageIcon) obj;
                    image = icon.getImage();
                } else if (obj instanceof Image) {
                    image = (Image) obj;
                }
                if (image == null) { // Neither an ImageIcon nor an Image
                    AtDebug.debug("Unknow icon element: " + obj.getClass().getName() + " not processed. return null.");
                    return null;
                }
                int imgW = image.getWidth(null);
                int imgH = image.getHeight(null);
                PageFormat pf = getPageFormat();
                // The icon is scaled only when fitting is enabled and it exceeds the imageable
                // width or height. Otherwise it keeps its natural size, even when that is larger
                // than the page.
                if (((imgW > pf.getImageableWidth()) || (imgH > pf.getImageableHeight())) && isFitIconsToPage()) {
                    return getResizedElement(image, pf.getImageableWidth(), pf.getImageableHeight(), editor, aSet);
                } else {
                    // Icon metrics come from the editor's font, not from the icon's attributes.
                    ElementDescriptor ise = new IconElementDescriptor(image, 2,
                            editor.getFont(), editor.getFontMetrics(editor.getFont()), aSet, false);
                    return ise;
                }
            }

            ElementDescriptor getResizedElement(Image image, double maxW, double maxH, JTextComponent editor, AttributeSet aSet) {
                double iconW = image.getWidth(null);
                double iconH = image.getHeight(null);
                double resizedW = iconW;
                if (iconW > maxW)
                    resizedW = maxW;
                // The aspect ratio is kept by applying the smaller factor to both sides. Fitting
                // 1000 x 500 into 468 x 648 gives factors 0.468 and 1.0, so the result is 468 x
                // 234.
                double resizeFactorX = resizedW / iconW;
                double resizedH = iconH;
                if (iconH > maxH)
                    resizedH = maxH;
                double resizeFactorY = resizedH / iconH;
                // Figure out what factor to scale by...either width or height
                double resizeFactor = resizeFactorX;
                if (resizeFactorY < resizeFactor)
                    resizeFactor = resizeFactorY;
                resizedW = resizeFactor * iconW;
                resizedH = resizeFactor * iconH;
                // See how to apply zoom factor now...
                if (docPrinter.getZoom() != 1) {
                    resizedW = resizedW * docPrinter.getZoom();
                    resizedH = resizedH * docPrinter.getZoom();
                    if ((resizedW > docPrinter.getPageFormat().getImageableWidth()) || (resizedH > docPrinter.getPageFormat().getImageableHeight())) {
                        resizedW = resizeFactor * iconW;
                        resizedH = resizeFactor * iconH;
                    }
                }
                // Sizes are truncated to whole pixels, and the white fill keeps transparent pixels
                // white in print.
                BufferedImage resizedImage = new BufferedImage((int) resizedW, (int) resizedH, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = (Graphics2D) resizedImage.getGraphics();
                g.setRenderingHints(GraphicsUtil.getRenderingHints());
                g.setColor(SystemColor.white);
                g.fillRect(0, 0, resizedImage.getWidth(), resizedImage.getHeight());
                g.drawImage(image, 0, 0, (int) resizedW, (int) resizedH, null);
                ElementDescriptor resizedElm = new IconElementDescriptor(resizedImage, 2,
                        editor.getFont(), editor.getFontMetrics(editor.getFont()), aSet, false);
                return resizedElm;
            }

            // Returns a component as an Image ready for block breaks and printing
            ElementDescriptor getComponentElement(Element elm, JTextComponent editor) {
                AttributeSet aSet = elm.getAttributes();
                Object obj = aSet.getAttribute(StyleConstants.ComponentAttribute);
                Component comp = null;
                if (obj instanceof Component) {
                    comp = (Component) obj;
                }
                if (comp == null) {
                    AtDebug.debug("getComponentElement()..got null comp. return null");
                    return null;
                }
                PageFormat pf = getPageFormat();
                // The component is painted at its current size, so its layout decides what prints.
                int w = comp.getWidth();
                int h = comp.getHeight();
                // A component wider or taller than the imageable area is copied into an image
                // exactly the imageable width wide and the component's full height, drawn from its
                // top-left corner. Anything to the right of that width is not printed, and the
                // height is left as is.
                if ((w > pf.getImageableWidth()) || (h > pf.getImageableHeight())) {
                    Image image = comp.createImage(w, h);
                    if (image == null) {
                        AtDebug.debug("getComponentElement()..tried to create an conversion out of it...got null... return null");
                        return null;
                    }
                    Graphics formG = image.getGraphics();
                    comp.paintAll(formG);
                    BufferedImage choppedOffImage = new BufferedImage((int) pf.getImageableWidth(), h, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = (Graphics2D) choppedOffImage.getGraphics();
                    g.setRenderingHints(GraphicsUtil.getRenderingHints());
                    g.setColor(SystemColor.white);
                    g.fillRect(0, 0, choppedOffImage.getWidth(), choppedOffImage.getHeight());
                    g.drawImage(image, 0, 0, null); // get only the image visually possible to pf..the rest chopped off as unrenderable...
                    ElementDescriptor choppedOffIconElm = new IconElementDescriptor(choppedOffImage, 2,
                            editor.getFont(), editor.getFontMetrics(editor.getFont()), aSet, false);
                    return choppedOffIconElm;
                } else {
                    Image image = comp.createImage(w, h);
                    if (image == null) {
                        AtDebug.debug("getComponentElement()..tried to create an conversion out of it...got null... return null");
                        return null;
                    }
                    Graphics formG = image.getGraphics();
                    comp.paintAll(formG);
                    IconElementDescriptor ie = new IconElementDescriptor(image, 2,
                            editor.getFont(), editor.getFontMetrics(editor.getFont()), aSet, false);
                    return ie;
                }
            }

            // Takes an array of element descriptors and flows it so it creates
            // an array of line descriptors which is ready to flow out as pages
            void createLineElements() {
                docPrinter.lines.clear();
                // Start with the first linedescriptor...
                PageFormat pageFormat = docPrinter.getPageFormat();
                LineDescriptor lineElm = new LineDescriptor(pageFormat, isUseCellRenderer());
                for (int i = 0; i < styleElements.size(); i++) {
                    ElementDescriptor elm = (ElementDescriptor) styleElements.get(i);
                    if (elm == null)
                        continue;
                    // Newline markers from processNewline are the only forced line breaks. The
                    // marker itself is not added to any line.
                    if (elm instanceof NewlineElementDescriptor) { // Linefeed...break it here..
                        lineElm.lineFilled = true;
                        docPrinter.lines.add(lineElm);
                        lineElm = new LineDescriptor(pageFormat, isUseCellRenderer());
                        continue;
                    }
                    // addElement returns null while the element fits on the current line. A
                    // non-null result means this line is closed and is stored below.
                    SplittedElement spElm = lineElm.addElement(elm);
                    if (spElm != null) // split the styleElement
                    {
                        if (spElm.elmType == 1) {
                            // String element...
                            if (spElm.splitted) {
                                // The element is replaced by its first part and the remainder is
                                // inserted right after it, so the next pass of the loop places the
                                // remainder on a fresh line. The vector grows during the loop,
                                // which is why size() is read on every pass, and styleElements
                                // keeps the split parts afterwards.
                                styleElements.setElementAt(spElm.element1, i);
                                styleElements.insertElementAt(spElm.element2, i + 1);
                            } else { // Do a carriage return on it
                                // Only the second part is re-queued, at the next slot, so it
                                // starts the next line.
                                styleElements.insertElementAt(spElm.element2, i + 1);
                            }
                        } else if (spElm.elmType == 2 || spElm.elmType == 3) {
                            // Icon and component elements are not split
                        }
                        // This is reached for every non-null split result, icons and components
                        // included. For those, nothing is re-queued.
                        docPrinter.lines.add(lineElm);
                        lineElm = new LineDescriptor(pageFormat, isUseCellRenderer());
                    }
                }
                // The trailing line is kept even when it holds no elements. createPages drops such
                // empty lines afterwards.
                if (!lineElm.lineFilled) {
                    lineElm.lineFilled = true;
                    docPrinter.lines.add(lineElm);
                }
            }

            /* Processes the LineDescriptor array and creates PageDescriptor array for use
             * with paged printing */
            void createPageElements(Vector previewPages, int purpose) {
                ArrayList allPrintables = new ArrayList();
                PageFormat pageFormat = getPageFormat();
                int pageNoLoc = getPageNumberLocation();
                int pageNo = 1;
                PageDescriptor page = null;
                docPrinter.pages.clear();
                LineDescriptor line = null;
                // Set the imageable bounds so we can start to fill it with elements...
                page = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());
                boolean isAddedToTablePage = false;
                for (int i = 0; i < docPrinter.lines.size(); i++) {
                    line = (LineDescriptor) docPrinter.lines.elementAt(i);
                    // add the row to the page and test for overflow...
                    boolean pageOverflow = false;
                    pageOverflow = !page.add(line);
                    if (!pageOverflow)
                        continue;
                    for (int xx = 0; line != null && xx < line.getElementCount(); xx++) {
                        line.getElement(xx);
                    }
                    // This separates a line taller than a whole empty page from one that only
                    // fails to fit the space left on this page.
                    boolean isBiggerThanAvailableHeight = page.isBiggerThanAvailableHeight(line);
                    if (isBiggerThanAvailableHeight) {
                        // A too-tall line on an empty page is placed alone. addOnlyElement
                        // bypasses the height check, so the used height is added by hand and the
                        // page is closed at once.
                        if (page.getLineCount() == 0) { // Create a new page... for this row only
                            page.addOnlyElement(line); // added so the page is not empty
                            page.usedImageHeight += line.getMaxHeight();
                            page.usedImageHeight += line.getLineGap();
                            page.pageFilled = true;
                            if (isAddedToTablePage) {
                                isAddedToTablePage = false;
                            } else {
                                docPrinter.pages.add(page);
                                // Page numbers count only the pages actually emitted, starting at
                                // 1.
                                Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                                allPrintables.add(aPrintable);
                            }
                            page = new PageDescriptor((float) pageFormat.getImageableX(),
                                    (float) pageFormat.getImageableY(),
                                    (float) pageFormat.getImageableHeight()); // Create a new empty page
                        } else { // complete it
                            page.pageFilled = true;
                            // add it to the array
                            if (isAddedToTablePage) {
                                isAddedToTablePage = false;
                            } else {
                                docPrinter.pages.add(page);
                                Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                                allPrintables.add(aPrintable);
                            }
                            // Create a new page...for the current row..
                            page = new PageDescriptor((float) pageFormat.getImageableX(),
                                    (float) pageFormat.getImageableY(),
                                    (float) pageFormat.getImageableHeight()); // Create a new empty page
                            // The too-tall line opens the new page, and the next line that
                            // overflows will close it.
                            page.forceAdd(line); // The row is added without checking whether it fits
                        }
                    } else { // What was left of the page was smaller than the size of the row
                        // Start a new page for this row
                        if (isAddedToTablePage) {
                            isAddedToTablePage = false;
                        } else {
                            docPrinter.pages.add(page);
                            Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                            allPrintables.add(aPrintable);
                        }
                        page = new PageDescriptor((float) pageFormat.getImageableX(),
                                (float) pageFormat.getImageableY(),
                                (float) pageFormat.getImageableHeight());
                        // The line fits on an empty page, so this add is expected to succeed.
                        page.add(line);
                    }
                }
                // Add the last page if it is not filled but has lines
                if (!page.pageFilled) {
                    if (page.getLineCount() > 0) {
                        if (isAddedToTablePage) {
                            isAddedToTablePage = false;
                        } else {
                            docPrinter.pages.add(page);
                            Page aPrintable = new Page(page, pageNo++, pageNoLoc, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                            allPrintables.add(aPrintable);
                        }
                    }
                }
                previewPages.addAll(allPrintables);
            }

        } // end TheDocumentPageRenderer
    } // end DocumentPageRenderer
} // end class JavaDocumentPrinter
