package com.selnorio.common.conversion;

import com.selnorio.common.attr.ConversionAttributes;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.conversion.impl.ConverterWebDoc;
import com.selnorio.common.conversion.impl.ImageBase;
import com.selnorio.common.data.KeyValue;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.WebDocUtil;
import com.selnorio.common.utils.WebUtil;
import com.selnorio.common.web.WebContext;
import com.selnorio.common.web.WebContextImpl;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base class for converting a batch of source documents to an output format: PNG, GIF, BMP, JPG, TIF, PDF or PS.<br>
 * Image formats support a RESIZE_FACTOR and automatic matching of the output to the page size.
 */
public abstract class AbstractWebDocConverter extends WebDocAttributeParser implements ConversionAttributes {
	
	// constructors
	public AbstractWebDocConverter(WebInterface docParamContext) {
		super(docParamContext);
	}
	
	/**
	 * Sets an attribute to the entity. Note: Implementation classes are responsible to provide mechanism for this.
	 * @param attrName Name of the Attribute.
	 * @param attrValue value of the Attribute.
	 */
	public void setAttribute(String attrName, Object attrValue) {
		
	}
	
	
	/**
	 * Gets an Attribute from the entity. Note: Implementation classes are responsible to provide mechanism for this.
	 * @param attrName
	 */
	public Object getAttribute(String attrName) {
		return null;
	}
	
	/**
	 * This method creates and returns the WebDoc object to be used for this class.
	 * @return Returns DefaultCommonAttributeReader object.
	 */
	protected DefaultCommonAttributeReader createWebDoc() {
		DefaultCommonAttributeReader webDoc = new ConverterWebDoc();
		return webDoc;
	}
	
	/**
	 * This method creates and returns a WebContext object to be used for this class. If no context is available, a null context is used.
	 * @param webDoc <code>DefaultCommonAttributeReader</code> object.
	 * @return Returns WebContext object.
	 */
	protected WebContext createWebContext(DefaultCommonAttributeReader webDoc) {
		Object appletContext = null;
		
		try {
		   // Any Throwable from getContext() is swallowed so that conversion runs without a
		   // context. A null context is then passed on.
		   appletContext = getContext();
		}
		catch( Throwable ignore ){
			// No context available.
		}
		Component owner = getContextOwner();
		
		WebContext printCtx = new WebContextImpl( appletContext, webDoc, owner );
		return( printCtx );
	}
	
	/**
	 * This method creates and returns PrintDialog Object to be used for this class.
	 * @return PrintDialog object.
	 */
	protected PrintDialog createPrintDialog() {
		
		return( null );
	}
	
	/**
	 * No custom print dialog parameters are used for conversion.
	 */
	protected void downloadPrintDialogCustomParams() {
	
	}
	
