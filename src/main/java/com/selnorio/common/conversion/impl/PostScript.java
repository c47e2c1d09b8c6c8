/*
 * Public entry for PostScript output. It creates a new PSConverterPrivate for each call and passes
 * the pages straight through to it.
 */
package com.selnorio.common.conversion.impl;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.io.InputStream;
import java.io.OutputStream;

public class PostScript {
		
	/**
	 * Returns the whole PostScript document buffered in memory.
	 */
	public InputStream getAsPostScript(AbstractPage[] pages) throws AtException{
		PSConverterPrivate psConverter=new PSConverterPrivate();
		return psConverter.getAsPostScript(pages);
	}
	
	
	
	
	public void saveAsPostScript(AbstractPage[] pages,OutputStream psStream) throws AtException{
		PSConverterPrivate psConverter=new PSConverterPrivate();
		psConverter.saveAsPostScript(pages,psStream);
	}
	
	
}
