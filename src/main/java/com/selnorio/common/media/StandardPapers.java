/*
 * Builds one cached list of standard paper sizes from fixed groups of MediaSizeName and
 * JPrintMediaSizeName constants, then uses it to find the first paper whose pixel size matches a
 * rectangle and to produce display strings for every paper. All getMatchedPageFormat overloads
 * funnel into the seven-argument version, which scans getStandardMedia in order through the
 * two-argument getMatchedMediaSizeObject and asks MediaUtil to build a PageFormat for the hit. The
 * only shared mutable state is ALL_MEDIA_NAMES, filled by the first getStandardMedia call and
 * handed out afterwards as copies. A paper whose AtMediaSizeObject lookup throws is skipped
 * instead of ending the call.
 */
package com.selnorio.common.media;

import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.print.attribute.standard.MediaSizeName;

/**
 * Every field and method here is static, so the class holds no per-instance state.
 */
public final class StandardPapers implements Serializable {

  /**
   * Resolved while the class initializes; if JPrintMediaSize cannot be loaded, classForName throws
   * NoClassDefFoundError and initialization of this class fails with it.
   */
  static Class jPrintMediaSizeClass = classForName("com.selnorio.common.media.JPrintMediaSize");
  
  /**
   * Stays null until the first getStandardMedia call stores the combined list here; later calls
   * read it and return copies.
   */
  private static MediaSizeName []ALL_MEDIA_NAMES = null;
  
  public static PageFormat getMatchedPageFormat(final Rectangle2D printableArea) {
    // Zero tolerance means the area must equal a paper's pixel width and height exactly, in either
    // orientation; the page is built in portrait with no margins.
    PageFormat matchedPf = getMatchedPageFormat(printableArea, 0.0d, 0.0d);
    return matchedPf;
  }
  
  public static PageFormat getMatchedPageFormat(final Rectangle2D printableArea, 
                                                final double widthTolerance,
                                                final double heightTolerance) {
    
    // Both tolerances are passed on and the orientation is fixed to portrait.
    PageFormat matchedPf = getMatchedPageFormat(printableArea, 
                                                widthTolerance,
                                                heightTolerance,
                                                PageFormat.PORTRAIT);
    return matchedPf;                                            
  }
                                                
  
  public static PageFormat getMatchedPageFormat(final Rectangle2D printableArea, 
                                                final double widthToleranceInPixels,
                                                final double heightToleranceInPixels,
                                                final int orientation) {
    
    // The width tolerance becomes the single tolerance applied to both dimensions of the search,
    // and all four margins are zero.
    double tolerance = widthToleranceInPixels;//default
    PageFormat pf = getMatchedPageFormat(printableArea, 
                                         tolerance, 
                                         0.0d, 
                                         0.0d, 
                                         0.0d, 
                                         0.0d, 
                                         orientation);
    return pf;
  }
  
  public static PageFormat getMatchedPageFormat(final Rectangle2D printableArea, 
                                                final double tolerance,
                                                final double topMargin,
                                                final double leftMargin,
                                                final double bottomMargin,
                                                final double rightMargin) {
    // Only the orientation is defaulted; tolerance and margins pass through unchanged.
    int orientation = PageFormat.PORTRAIT;//default
    PageFormat pf = getMatchedPageFormat(printableArea, 
                                         tolerance,
                                         topMargin, 
                                         leftMargin, 
                                         bottomMargin, 
                                         rightMargin, 
                                         orientation);
    return pf;  
                                                               
  }

  public static PageFormat getMatchedPageFormat(final Rectangle2D printableArea,
                                                final double tolerance,
                                                final double topMargin,
                                                final double leftMargin,
                                                final double bottomMargin,
                                                final double rightMargin,
                                                final int orientation) {
    // Stays null when no standard paper matches, so callers must handle a null PageFormat.
    PageFormat pf = null;
    //get the media name
    AtMediaSizeObject foundMedia = getMatchedMediaSizeObject(printableArea,
                                                             tolerance);
    if(foundMedia != null) {
      MediaSizeName foundMediaName = foundMedia.getMediaSizeName();
      // MediaUtil takes the margins as left, right, top, bottom, which differs from this method's
      // top, left, bottom, right parameter order; keep this mapping if either signature changes.
      pf = MediaUtil.getSelectedPageFormat(foundMediaName,
                                           leftMargin,  
                                           rightMargin, 
                                           topMargin, 
                                           bottomMargin, 
                                           orientation);
      // The readable name is used only for the debug line below.
      String mediaNameString = AtMediaSizeObject.getUserReadableMediaSizeName(foundMediaName);
      AtDebug.debug("getMatchedPageFormat() [printableArea=" + printableArea + "] [found=" + mediaNameString + "]");
    }
    return pf;
  }
  