	/**
	 * Reads the conversion parameters and stores them on the web doc.
	 */
	protected boolean initDocParams(WebContext context) {
		
		// Default params
		this.inited = super.initDocParams( context );
		
		context.debug( "AbstractWebDocConverter.super.initDocParams() - inited=" + inited );
		
		// Every parameter defaults to null when it is not given. The web doc's primitive getters
		// supply the values used later.
		Boolean singleThreaded = getBooleanParameter( "SINGLE_THREADED", null );
		
		String docType = getStringParameter( "DOC_TYPE", null );
		
		Boolean autoMatchSize = getBooleanParameter( "AUTO_MATCH_OUTPUT_TO_PAGE_SIZE", null  );

		Number resizeFactor = getNumberParameter( "RESIZE_FACTOR", null );
		
		String outputDir = getStringParameter( "OUTPUT_DIRECTORY", null );
		
		Number qualityFactor = getNumberParameter( "QUALITY_FACTOR", null );
		
		Number compressionAlg = getNumberParameter( "COMPRESSION_ALGORITHM", null );
		
		Boolean useCompression = getBooleanParameter( "USE_COMPRESSION", null );
		
		Boolean substituteFont = getBooleanParameter( "SUBSTITUTE_FONT", null );
		
		Boolean applyPrepress = getBooleanParameter( "APPLY_PREPRESS", null );
				
		Object outputStream = getObjectParameter( "OUTPUT_STREAM" );
		
		// TIF params
		Number dpi = getNumberParameter( "DPI", null );

		Boolean useDpi = getBooleanParameter( "USE_DEFAULT_DPI", null );

		// The key is spelled "PREFIX_lIST" with a lower-case l. It must match the key read in
		// run().
		String prefixStr = getStringParameter( "PREFIX_lIST", null );
		List prefixList = WebUtil.getDocListParameter( prefixStr );


		// Doc specific properties..
		webDoc.setAttribute("SINGLE_THREADED", singleThreaded);
		webDoc.setAttribute("DOC_TYPE", docType);
		webDoc.setAttribute("AUTO_MATCH_OUTPUT_TO_PAGE_SIZE", autoMatchSize);
		webDoc.setAttribute("RESIZE_FACTOR", resizeFactor);
		webDoc.setAttribute("OUTPUT_DIRECTORY", outputDir);
		webDoc.setAttribute("QUALITY_FACTOR", qualityFactor);
		webDoc.setAttribute("COMPRESSION_ALGORITHM", compressionAlg);
		webDoc.setAttribute("USE_COMPRESSION", useCompression);
		webDoc.setAttribute("SUBSTITUTE_FONT", substituteFont);
		webDoc.setAttribute("APPLY_PREPRESS", applyPrepress);
		webDoc.setAttribute("OUTPUT_STREAM", outputStream);
		// TIF properties
		webDoc.setAttribute("DPI", dpi);
		webDoc.setAttribute("USE_DEFAULT_DPI", useDpi);

		webDoc.setAttribute("PREFIX_lIST", prefixList);
		
		
		context.debug( "AbstractWebDocConverter.self.initDocParams() end - inited=" + inited );
		
		// Returns true even when the superclass initialisation failed. run() checks "inited"
		// instead.
		return( true );
	}
	
	/**
	 * Runs the conversion in the current thread when SINGLE_THREADED is set, otherwise in a new thread.
	 */
	public void start() {
		
		// When single-threaded, the whole conversion runs in the caller's thread before start()
		// returns. Otherwise start() returns at once and completion is only visible through the
		// listener events.
		boolean singleThreaded = webDoc.getPrimitiveBooleanAttribute( "SINGLE_THREADED" );
		
		if ( singleThreaded ) {
			webContext.debug( "SINGLE_THREADED=true" );
			run();
		}
		else {
			Thread t = new Thread(this);
			t.start();
			webContext.debug( "#### Job launched ####" );
		}
	}
	
