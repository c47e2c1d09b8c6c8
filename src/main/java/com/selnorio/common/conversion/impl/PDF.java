/*
 * Produces PDF by loading the writer class named in pdfClass at run time and calling its saveAsPdf
 * method by reflection, so this code has no compile-time link to that library.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.ReflectionUtil;
import com.selnorio.common.utils.StringUtil;

import java.awt.print.Pageable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/*
 * This class calls an external PDF library to generation PDF.
 */
public class PDF{
	private final static String ERROR_MESSAGE = "Please include PDF generation library in class path (visit http://www.docgen-vendor.example).";
	private final static String pdfClass = "com.selnorio.pdfgen.PdfWriter";
	private final static String saveAsPdf = "saveAsPdf";
	
	public void saveAsPdf(OutputStream outputStream,Pageable pageable,PdfProperties pdfProperties) throws ClassNotFoundException ,AtException{
		try {			
			Class pdfGen=ReflectionUtil.loadClass(pdfClass);			
			Object obj = pdfGen.newInstance();
			// getDeclaredMethod needs a method declared on that class itself with exactly these
			// three parameter types. A null PdfProperties is replaced with a new default one.
			Method method=pdfGen.getDeclaredMethod(saveAsPdf,new Class[]{OutputStream.class,Pageable.class,PdfProperties.class});
			method.invoke(obj,new Object[]{outputStream,pageable,pdfProperties==null?new PdfProperties():pdfProperties});
			
			int x=10;
			x++;
		}catch(ClassNotFoundException e){
			// When the library is missing, the exception keeps its own type and the install hint
			// is added to its message.
			throw new ClassNotFoundException(e.getMessage() + " (" +ERROR_MESSAGE + ")");
		}catch(Throwable t){	
			String stack = StringUtil.getStackTrace(t);
			// Other failures log the full stack trace through AtDebug but pass only the message
			// into the AtException.
			AtDebug.debug(stack);
			String msg = StringUtil.getMessage(t);
			throw new AtException(msg);
		}
	}	
	
	
	public InputStream getAsPdf(Pageable pageable,PdfProperties pdfProperties) throws ClassNotFoundException ,AtException {
		// The whole PDF is buffered in memory and returned as a stream over those bytes.
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		saveAsPdf(outputStream,pageable,pdfProperties);
		ByteArrayInputStream inputStream =new ByteArrayInputStream(outputStream.toByteArray());		
		return inputStream;
	}
	
	
}
