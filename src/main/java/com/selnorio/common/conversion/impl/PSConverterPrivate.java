/*
 * Converts pages to PostScript through the Java Print Service. It finds stream print service
 * factories that accept a Pageable and emit the PostScript MIME type, takes the first one, wraps
 * the pages in a PSPageable and prints them as one job into a stream. One method buffers the
 * output and returns it as an InputStream; the other writes into the caller's stream and closes
 * it.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.doc.PSPageable;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public class PSConverterPrivate {

	final InputStream getAsPostScript(AbstractPage[] pages) throws AtException{
		DocFlavor printableFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		String psMimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
		// The lookup matches both the input flavor and the output MIME type. An empty result means
		// the runtime offers no such converter.
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(printableFlavor, psMimeType);
		if ((factories == null) || (factories.length == 0)) {
			// This message text comes from a resource bundle key, whereas saveAsPostScript builds
			// its own message.
			throw new AtException(AtCommonResource.MESSAGE_RESOURCE.getText("NO_POST_SCRIPT_SUPPORT"));
		}
		debugStreamPrintingServiceFactories(factories);
	
		ByteArrayOutputStream fos =new ByteArrayOutputStream();
		try {
			// Only the first factory is used, even when several are found.
			StreamPrintService psConversionService = factories[0].getPrintService(fos);
			DocPrintJob pj = psConversionService.createPrintJob();
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			PSPageable printable= new PSPageable(pages);
			HashDocAttributeSet docAttrs = new HashDocAttributeSet();
			Doc doc=new SimpleDoc(printable,printableFlavor,docAttrs);
			pj.print(doc,aset);
			// Closing a ByteArrayOutputStream has no effect, so the bytes stay readable for the
			// returned stream.
			fos.close();
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);
			throw new AtException(stack); 
		}
		// The result holds the whole document in memory.
		InputStream is =new ByteArrayInputStream(fos.toByteArray());		
		return  is; 
	}	
	
	
	
	final void saveAsPostScript(AbstractPage[] pages,OutputStream psStream) throws AtException{
		DocFlavor printableFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		String psMimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(printableFlavor, psMimeType);
		if ((factories == null) || (factories.length == 0)) {
			throw new AtException("Unsupported data conversion mime type: " + psMimeType + ". No StreamPrintServiceFactory found.");
		}
		debugStreamPrintingServiceFactories(factories);
	
		OutputStream fos = psStream;
		try {
			// Output goes straight to the caller's stream. This method closes that stream after a
			// successful print; if any step fails first, the stream is left open.
			StreamPrintService psConversionService = factories[0].getPrintService(fos);
			AtDebug.debug("StreamPrintService instanceof: " + psConversionService.getClass().getName());
			DocPrintJob pj = psConversionService.createPrintJob();
			AtDebug.debug("pj instanceof: " + pj.getClass().getName());
	
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			PSPageable pageable= new PSPageable(pages);
			HashDocAttributeSet docAttrs = new HashDocAttributeSet();
			Doc doc=new SimpleDoc(pageable,printableFlavor,docAttrs);
			pj.print(doc,aset);
			fos.close();
		} catch (Throwable t) {
			String stack = StringUtil.getStackTrace(t);
			// Any failure, including one from the print job, becomes an AtException whose message
			// is the stack trace text.
			throw new AtException(stack); 
		}
	
	}
	
	
	
	/**
	 * Logs each factory's class name twice and its output format, for diagnostics only.
	 */
	private void debugStreamPrintingServiceFactories(StreamPrintServiceFactory[] factories) {
		for (int i = 0; (factories != null) && (i < factories.length); i++) {
	
			StreamPrintServiceFactory aStreamProducerFactory = factories[i];
			AtDebug.debug(aStreamProducerFactory.getClass().getName());
			AtDebug.debug("StreamPrintServiceFactory instanceof: " + aStreamProducerFactory.getClass().getName() );
			AtDebug.debug("Output Format: " + aStreamProducerFactory.getOutputFormat());
		}
	}
	
}