	/**
	 * This method run the conversion process.
	 */
	public void run() {
		
		// "inited" comes from the superclass initialisation in initDocParams(). That method itself
		// always returns true, so this flag is the only guard.
		if ( ! inited ) {
			webContext.debug( "AbstractWebDocConverter.run() - inited=" + inited + ", returning...no action." );
			return;
		}
		
		String docType = webDoc.getStringAttribute( "DOC_TYPE" );
		// DOC_TYPE is required here and is also dereferenced by getOutputStream() and when
		// building file names.
		if ( docType == null ) {
			throw new RuntimeException("No DOC_TYPE set.");
		}
		String outputDir = getOutputDirectory();
		List prefixList = (List) webDoc.getAttribute( "PREFIX_lIST" );
		Object outputStream = getOutputStream();
		ArrayList allPages = null;
		AbstractPrinter printer = null;
		
		// Doc may be passed in a list
		List docList = (List) webDoc.getAttribute( "DOC_LIST_OBJ" );
				
		// A null DOC_LIST_OBJ skips the loop. allPages then stays null and the method returns
		// below without firing the completion event.
		for(int i = 0; (docList != null) && (i < docList.size()); i++ ) {
			Object aDoc = docList.get( i );
			Pageable pages = null;
			try {
				// A new printer is requested for each doc. After the loop, "printer" refers to the
				// last one obtained and is the one used for the page count, conversion and
				// completion events.
				printer = getPrinter();
				DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
				if ( docListener != null ) {
					printer.addDocListener( docListener );
				}
				setSecurityProvider(printer);			
				
				// Load doc
				pages = printer.getPageable( aDoc );
				
				processPrinterError( pages, printer );
			}
			catch( Throwable t ) {
				// Error processing one doc, just put out message...
				DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
				
				String format = webDoc.getStringAttribute( "DOC_TYPE" );

				DocEvent evt = new DocEvent( aDoc, 24, - 1, format + ": " + t.getMessage() );
				evt.setWebDoc( webDoc );
				if ( docListener != null ) {
					docListener.activityPerformed( evt );
				}
				if ( printer != null ) {
					printer.notifyEvent( evt );	
				}
				continue;
			}
			
			// Fire event so we can query number of pages...
			DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
			DocEvent evt = new DocEvent( aDoc, 40, ((pages != null) ? pages.getNumberOfPages() : 0), pages );
			evt.setWebDoc( webDoc );
			// A listener or the printer may replace the pageable through the event details. The
			// pages loop below uses whatever they leave there, so null skips this doc.
			if ( docListener != null ) {
				docListener.activityPerformed( evt );
				pages = (Pageable) evt.getDetails();
			}
			if ( printer != null ) {
				printer.notifyEvent( evt );
				pages = (Pageable) evt.getDetails();
			}
			
			String prefixStr = null;
			
			// A missing PREFIX_lIST, or one shorter than the doc list, throws here and is ignored.
			// Such docs fall back to the default "page_N" name.
			try { prefixStr = (String) prefixList.get( i ); }
			catch( Throwable ignore ) {}
			
			for( int page = 0; (pages != null) && (page < pages.getNumberOfPages()); page++ ) {
				AbstractPage printable = (AbstractPage) pages.getPrintable( page );
				
				// Prepare the page.....
				printable.setRenderingReason("PageRenderingReasonDataConversion");
				printable.setSource( aDoc );
				printable.setDocInfo( docType );
				
				// Use same name, but append page number
				String fileName = null;
				Object outputFile = null;
				// When OUTPUT_STREAM is set, every page of every doc gets the same target.
				// Per-page names are built only when it is absent.
				if ( outputStream instanceof OutputStream ) {
					outputFile = outputStream;
				}
				else if ( outputStream instanceof String ) {
					String s = resolveOutputFile( outputDir, (String) outputStream );
					outputFile = s;
				}
				else {
					// Default names use the 1-based doc and page numbers: doc 0, page 1, DOC_TYPE
					// "PNG" gives "page_1_2.png". With prefix "inv" the doc number is dropped and
					// the same page gives "inv_2.png", so two docs sharing a prefix write to the
					// same files.
					if ( prefixStr == null ) {
						fileName = "page_";
						fileName = fileName + (i + 1);
					}
					else {
						fileName = prefixStr;
					}
					fileName = fileName + "_";
					fileName = fileName + (page + 1);
					fileName = fileName + ".";
					fileName = fileName + docType.toLowerCase();
					
					outputFile = resolveOutputFile( outputDir, fileName );
				}
				
				// Keep (doc, (output, page)) pairs; all output is written after every doc is processed.
				KeyValue kv = new KeyValue( outputFile, printable );
				KeyValue docKv = new KeyValue( aDoc, kv );
				
				if ( allPages == null ) {
				  allPages = new ArrayList();	
				}
				allPages.add( docKv );
			}
		}
		
		// NOTE: We have ALL pages after doc is processed.. Runs in same thread.
		
		if ( allPages == null ) {
			return;
		}
		
		// Fire event so we can query number of pages...
		if ( printer != null ) {
			// Counts pages across all docs, e.g. 2 docs of 3 pages each give 6.
			int pageCount = ((allPages != null) ? allPages.size() : 0);
			printer.notifyPageCount( pageCount, docList );
		}
		
		// Save according to docType
		if ( docType.equalsIgnoreCase("PNG") ) {
			convert("PNG", allPages, printer);			
		}
		else if ( docType.equalsIgnoreCase("GIF") ) {
			convert("GIF", allPages, printer);
		}
		else if ( docType.equalsIgnoreCase("BMP") ) {
			convert("BMP", allPages, printer);
		}
		else if ( docType.equalsIgnoreCase("JPG") ) {
			convert("JPG", allPages, printer);
		}
		else if ( docType.equalsIgnoreCase("PS") ) {
			convertToPS(allPages, printer);
		}
		else if ( docType.equalsIgnoreCase("PDF") ) {
			convertToPDF(allPages, printer);
		}
		else if ( docType.equalsIgnoreCase("TIF") ) {
			convertToTIF(allPages, printer);
		}
		else {
			throw new RuntimeException("Unknown DOC_TYPE " + docType );
		}
		
		// notify completion
		
		DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
		Object docListStr = webDoc.getAttribute( "DOC_LIST" );
		
		DocEvent evt = new DocEvent( docListStr, 30, ((allPages != null) ? allPages.size() : 0), docType );
		evt.setWebDoc( webDoc );
		if ( docListener != null ) {
			docListener.activityPerformed( evt );
		}
		if ( printer != null ) {
			printer.notifyEvent( evt );
		}
	}
	
