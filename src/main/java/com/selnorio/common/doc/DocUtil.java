package com.selnorio.common.doc;

import com.selnorio.common.utils.DataCommUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
* Utility for Doc management.
*/
public class DocUtil implements Serializable {
   
   	/**
    * Gets byte array for the given source
    * @param source the document source
    */
    public static final byte[] getDocBytes(Object source){
    	byte[] data = null;
    	try {
        	data =  DataCommUtil.getByteData(source);
    	}
    	catch(Throwable t) {
    		// Any failure, checked or not, becomes an unchecked RuntimeException that carries only
    		// the message and no cause.
    		throw new RuntimeException(t.getMessage());
    	}
    	
       return data;
    }

	/**
	* Returns a list of strings stripping white space and separating tokens by comma
	* or strings separated by spaces
	*/
	public static List getSimpleList(String str) {
		// Returns null rather than an empty list, also when str holds only separators. For
		// example, " , ," gives null and "a, b c" gives [a, b, c].
		if (str == null || str.length() == 0)
		   return null;

		ArrayList tokenList = null;

		StringTokenizer tk = new StringTokenizer(str, ", ");

		while (tk.hasMoreTokens()) {
			String token = tk.nextToken();
			token = token.trim();

			if (token != null && token.length() > 0) {
				if (tokenList == null)
				   tokenList = new ArrayList();
				tokenList.add(token);
			}
		}

		return tokenList;
	}

}