  /**
   * Finds the standard media whose size matches the given area, in either orientation.
   * Only the width tolerance is used; the height tolerance and the orientation are ignored.
   * 
   * @param printableArea Rectangle2D The area to be pass for search
   * @param widthToleranceInPixels double The tolerance in pixels 
   * @param heightToleranceInPixels double Not used
   * @return the matched media, or null if none matches
   */
  public static AtMediaSizeObject getMatchedMediaSizeObject(final Rectangle2D printableArea, 
                                                            final double widthToleranceInPixels,
                                                            final double heightToleranceInPixels,
                                                            final int orientation) {
    AtMediaSizeObject foundMedia = null;
    // The height tolerance and orientation are not forwarded; the two-argument search uses the
    // single tolerance for both dimensions.
    foundMedia = getMatchedMediaSizeObject(printableArea, widthToleranceInPixels);                                                        
    return foundMedia;
  }
  
  
  /**
   * Exact search: with zero tolerance match passes only when both sides are equal as doubles.
   */
  public static final AtMediaSizeObject getMatchedMediaSizeObject(final Rectangle2D printableArea) {
    AtMediaSizeObject foundMedia = getMatchedMediaSizeObject(printableArea, 0.0d);
    return foundMedia;
  }

  public static final AtMediaSizeObject getMatchedMediaSizeObject(final Rectangle2D printableArea, 
                                                                  final double tolerance) {
    // The area's width and height are compared directly with getMediaWidthPixel and
    // getMediaHeightPixel, so the rectangle must already be in those pixel units.
    double mediaWidth = printableArea.getWidth();
    double mediaHeight = printableArea.getHeight();
    AtMediaSizeObject foundMedia = null;
    MediaSizeName []allMediaNames = StandardPapers.getStandardMedia();
    // The scan follows getStandardMedia order and stops at the first hit, so when several papers
    // fall within tolerance, the one earlier in the combined list wins.
    for(int i = 0; allMediaNames != null && i < allMediaNames.length; i++) {
       MediaSizeName aMedia = allMediaNames[i];
       try {
         AtMediaSizeObject aMediaSizeObject = new AtMediaSizeObject(aMedia);
         double aMediaWidth = aMediaSizeObject.getMediaWidthPixel();
         double aMediaHeight = aMediaSizeObject.getMediaHeightPixel();
         //we will try with the width
         boolean matched = match(mediaWidth, 
                                 mediaHeight,
                                 aMediaWidth, 
                                 aMediaHeight, 
                                 tolerance);
         if(matched) {
           foundMedia = aMediaSizeObject;
           break;
         }
         //we will try with the height
         matched = match(mediaHeight, 
                                 mediaWidth,
                                 aMediaWidth, 
                                 aMediaHeight, 
                                 tolerance);
         if(matched) {
           foundMedia = aMediaSizeObject;
           break;
         }
        } catch(Throwable t) {
          //do nothing
      }
    }//for
    return foundMedia;
  }
  