	/**
	 * Saves all pages as one PostScript document.
	 * @param pages <code>List</code> of (doc, (output, page)) pairs.
	 * @param printer <code>AbstractPrinter</code> object.
	 */
	protected void convertToPS(List pages, AbstractPrinter printer ) {
		
		Object writer = null;
		// All pages go into one PostScript stream. The target is taken from the last entry, which
		// is the same for every entry only when OUTPUT_STREAM was set.
		AbstractPage[] docPages = new AbstractPage[((pages != null) ? pages.size() : 0)];
		
		for ( int page = 0; (pages != null) && (page < pages.size()); page++ ) {
			KeyValue docKv = (KeyValue) pages.get( page );
			KeyValue kv = (KeyValue) docKv.value;
			writer = (Object) kv.key;
			AbstractPage aPage = (AbstractPage) kv.value;
			
			docPages[page] = aPage;
		}
		OutputStream outputStream = null;
		try {
			
				// An empty page list leaves writer null, and getDocOutputStream() then returns
				// null.
				outputStream = getDocOutputStream( writer );
				
				ConversionFactory.saveAsPostScript(docPages, outputStream);
		}
		catch ( Throwable t ) {
			closeOpenedStream( writer, outputStream );
			DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
			Object docList = webDoc.getAttribute( "DOC_LIST" );

			DocEvent evt = new DocEvent( docList, 24, - 1, "PS: " + t.getMessage() );
			evt.setWebDoc( webDoc );
			if ( docListener != null ) {
				docListener.activityPerformed( evt );
			}
			if ( printer != null ) {
				printer.notifyEvent( evt );	
			}

		}
		
	}
	
	/**
	 * Loads the Pageable Object with PageFormat. Calls <code>ConversionFactory.saveAsPdf()</code> with all pages.
	 * @param pages <code>List</code> of (doc, (output, page)) pairs.
	 * @param printer <code>AbstractPrinter</code>
	 */
	protected void convertToPDF(java.util.List pages, AbstractPrinter printer ) {
		
		Object writer = null;
		DocPageable pageable = new DocPageable();
		
		for ( int page = 0; (pages != null) && (page < pages.size()); page++ ) {
			KeyValue docKv = (KeyValue) pages.get( page );
			KeyValue kv = (KeyValue) docKv.value;
			writer = kv.key;
			AbstractPage aPage = (AbstractPage) kv.value;

			PageFormat pf = aPage.getPageFormat();
			
			String paperName = (String) webDoc.getAttribute( "PAPER" );
			
			// A PAPER name is looked up for every page. Entries 0 to 3 of the result are read as
			// Doubles and entries 4 and 5 as numeric strings.
			if ( ( paperName != null ) && ( paperName.length() > 0 ) ) {
				ArrayList paperParams = getPaperParams( paperName, webContext );
				double imageableHeight = ((Double) paperParams.get( 0 )).doubleValue();
				double imageableWidth = ((Double) paperParams.get( 1 )).doubleValue();
				double imageableX = ((Double) paperParams.get( 2 )).doubleValue();
				double imageableY = ((Double) paperParams.get( 3 )).doubleValue();
				
				String widthStr = (String) paperParams.get( 4 );
				double width = -1;
				try {
					width = Double.parseDouble( widthStr );
				}
				catch( Throwable t ) {
					AtDebug.debug( t );
				}
				String heightStr = (String) paperParams.get( 5 );
				double height = -1;
				try {
					height = Double.parseDouble( heightStr );
				}
				catch( Throwable t ) {
					AtDebug.debug( t );
				}
				
				// -1 marks a dimension that did not parse. The named media replaces the page's own
				// format only if at least one dimension parsed and a format was found.
				if ( (width != -1) || (height != -1) ) {
					PageFormat pfNew = getPageFormatForSelectedMediaName( paperName, webContext );
					if ( pfNew != null ) {
						pf = pfNew;
					}
				}
			}
			
			MediaUtil.debugPageFormat( pf );
			
			// The page and printer formats are set to the same value so that the page renders at
			// the size it is appended with.
			aPage.setPageFormat( pf );
			aPage.setPrinterPageFormat( pf );

			pageable.append( aPage, pf );

		}

		int compressionAlgorithm = webDoc.getPrimitiveIntegerAttribute( "COMPRESSION_ALGORITHM" );
		
		boolean useCompression = webDoc.getPrimitiveBooleanAttribute( "USE_COMPRESSION" );
		
		boolean substituteFont = webDoc.getPrimitiveBooleanAttribute( "SUBSTITUTE_FONT" );
		
		boolean applyPrepress = webDoc.getPrimitiveBooleanAttribute( "APPLY_PREPRESS" );
		
		PdfProperties prop = new PdfProperties();
		prop.setCompressionAlgorithm( compressionAlgorithm );	
		// Use compression
		prop.setUseCompression( useCompression );
		// Auto Correct Font Name
		prop.setAutoCorrectFontName( substituteFont );
		// Apply prepress
		prop.setApplyPrepress( applyPrepress );
		
		OutputStream outputStream = null;
		try {
			outputStream = getDocOutputStream( writer );
			ConversionFactory.saveAsPdf( outputStream, pageable, prop);
		}
		catch( Throwable t ) {
			closeOpenedStream( writer, outputStream );
			Object docList = webDoc.getAttribute( "DOC_LIST" );
			DocEvent evt = new DocEvent( docList, 24, - 1, "PDF: " + t.getMessage() );
			DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
			evt.setWebDoc( webDoc );
			if ( docListener != null ) {
				docListener.activityPerformed( evt );
			}
			if ( printer != null ) {
				printer.notifyEvent( evt );	
			}
		}
		
	}
	
