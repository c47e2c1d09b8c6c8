/*
 * Wraps one javax.print MediaSizeName and precomputes display text for the paper it names. The
 * constructor resolves the name to a MediaSize through the shared MediaSize lookup and fails if
 * none is registered. It then builds a readable name and inch, pixel, millimetre and centimetre
 * dimension pairs, each also joined to the name. The numeric width and height getters read the
 * stored MediaSize on every call, while the string getters return values fixed at construction.
 * The static name formatter turns a hyphenated standard name into capitalized words and can be
 * called on its own.
 */
package com.selnorio.common.media;

import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataUtil;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Instances do not change after construction: every field is written only by the constructor and
 * the private reset methods it calls.
 */
public class AtMediaSizeObject implements Serializable {
    /**
     * The name passed to the constructor; it is the key for the MediaSize lookup and has no
     * setter.
     */
    private MediaSizeName mediaSizeName;

    /**
     * Resolved size for mediaSizeName; every width and height getter reads it, so it must be set
     * before any of them runs.
     */
    private MediaSize mediaSize;

    /**
     * Readable form of the name from getUserReadableMediaSizeName, for example ISO A4; it prefixes
     * every combined name-with-dimension string.
     */
    private String mediaSizeNameString;

    // represents the mediaSize paper size in inch in format (width,height)
    private String mediaSizeInchString;

    /**
     * Readable name, one space, then the parenthesised inch pair.
     */
    private String mediaSizeNameWithInchString;

    /**
     * Width and height in 72-per-inch units, rounded to whole numbers; for A4 (210 by 297 mm) the
     * values are 595 and 842.
     */
    private String mediaSizePixelString;

    /**
     * Readable name, one space, then the pixel pair.
     */
    private String mediaSizeNameWithPixelString;

    // represents the mediaSize paper size in MM in format (width,height)
    private String mediaSizeMMString;

    /**
     * Readable name, one space, then the millimetre pair.
     */
    private String mediaSizeNameWithMMString;

    // represents the mediaSize paper size in Cms in format (width,height)	
    private String mediaSizeCMString;

    /**
     * Readable name, one space, then the centimetre pair.
     */
    private String mediaSizeNameWithCMString;

    // combined string for mediaSizeNameString + mediaSizeInchString + 
    // mediaSizePixelString
    private String mediaSizeNameWithInchAndPixel;

    //--------------------------------------------------------------------------   
    public AtMediaSizeObject(MediaSizeName mediaSizeName) {

        // save the user object
        this.mediaSizeName = mediaSizeName;

        // resetMediaSize must run first, because every later reset reads mediaSize through the
        // getters and prefixes mediaSizeNameString. Moving it down would cause a
        // NullPointerException or a leading text of null.
        resetMediaSize();
        resetMediaSizeInchString();
        resetMediaSizePixelString();
        resetMediaSizeMMString();
        resetMediaSizeCMString();

        // Built last because it joins the name with the inch and pixel strings set above; it
        // leaves out the millimetre and centimetre forms.
        mediaSizeNameWithInchAndPixel =
                new StringBuffer().append(mediaSizeNameString).append(" [")
                .append(mediaSizeInchString).append(" inch, ")
                .append(mediaSizePixelString).append(" pixels]").toString();
    }

    //---------------------------------------------------------------------------- 
    private void resetMediaSize() {

        // Static lookup inherited from MediaSize; it returns the size registered under this name,
        // or null when none is registered.
        MediaSize mediaSize =
                JPrintMediaSize.getMediaSizeForName(mediaSizeName);

        // A missing size stops construction, since every dimension getter would otherwise
        // dereference a null mediaSize; the message carries both the name and its integer enum
        // value.
        if (mediaSize == null) {
            throw new RuntimeException(new StringBuffer().append(
                    "JRE did not support a MediaSize for MediaSizeName (name=").append(
                    mediaSizeName.getName()).append(
                    ", value=").append(mediaSizeName.getValue()).append(
                    ")").toString());
        }

        this.mediaSize = mediaSize;

        // getUserReadableMediaSizeName repeats the same lookup, which has just succeeded, so its
        // logging branch is not reached from here.
        mediaSizeNameString =
                getUserReadableMediaSizeName(mediaSizeName);
    }

