package com.selnorio.common.conversion;

import com.selnorio.common.attr.ConversionAttributes;
import com.selnorio.common.conversion.impl.ConverterWebDoc;
import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

/**
 * <pre>
 * For internal use.
 * 
 * DocConverter is used to convert a paginated document data to other document types.
 * Parameters and attributes set on the converter are kept in a {@link ConverterWebDoc}.
 * </pre>
 */

public abstract class DocConverter implements ConversionAttributes, WebInterface, Serializable {
	
	/**
	 * Call this method to instruct your converter class to convert
	 * 
	 */
	public void convert() {
		// init must run before start on the freshly created target.
		WebInterface target = createTarget();
		target.init();
		target.start();
	}
	
	/**
	 * Create the proper conversion target; it is then initialized and started.
	 */
	protected abstract WebInterface createTarget();
	
	private ConverterWebDoc docInfo = new ConverterWebDoc();
	
	/**
	 * Search for a named parameter.
	 * 
	 * @param param
	 *            the parameter.
	 */
	public String getParameter(String param) {
		String value = docInfo.getStringAttribute(param);
		return value;
	}
	
	/**
	 * getParameter for passing objects around.
	 */
	public Object getObjectParameter(String param) {
		Object o = docInfo.getAttribute(param);
		return o;
	}
	
	/**
	 * A DOC_LIST value that is not a List is stored as "DOC_LIST=" + value.
	 */
	public void setAttribute(String param, Object value) {
		// The name match ignores case, so "doc_list" is rewritten too. A null value becomes the
		// text "DOC_LIST=null". A null param throws NullPointerException.
		if (param.equalsIgnoreCase("DOC_LIST") && !(value instanceof java.util.List)) {
			value = "DOC_LIST" + "=" + value;
		}
		docInfo.setAttribute(param, value);
	}
	
	/**
	 * This always returns null. Values given to setAttribute are read back through
	 * getObjectParameter or getParameter.
	 */
	public Object getAttribute(String param) {
		return null;
	}
	
	public URL getCodeBase() {
		return null;
	}
	
	public URL getDocumentBase() {
		return null;
	}
	
	public java.awt.Component getComponent() {
		return null;
	}
	
	public Object getContext() {
		return null;
	}
	
	public void init() {
		
	}
	
	public void start() {
		// This does the same as convert(). Each call builds a new target, so calling both runs the
		// conversion twice.
		WebInterface target = createTarget();
		target.init();
		target.start();
	}
	
	public void stop() {
		
	}
	
	public void destroy() {
		
	}
}