	/**
	 * Creates the output stream and calls ConversionFactory.saveAsTIFF() with the parameters set by the user.
	 * @param pages <code>List</code> of (doc, (output, page)) pairs.
	 * @param printer <code>AbstractPrinter</code>
	 */
	protected void convertToTIF( List pages, AbstractPrinter printer ) {
		
		// Like PS, all pages are saved into a single TIFF stream taken from the last entry's
		// target.
		Object writer = null;
		AbstractPage[] docPages = new AbstractPage[((pages != null) ? pages.size() : 0)];
		
		for ( int page = 0; (pages != null) && (page < pages.size()); page++ ) {
			KeyValue docKv = (KeyValue) pages.get( page );
			KeyValue kv = (KeyValue) docKv.value;
			writer = kv.key;
			AbstractPage aPage = (AbstractPage) kv.value;
			
			docPages[page] = aPage;
		}
		
		int compressionAlgorithm = webDoc.getPrimitiveIntegerAttribute( "COMPRESSION_ALGORITHM" );
		
		// Compression is used by TIFF
		boolean useCompression = webDoc.getPrimitiveBooleanAttribute( "USE_COMPRESSION" );
		
		int dpi = webDoc.getPrimitiveIntegerAttribute( "DPI" );
		boolean useDefaultDpi = webDoc.getPrimitiveBooleanAttribute( "USE_DEFAULT_DPI" );
		
		double resizeFactor = webDoc.getPrimitiveDoubleAttribute( "RESIZE_FACTOR" );
		boolean autoMatchToPaperSize = webDoc.getPrimitiveBooleanAttribute( "AUTO_MATCH_OUTPUT_TO_PAGE_SIZE" );
		
		OutputStream outputStream = null;
		try {
			outputStream = getDocOutputStream( writer );
			
			ConversionFactory.saveAsTIFF( docPages, outputStream, useCompression, compressionAlgorithm, dpi, useDefaultDpi, resizeFactor, autoMatchToPaperSize );
		}
		catch( Throwable t ) {
			closeOpenedStream( writer, outputStream );
			DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
			Object docList = webDoc.getAttribute( "DOC_LIST" );			

			DocEvent evt = new DocEvent( docList, 24, - 1, "TIF: " + t.getMessage() );
			evt.setWebDoc( webDoc );
			if ( docListener != null ) {
				docListener.activityPerformed( evt );
			}
			if ( printer != null ) {
				printer.notifyEvent( evt );	
			}

		}
		
	}
	