    //--------------------------------------------------------------------------    
    private void resetMediaSizeInchString() {

        // Two decimals for inches; A4 is about 8.2677 by 11.6929 inches before formatting.
        String w = getMediaWidthInch(2);
        String h = getMediaHeightInch(2);

        mediaSizeInchString =
                new StringBuffer().append("(").append(w).append(",").append(h).append(")").toString();

        mediaSizeNameWithInchString =
                new StringBuffer().append(mediaSizeNameString).append(" ").append(
                mediaSizeInchString).toString();
    }

    //--------------------------------------------------------------------------    
    private void resetMediaSizeMMString() {

        // Two decimals; a size defined in millimetres comes back exactly, so A4 gives 210.0 and
        // 297.0 before formatting.
        String w = getMediaWidthMMString(2);
        String h = getMediaHeightMMString(2);

        mediaSizeMMString =
                new StringBuffer().append("(").append(w).append(",").append(h).append(")").toString();
        mediaSizeNameWithMMString =
                new StringBuffer().append(mediaSizeNameString).append(" ").append(mediaSizeMMString).toString();
    }

    //--------------------------------------------------------------------------    
    private void resetMediaSizeCMString() {

        // Centimetres are the millimetre values divided by ten, so A4 gives 21.0 and 29.7 before
        // two-decimal formatting.
        String w = getMediaWidthCMString(2);
        String h = getMediaHeightCMString(2);

        mediaSizeCMString =
                new StringBuffer().append("(").append(w).append(",").append(h).append(")").toString();
        mediaSizeNameWithCMString =
                new StringBuffer().append(mediaSizeNameString).append(" ").append(mediaSizeCMString).toString();
    }