  /**
   * Both sides must lie inside a closed band of plus or minus the tolerance; with tolerance 2, an
   * area of 610 by 793 against a paper of 612 by 792 passes, since 610 lies in [610, 614] and 793
   * lies in [790, 794].
   */
  private static boolean match(double mediaWidth, 
                               double mediaHeight,
                               double aMediaWidth, 
                               double aMediaHeight, 
                               double tolerance) {
    boolean result = false;
    if((mediaWidth >= (aMediaWidth -  tolerance) &&
        mediaWidth <= (aMediaWidth + tolerance)) &&
        (mediaHeight >= (aMediaHeight -  tolerance) &&
        mediaHeight <= (aMediaHeight + tolerance))
        )
        {
          result = true;
        }
    return result;
  }
  
  
  /**
   * Returns one display name per paper in getStandardMedia order; a paper that is null or throws
   * leaves no entry, so the valid names shift forward and the unused slots at the end stay null.
   */
  public static final String[] getUserReadableMediaSizeNames() {
    MediaSizeName []allMedia = StandardPapers.getStandardMedia();
    String []nameList = null;
    int count = 0;
    for(int i = 0; allMedia != null && i < allMedia.length; i++) {
      try {
        //lazy initialization
        if(nameList == null) {
          // Created inside the loop, so the method returns null only when the combined list is
          // empty.
          nameList = new String[allMedia.length];
        }
        MediaSizeName aMedia = allMedia[i];
        if(aMedia != null) {
          AtMediaSizeObject mso = new AtMediaSizeObject(aMedia);
          String aMediaName = mso.getMediaName();
          nameList[count++] = aMediaName;
        }
      } catch(Throwable t) {
        // The failure is logged at debug level 9 and the loop continues with the next paper.
        AtDebug.debug(9, t);
      }
    }
    return nameList;
  }
  
  /**
   * Same loop as the name list, but each entry is the paper's inch size string taken from
   * AtMediaSizeObject.
   */
  public static final String[] getMediaSizeInchString() {
    MediaSizeName []allMedia = StandardPapers.getStandardMedia();
    String []nameList = null;
    int count = 0;
    for(int i = 0; allMedia != null && i < allMedia.length; i++) {
      try {
        //lazy initialization
        if(nameList == null) {
          nameList = new String[allMedia.length];
        }
        MediaSizeName aMedia = allMedia[i];
        if(aMedia != null) {
          AtMediaSizeObject mso = new AtMediaSizeObject(aMedia);
          String aMediaName = mso.getMediaSizeInchString();
          // count advances only when a string is stored, so the result's indices match
          // getStandardMedia only while no paper is skipped.
          nameList[count++] = aMediaName;
        }
      } catch(Throwable t) {
        AtDebug.debug(9, t);
      }
    }
    return nameList;
  }
  
  /**
   * Same loop, filled with each paper's pixel size string.
   */
  public static final String[] getMediaSizePixelString() {
    MediaSizeName []allMedia = StandardPapers.getStandardMedia();
    String []nameList = null;
    int count = 0;
    for(int i = 0; allMedia != null && i < allMedia.length; i++) {
      try {
        //lazy initialization
        if(nameList == null) {
          nameList = new String[allMedia.length];
        }
        MediaSizeName aMedia = allMedia[i];
        if(aMedia != null) {
          AtMediaSizeObject mso = new AtMediaSizeObject(aMedia);
          String aMediaName = mso.getMediaSizePixelString();
          nameList[count++] = aMediaName;
        }
      } catch(Throwable t) {
        AtDebug.debug(9, t);
      }
    }
    return nameList;
  }
  
  /**
   * Same loop, filled with the combined name and inch string for each paper.
   */
  public static final String[] getMediaSizeNamesWithInchString() {
    MediaSizeName []allMedia = StandardPapers.getStandardMedia();
    String []nameList = null;
    int count = 0;
    for(int i = 0; allMedia != null && i < allMedia.length; i++) {
      try {
        //lazy initialization
        if(nameList == null) {
          nameList = new String[allMedia.length];
        }
        MediaSizeName aMedia = allMedia[i];
        if(aMedia != null) {
          AtMediaSizeObject mso = new AtMediaSizeObject(aMedia);
          String aMediaName = mso.getMediaSizeNameWithInchString();
          nameList[count++] = aMediaName;
        }
      } catch(Throwable t) {
        AtDebug.debug(9, t);
      }
    }
    return nameList;
  }
  