	/**
	 * Returns the given stream, or opens a file stream when a file name is given.
	 * @param writer <code>OutputStream</code> or file name.
	 * @return the output stream, or null for any other type.
	 */
	protected OutputStream getDocOutputStream(Object writer) throws FileNotFoundException {
		
		OutputStream outputStream = null;
		if ( writer instanceof OutputStream ) {
			outputStream = (OutputStream) writer;
		}
		else if ( writer instanceof String ) {
			// A FileOutputStream replaces the contents of an existing file of that name.
			FileOutputStream fos = new FileOutputStream( (String) writer );
			outputStream = fos;
		}
		
		return( outputStream );
		
	}
	
	/**
	 * Closes a stream that getDocOutputStream() opened for a file name after a failed write.
	 */
	private void closeOpenedStream(Object writer, OutputStream outputStream) {
		if ( (writer instanceof String) && (outputStream != null) ) {
			ImageBase.closeQuietly( outputStream );
		}
	}
	
	/**
	 * Saves each page as a separate image file of the given format.
	 * @param format String
	 * @param pages <code>List</code> of (doc, (file name, page)) pairs.
	 * @param printer <code>AbstractPrinter</code>
	 */
 	protected void convert( String format, List pages, AbstractPrinter printer ) {
 		
 		// Image formats write one file per page, so each key must be a file name.
 		double resizeFactor = webDoc.getPrimitiveDoubleAttribute( "RESIZE_FACTOR" );
		boolean autoMatchToPaperSize = webDoc.getPrimitiveBooleanAttribute( "AUTO_MATCH_OUTPUT_TO_PAGE_SIZE" );
 		
		for ( int page = 0; (pages != null) && (page < pages.size()); page++ ) {
			KeyValue docKv = (KeyValue) pages.get( page );
			Object aDoc = (Object) docKv.key;
			KeyValue kv = (KeyValue) docKv.value;
			String fileName = (kv.key instanceof String) ? (String) kv.key : null;
			AbstractPage aPage = (AbstractPage) kv.value;
			if ( fileName == null ) {
				DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
				DocEvent evt = new DocEvent( aDoc, 24, aPage.getPageIndex(), format + ": output must be a file name for this format" );
				evt.setWebDoc( webDoc );
				if ( docListener != null ) {
					docListener.activityPerformed( evt );
				}
				if ( printer != null ) {
					printer.notifyEvent( evt );
				}
				continue;
			}
			saveAs( printer, format, aDoc, aPage, fileName, resizeFactor, autoMatchToPaperSize );
		}
	}
	
	/**
	 * Saves one page as an image file and notifies the listeners of the result.
	 * @param printer <code>AbstractPrinter</code>
	 * @param format String
	 * @param aDoc source document
	 * @param aPage <code>AbstractPage</code>
	 * @param fileName output file name
	 * @param resizeFactor resize factor
	 * @param autoMatchToPaperSize whether to match the output to the paper size
	 */
	protected void saveAs(AbstractPrinter printer, String format, Object aDoc, AbstractPage aPage, String fileName, double resizeFactor, boolean autoMatchToPaperSize) {
		
		DocListener docListener = (DocListener) webDoc.getAttribute( "DOC_LISTENER" );
		
		// The properties are filled before saving so the error event also carries them.
		HashMap convProp = new HashMap();
		try {
			convProp.put( "ConversionType", format );
			convProp.put( "FileName", fileName );
			// The resize factor is stored as a string, e.g. 1.5 becomes "1.5".
			convProp.put( "ResizeFactor", ((double) resizeFactor) + "" );
			convProp.put( "AutomatchToPaperSize", new Boolean(autoMatchToPaperSize));
			
			// Format comparison is case-sensitive; run() passes upper-case names. Any other format
			// saves nothing but still fires the success event.
			if ( format.equals("PNG") ) {
				ConversionFactory.saveAsPNG(aPage, fileName, resizeFactor, autoMatchToPaperSize);
			}
			else if ( format.equals("BMP") ) {
				ConversionFactory.saveAsBMP(aPage, fileName, resizeFactor, autoMatchToPaperSize);
			}
			else if ( format.equals("GIF") ) {
				ConversionFactory.saveAsGIF(aPage, fileName, resizeFactor, autoMatchToPaperSize);
			}
			else if ( format.equals("JPG") ) {
				float qualityFactor = webDoc.getPrimitiveFloatAttribute( "QUALITY_FACTOR" );				
				ConversionFactory.saveAsJPEG(aPage, fileName, qualityFactor, resizeFactor, autoMatchToPaperSize);
				// The quality factor is added only after the JPEG was saved, so it is absent from
				// the error event.
				convProp.put( "QUALITY_FACTOR", qualityFactor + "" );
			}
						
			DocEvent evt = new DocEvent( aDoc, 5, aPage.getPageIndex(), convProp );
			evt.setWebDoc( webDoc );
			if ( docListener != null ) {
				docListener.activityPerformed( evt );
			}
			if ( printer != null ) {
				printer.notifyEvent( evt );	
			}
		}
		catch( Throwable t ) {
			DocEvent evt = new DocEvent( aDoc, 24, aPage.getPageIndex(), format + ": " + t.getMessage(), convProp );
			evt.setWebDoc( webDoc );
			if ( docListener != null ) {
				docListener.activityPerformed( evt );
			}
			if ( printer != null ) {
				printer.notifyEvent( evt );	
			}
		}

	}
	