    //--------------------------------------------------------------------------    
    private void resetMediaSizePixelString() {

        // Both values are already whole numbers from Math.round, so formatting them with zero
        // decimals loses nothing.
        double pixelw = getMediaWidthPixel();
        double pixelh = getMediaHeightPixel();

        String w = DataUtil.getString(pixelw, 0);
        String h = DataUtil.getString(pixelh, 0);

        mediaSizePixelString =
                new StringBuffer().append("(").append(w).append(",").append(h).append(")").toString();

        mediaSizeNameWithPixelString =
                new StringBuffer().append(mediaSizeNameString).append(" ").append(
                mediaSizePixelString).toString();
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeMMString() {
        return mediaSizeMMString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeNameWithMMString() {
        return mediaSizeNameWithMMString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeCMString() {
        return mediaSizeCMString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeNameWithCMString() {
        return mediaSizeNameWithCMString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeNameWithInchAndPixel() {
        return mediaSizeNameWithInchAndPixel;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizePixelString() {
        return mediaSizePixelString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeInchString() {
        return mediaSizeInchString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeNameWithInchString() {
        return mediaSizeNameWithInchString;
    }

    //--------------------------------------------------------------------------    
    public String getMediaSizeNameWithPixelString() {
        return mediaSizeNameWithPixelString;
    }

    //--------------------------------------------------------------------------    
    public double getMediaWidthPixel() {

        // Reads the size on each call rather than caching the result, so it follows whatever
        // getMediaSize returns.
        MediaSize mediaSize = getMediaSize();

        int inchUnit = MediaSize.INCH;

        // MediaSize keeps its dimensions in micrometres; getX with INCH (25400 micrometres)
        // converts them to inches as a float.
        double paperWidthInch = mediaSize.getX(inchUnit);

        // Multiply inches by 72 (points per inch) to get pixels
        double paperWidthPixel = paperWidthInch * 72;
        // Math.round returns a long that is widened back to double; A4 width 8.2677 in times 72 is
        // 595.28, which gives 595.0.
        double rounded = Math.round(paperWidthPixel);
        return rounded;
    }

    //--------------------------------------------------------------------------    
    public double getMediaHeightPixel() {

        MediaSize mediaSize = getMediaSize();

        int inchUnit = MediaSize.INCH;

        double paperHeightInch = mediaSize.getY(inchUnit);

        // Multiply inches by 72 (points per inch) to get pixels
        double paperHeightPixel = paperHeightInch * 72;
        // A4 height 11.6929 in times 72 is 841.89, which rounds to 842.0.
        double rounded = Math.round(paperHeightPixel);
        return rounded;
    }

    //--------------------------------------------------------------------------    
    public double getMediaWidthInch() {

        MediaSize mediaSize = getMediaSize();

        int inchUnit = MediaSize.INCH;

        double paperWidthInch = mediaSize.getX(inchUnit);

        return paperWidthInch;
    }

    //--------------------------------------------------------------------------    
    public double getMediaHeightInch() {

        MediaSize mediaSize = getMediaSize();

        int inchUnit = MediaSize.INCH;

        double paperHeightInch = mediaSize.getY(inchUnit);

        return paperHeightInch;
    }

    //--------------------------------------------------------------------------    
    public double getMediaWidthMM() {

        MediaSize mediaSize = getMediaSize();

        int unit = MediaSize.MM;
        // MM is 1000 micrometres, so a size built in whole millimetres reads back without
        // fraction.
        double paperWidthMM = mediaSize.getX(unit);

        return paperWidthMM;
    }

    //--------------------------------------------------------------------------    
    public double getMediaHeightMM() {

        MediaSize mediaSize = getMediaSize();

        int unit = MediaSize.MM;
        double paperHeightMM = mediaSize.getY(unit);

        return paperHeightMM;
    }

    //-------------------------------------------------------------------------- 
    public String getMediaWidthMMString(int precisionCount) {
        double widthMM = getMediaWidthMM();

        // precisionCount goes straight to DataUtil.getString; the reset methods pass 2.
        String w = DataUtil.getString(widthMM, precisionCount);
        return w;
    }

    //-------------------------------------------------------------------------- 
    public String getMediaHeightMMString(int precisionCount) {
        double heightMM = getMediaHeightMM();

        String h = DataUtil.getString(heightMM, precisionCount);
        return h;
    }

    //--------------------------------------------------------------------------    
    public double getMediaWidthCM() {

        MediaSize mediaSize = getMediaSize();

        // MediaSize offers only INCH and MM units, so centimetres are derived from the millimetre
        // reading.
        int unit = MediaSize.MM;
        double paperWidthMM = mediaSize.getX(unit);
        // The division is in double and keeps fractions, for example 297 mm gives 29.7 cm.
        double paperWidthCms = paperWidthMM / 10;
        return paperWidthCms;
    }

    //--------------------------------------------------------------------------    
    public double getMediaHeightCM() {

        MediaSize mediaSize = getMediaSize();

        int unit = MediaSize.MM;
        double paperHeightMM = mediaSize.getY(unit);
        double heightCms = paperHeightMM / 10;
        return heightCms;
    }

    //-------------------------------------------------------------------------- 
    public String getMediaWidthCMString(int precisionCount) {
        double widthCms = getMediaWidthCM();

        String w = DataUtil.getString(widthCms, precisionCount);
        return w;
    }

    //-------------------------------------------------------------------------- 
    public String getMediaHeightCMString(int precisionCount) {
        double heightCms = getMediaHeightCM();

        String h = DataUtil.getString(heightCms, precisionCount);
        return h;
    }

    //--------------------------------------------------------------------------    
    public String getMediaWidthInch(int precisionCount) {
        // Overload of the double-returning getMediaWidthInch; the int argument selects this
        // formatted variant.
        double inchw = getMediaWidthInch();

        String w = DataUtil.getString(inchw, precisionCount);
        return w;
    }

    //--------------------------------------------------------------------------    
    public String getMediaHeightInch(int precisionCount) {
        double inchh = getMediaHeightInch();

        String h = DataUtil.getString(inchh, precisionCount);
        return h;
    }

    //--------------------------------------------------------------------------
    public MediaSize getMediaSize() {
        // Not null on any constructed instance, because resetMediaSize throws before assigning a
        // null size.
        return mediaSize;
    }

    //--------------------------------------------------------------------------
    public MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }

    //--------------------------------------------------------------------------    
    public String getMediaName() {
        // Returns the cached readable name, for example ISO A4.
        return mediaSizeNameString;
    }

    //--------------------------------------------------------------------------    
    public String toString() {
        // Callers that rely on toString see only the readable name, without any dimensions.
        return getMediaName();
    }

    //--------------------------------------------------------------------------
    public static String getUserReadableMediaSizeName(
            MediaSizeName msn) {
	
        // Stays null when the lookup fails or the found size carries no name, and the method then
        // returns null.
        String retVal = null;
		
	    // The name is resolved to a size and that size's own name is formatted, so the text comes
	    // from the name the size was registered with.
	    MediaSize mediaSizeForName = 
	    JPrintMediaSize.getMediaSizeForName(msn);
	    
	    if (mediaSizeForName != null) {
	    	
	        MediaSizeName tempMsn = mediaSizeForName.getMediaSizeName();
	        if (tempMsn != null) {
	        	
	        	String name = tempMsn.toString(); // e.g., "iso-a4"
	                
	        	// Splits on hyphens, so iso-a4 yields the tokens iso and a4, and na-letter yields
	        	// na and letter.
	        	StringTokenizer tk = new StringTokenizer(name,"-");
	        	StringBuffer buf = new StringBuffer();
	        	while (tk.hasMoreTokens()) {
	                    
	        		String aToken = tk.nextToken();
	                    
	        		if (aToken != null) {
	
	        			// Region prefixes are upper-cased as a whole; other tokens only get their
	        			// first letter raised, so na-letter becomes NA Letter and iso-a4 becomes
	        			// ISO A4.
	        			if (aToken.equalsIgnoreCase("ISO") ||
	        					aToken.equalsIgnoreCase("NA") ||
	        					aToken.equalsIgnoreCase("JIS")) {
	                            
	        				aToken = aToken.toUpperCase();
	        			}
	        	            
	        	    }
	                        
	        	    // capitalize the first letter of each token
	        	    if (aToken != null && aToken.length() > 0) {

	        	    	// Only the first character is forced to upper case; the rest keeps its
	        	    	// original case.
	        	    	buf.append(Character.toUpperCase(aToken.charAt(0)));
		                        
	        	    	if (aToken.length() > 1) {
	        	    		buf.append(aToken.substring(1));
	        	    	}
	                            
	        	    	// Each token is followed by a space, and the trim below removes the last
	        	    	// one.
	        	    	buf.append(' ');
		                        
	        	    }
	                    
	                }
	                
	                retVal = buf.toString();
	                retVal = retVal.trim(); // remove trailing ' '
	                             
               } // end-if
		               
        } else {
		        // Unlike the constructor, a lookup failure here is only logged, not thrown; the
		        // message reads msn.getName, so msn must not be null.
		        AtDebug.debug(
		        		new StringBuffer().
		        		append("MediaSizeName: not found in ").
		        		append("MediaSize.getMediaSizeForName(").
		        		append("msn=").
		        		append(msn.getName()).
		        		append(")").
		        		toString());
		        }		        		        		        
		  
        // For example JIS B5 for jis-b5, or null in the cases noted above.
        return retVal;
	}

}