  /**
   * Same loop, filled with the combined name and pixel string for each paper.
   */
  public static final String[] getMediaSizeNamesWithPixelString() {
    MediaSizeName []allMedia = StandardPapers.getStandardMedia();
    String []nameList = null;
    int count = 0;
    for(int i = 0; allMedia != null && i < allMedia.length; i++) {
      try {
        //lazy initialization
        if(nameList == null) {
          nameList = new String[allMedia.length];
        }
        MediaSizeName aMedia = allMedia[i];
        if(aMedia != null) {
          AtMediaSizeObject mso = new AtMediaSizeObject(aMedia);
          String aMediaName = mso.getMediaSizeNameWithPixelString();
          nameList[count++] = aMediaName;
        }
      } catch(Throwable t) {
        AtDebug.debug(9, t);
      }
    }
    return nameList;
  }
  
  /**
   * Same loop, filled with the name, inch and pixel text for each paper in one string.
   */
  public static final String[] getStandardMediaSizeNamesWithInchAndPixel() {
    MediaSizeName []allMedia = StandardPapers.getStandardMedia();
    String []nameList = null;
    int count = 0;
    for(int i = 0; allMedia != null && i < allMedia.length; i++) {
      try {
        //lazy initialization
        if(nameList == null) {
          nameList = new String[allMedia.length];
        }
        MediaSizeName aMedia = allMedia[i];
        if(aMedia != null) {
          AtMediaSizeObject mso = new AtMediaSizeObject(aMedia);
          String aMediaName = mso.getMediaSizeNameWithInchAndPixel();
          nameList[count++] = aMediaName;
        }
      } catch(Throwable t) {
        AtDebug.debug(9, t);
      }
    }
    return nameList;
  }
  
  
  
  
  /**
   * Returns null for null input and otherwise a new array holding the same MediaSizeName
   * references, so callers can reorder or overwrite entries without touching the cache.
   */
  private static final MediaSizeName[] toArray(MediaSizeName in[]) {
    if(in == null) {
      return in;
    }
    MediaSizeName out[] = new MediaSizeName[in.length];
    for(int i = 0; i < in.length; i++) {
      //lets just iterate and copy all things
      out[i] = in[i];
    }
    return out;
  }