	/**
	 * Get the output directory to save the converted images.
	 * @return Returns directory path of Output Directory.
	 */
	
	protected String getOutputDirectory() {
		
		// An OUTPUT_DIRECTORY that is not an existing directory falls back to the current working
		// directory, with only a debug warning.
		String outputDir = ".";
		
		String outputDirStr = webDoc.getStringAttribute( "OUTPUT_DIRECTORY" );
		if ( outputDirStr != null ) {
			File f = new File(outputDirStr);
			boolean isDir = f.isDirectory();
			if ( isDir ) {
				outputDir = outputDirStr;
			}
			else {
				webContext.debug(7, "WARNING: \"OUTPUT_DIRECTORY\" - does not exist (default to: \".\"" ); 
			}
		}
		
		File f = new File(outputDir);
		// The returned path is always absolute. resolveOutputFile() joins names onto it.
		String dirPath = f.getAbsolutePath();
		
		webContext.debug("Output Directory Path: " + dirPath );
		
		return( dirPath );
	}
	
	/**
	 * Joins a file name to the output directory; the result must lie inside that directory.
	 */
	private static String resolveOutputFile(String outputDir, String name) {
		// The check compares canonical paths, so "..", symbolic links and absolute names in the
		// given name are resolved before testing. The separator is appended to the base so that a
		// sibling such as "/out2" does not pass as lying inside "/out". Any failure, including an
		// unresolvable path, is raised as a RuntimeException and stops the whole run.
		String path = outputDir + File.separatorChar + name;
		try {
			String basePath = new File( outputDir ).getCanonicalPath();
			String targetPath = new File( path ).getCanonicalPath();
			String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;
			if ( ! targetPath.startsWith( prefix ) ) {
				throw new RuntimeException( "Output file is outside OUTPUT_DIRECTORY: " + name );
			}
		}
		catch( IOException e ) {
			throw new RuntimeException( "Invalid output file: " + name );
		}
		return( path );
	}
	
	/**
	 * Get the output stream and returns the same.
	 * @return Returns the OUTPUT_STREAM attribute if it is an OutputStream or a String, otherwise null.
	 */
	
	protected Object getOutputStream() {
		
		String type = webDoc.getStringAttribute( "DOC_TYPE" );
		// Throws if DOC_TYPE is unset, so call this only after DOC_TYPE has been checked.
		type = type.toLowerCase();
			
		Object o = webDoc.getAttribute( "OUTPUT_STREAM" );
		// Any other OUTPUT_STREAM value is treated as absent, and per-page file names are built
		// instead.
		if ( o instanceof OutputStream ) {
			return( o );
		}
		else if ( o instanceof String ) {
			return( (String) o );
		}
		return( null );
	}
	
	/**
	 * Sets a password provider created from the web doc on the printer.
	 */
	protected void setSecurityProvider(AbstractPrinter printer) {
		
		if( printer == null )
			return;
	
		// Called for each doc before loading, so every printer gets a provider built from the
		// current web doc.
		DefaultPasswordProvider auth = WebDocUtil.createAuthenticator( webDoc );
		printer.setPasswordProvider( auth );
	}
	
	/**
	 * Provides the Implementations classes with a working printer to load, scale and convert data. Called for each document of the batch.
	 */
	protected abstract AbstractPrinter getPrinter();
	
}