  /**
   * Concatenates all the media groups into one list, built on the first call. Every call returns a
   * fresh copy of the cache, so changes to that result do not reach it.
   */
  public static final MediaSizeName[] getStandardMedia() {
    //the list is built once and cached; callers always get a copy of the cache
    if(ALL_MEDIA_NAMES != null) {
      MediaSizeName []copiedArray = toArray(ALL_MEDIA_NAMES);
      return copiedArray;
    }
    // Each group method builds a new array on every call, so this step never aliases another
    // caller's array.
    MediaSizeName []naMedia = getStandardNAMedia();
    MediaSizeName []isoMedia = getStandardISOMedia();
    MediaSizeName []enggMedia = getStandardEngineeringMedia();
    MediaSizeName []jisMedia = getStandardJapaneseMedia();
    MediaSizeName []otherMedia = getOtherStandardMedia();
    MediaSizeName []jprintMedia = getOtherJPrintMedia();
    // The total is summed over all six groups before allocation, so the combined array has exactly
    // one slot per group entry.
    int count = 0;
    if(naMedia != null) {
      count += naMedia.length;
    }
    if(isoMedia != null) {
      count += isoMedia.length;
    }
    if(enggMedia != null) {
      count += enggMedia.length;
    }
    if(jisMedia != null) {
      count += jisMedia.length;
    }
    if(otherMedia != null) {
      count += otherMedia.length;
    }
    if(jprintMedia != null) {
      count += jprintMedia.length;
    }
    //count the list of lists and get the total number of MediaSizeName
    //Allocate memory
    MediaSizeName []allMedia = new MediaSizeName[count];
    //Fill in the names of all media
    int idx = 0;
    int i = 0;
    for(i = 0; naMedia != null && i < naMedia.length; i++) {
      allMedia[idx + i] = naMedia[i];
    }
    // After a loop finishes, i equals that group's length, so idx moves to the first free slot;
    // the North American group has 16 entries, which puts the ISO group at index 16.
    idx += i;
    for(i = 0; isoMedia != null && i < isoMedia.length; i++) {
      allMedia[idx + i] = isoMedia[i];
    }
    idx += i; 
    for(i = 0; enggMedia != null && i < enggMedia.length; i++) {
      allMedia[idx + i] = enggMedia[i];
    }
    idx += i;
    // The fill order places the other standard papers before the Japanese group, unlike the order
    // used for counting; the total is the same, but this fill order decides which paper wins a
    // tolerance tie.
    for(i = 0; otherMedia != null && i < otherMedia.length; i++) {
      allMedia[idx + i] = otherMedia[i];
    }
    idx += i;
    for(i = 0; jisMedia != null && i < jisMedia.length; i++) {
      allMedia[idx + i] = jisMedia[i];
    }
    idx += i;
    for(i = 0; jprintMedia != null && i < jprintMedia.length; i++) {
      allMedia[idx + i] = jprintMedia[i];
    }
    
    // Stored only after every slot is filled, and the caller still receives a copy rather than the
    // cached array itself.
    ALL_MEDIA_NAMES = allMedia;
    
    return toArray(allMedia);
  }
  
  
  /**
   * The North American sizes come first in the combined list, ahead of ISO.
   */
  public static final MediaSizeName[] getStandardNAMedia() {
    MediaSizeName []na = new MediaSizeName[] {
      MediaSizeName.NA_LETTER,
      MediaSizeName.NA_LEGAL,
      MediaSizeName.NA_10X13_ENVELOPE,
      MediaSizeName.NA_10X14_ENVELOPE,
      MediaSizeName.NA_10X15_ENVELOPE,
      MediaSizeName.NA_5X7,
      MediaSizeName.NA_6X9_ENVELOPE,
      MediaSizeName.NA_7X9_ENVELOPE,
      MediaSizeName.NA_8X10,
      MediaSizeName.NA_9X11_ENVELOPE,
      MediaSizeName.NA_9X12_ENVELOPE,
      MediaSizeName.NA_NUMBER_10_ENVELOPE,
      MediaSizeName.NA_NUMBER_11_ENVELOPE,
      MediaSizeName.NA_NUMBER_12_ENVELOPE,
      MediaSizeName.NA_NUMBER_14_ENVELOPE,
      MediaSizeName.NA_NUMBER_9_ENVELOPE,
    };
    return na;
  }
  
  /**
   * ISO A4 is listed ahead of A0, so it is the first ISO size tried during matching.
   */
  public static final MediaSizeName[] getStandardISOMedia() {
    MediaSizeName []iso = new MediaSizeName[] {
      MediaSizeName.ISO_A4,
      MediaSizeName.ISO_A0,
      MediaSizeName.ISO_A1,
      MediaSizeName.ISO_A10,
      MediaSizeName.ISO_A2,
      
      MediaSizeName.ISO_A3,
      MediaSizeName.ISO_A5,
      MediaSizeName.ISO_A6,
      MediaSizeName.ISO_A7,
      
      MediaSizeName.ISO_A8,
      MediaSizeName.ISO_A9,
      MediaSizeName.ISO_B0,
      MediaSizeName.ISO_B1,
      MediaSizeName.ISO_B10,
      
      MediaSizeName.ISO_B2,
      MediaSizeName.ISO_B3,
      MediaSizeName.ISO_B4,
      MediaSizeName.ISO_B5,
      MediaSizeName.ISO_B6,
      
      MediaSizeName.ISO_B7,
      
      MediaSizeName.ISO_B8,
      MediaSizeName.ISO_B9,
      MediaSizeName.ISO_C0,
      MediaSizeName.ISO_C1,
      
      MediaSizeName.ISO_C2,
      MediaSizeName.ISO_C3,
      MediaSizeName.ISO_C4,
      MediaSizeName.ISO_C5,
      MediaSizeName.ISO_C6,
      
      MediaSizeName.ISO_DESIGNATED_LONG,
    };
    return iso;
  }
  
  public static final MediaSizeName[] getStandardEngineeringMedia() {
    // JPrintMediaSizeName constants can be stored in this MediaSizeName array, so the matcher
    // treats them like the library sizes.
    MediaSizeName []enggPapers = new MediaSizeName[] {
      JPrintMediaSizeName.ENGG_A,
      JPrintMediaSizeName.ENGG_B,
      JPrintMediaSizeName.ENGG_C,
      JPrintMediaSizeName.ENGG_D,
      JPrintMediaSizeName.ENGG_E,
    };
    return enggPapers;
  }
  
  
                      
  /**
   * Mixes library JIS B0 through B8 with JPrintMediaSizeName JIS_B9 and the Chou, Kaku and You
   * envelope sizes in a single group.
   */
  public static final MediaSizeName[] getStandardJapaneseMedia() {
    MediaSizeName jis[] = new MediaSizeName[] {
      MediaSizeName.JAPANESE_DOUBLE_POSTCARD,
      MediaSizeName.JAPANESE_POSTCARD,
      
      MediaSizeName.JIS_B0,                                       
      MediaSizeName.JIS_B1,                                       
      MediaSizeName.JIS_B10,                                       
      MediaSizeName.JIS_B2,                                       
      MediaSizeName.JIS_B3,                                       
      MediaSizeName.JIS_B4,                                       
      MediaSizeName.JIS_B5,                                       
      MediaSizeName.JIS_B6,                                       
      MediaSizeName.JIS_B7,                                       
      MediaSizeName.JIS_B8,                                       
      JPrintMediaSizeName.JIS_B9,                                       
      
      JPrintMediaSizeName.CHOU_1,
      JPrintMediaSizeName.CHOU_2,
      JPrintMediaSizeName.CHOU_3,
      JPrintMediaSizeName.CHOU_4,
      JPrintMediaSizeName.CHOU_30,
      JPrintMediaSizeName.CHOU_40,
      
      JPrintMediaSizeName.KAKU_0,
      JPrintMediaSizeName.KAKU_1,
      JPrintMediaSizeName.KAKU_2,
      JPrintMediaSizeName.KAKU_3,
      JPrintMediaSizeName.KAKU_4,
      JPrintMediaSizeName.KAKU_5,
      JPrintMediaSizeName.KAKU_6,
      JPrintMediaSizeName.KAKU_7,
      JPrintMediaSizeName.KAKU_8,
      JPrintMediaSizeName.KAKU_20,
      JPrintMediaSizeName.KAKU_A4,
      
      JPrintMediaSizeName.YOU_1,
      JPrintMediaSizeName.YOU_2,
      JPrintMediaSizeName.YOU_3,
      JPrintMediaSizeName.YOU_4,
      JPrintMediaSizeName.YOU_5,
      JPrintMediaSizeName.YOU_6,
      JPrintMediaSizeName.YOU_7,
      
    };
    return jis;
  }
  
  public static final MediaSizeName[] getOtherStandardMedia() {
    // These papers sit between the engineering and Japanese groups in the combined list.
    MediaSizeName others[] = new MediaSizeName[] {
      MediaSizeName.EXECUTIVE,
      MediaSizeName.FOLIO,
      MediaSizeName.INVOICE,
      MediaSizeName.ITALY_ENVELOPE,
      MediaSizeName.LEDGER,
      MediaSizeName.MONARCH_ENVELOPE,
      MediaSizeName.PERSONAL_ENVELOPE,
      MediaSizeName.QUARTO,
    };
    return others;
  }
  
  public static final MediaSizeName[] getOtherJPrintMedia() {
    // Placed last in the combined list, so any of these sizes is chosen only if no earlier paper
    // matches.
    MediaSizeName []jpMedia = new MediaSizeName[] {
      JPrintMediaSizeName.ARCHITECTURE_A,
      JPrintMediaSizeName.ARCHITECTURE_B,
      JPrintMediaSizeName.ARCHITECTURE_C,
      JPrintMediaSizeName.ARCHITECTURE_D,
      JPrintMediaSizeName.ARCHITECTURE_E,
      JPrintMediaSizeName.ARCHITECTURE_E1,
      JPrintMediaSizeName.DIN_4A0,
      JPrintMediaSizeName.DIN_2A0,
    };
    return jpMedia;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, with the
   * original as its cause, so the call can run in a static field initializer.
   */
  static Class classForName(String className)
  {
      try
      {
          return Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
      }
  }
}
