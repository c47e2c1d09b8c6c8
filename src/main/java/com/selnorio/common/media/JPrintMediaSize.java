/*
 * Defines extra named paper sizes beyond the stock javax.print set, as constants of a MediaSize
 * subclass. Each constant is built with a name from JPrintMediaSizeName or MediaSizeName, and the
 * MediaSize constructor that takes a name records that pairing in MediaSize's shared table. Once
 * this class is initialized, MediaSize.getMediaSizeForName can resolve those names. Sizes are
 * given in millimetres except the engineering group, which uses inches; either way the stored
 * value is in micrometres. The constructors only pass their arguments on to MediaSize, which
 * rejects a width larger than the height.
 */
package com.selnorio.common.media;

import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 *<p>Title: JPrintMediaSize</p> 
 * 
 * <p>Description:<br> 
 * Extension of MediaSize
 * <br>
 * </p>
 */
public class JPrintMediaSize extends MediaSize {

    /**
     * Float values are scaled to whole micrometres, so 8.5 INCH becomes 215900.
     */
    public JPrintMediaSize(float w, float h, int units) {
        super(w, h, units);
    }

    /**
     * Int values times the unit are exact, so 229 MM is 229000 micrometres.
     */
    public JPrintMediaSize(int w, int h, int units) {
        super(w, h, units);
    }

    /**
     * Used by the float-valued constants below; the name argument is what registers the size for
     * lookup by name.
     */
    public JPrintMediaSize(float w, float h, int units, MediaSizeName msn) {
        super(w, h, units, msn);
    }

    /**
     * Int form of the named constructor, used by the millimetre groups that pass whole numbers;
     * their names register the same way.
     */
    public JPrintMediaSize(int w, int h, int units, MediaSizeName msn) {
        super(w, h, units, msn);
    }

    //------------------------------------
    // 
    // "ARCHITECTURE"
    //
    //------------------------------------
    
    public static final JPrintMediaSize ARCHITECTURE_A =
            new JPrintMediaSize(229f, 305f, Size2DSyntax.MM, JPrintMediaSizeName.ARCHITECTURE_A);
	
    /**
     * Declared as JPrintMediaSize, unlike the later groups typed as MediaSize; in both cases the
     * runtime class is this subclass.
     */
    public static final JPrintMediaSize ARCHITECTURE_B =
            new JPrintMediaSize(305f, 457f, Size2DSyntax.MM, JPrintMediaSizeName.ARCHITECTURE_B);
	
    /**
     * Through AtMediaSizeObject, ARCHITECTURE_C at 457 by 610 mm shows as about 17.99 by 24.02
     * inches and 1295 by 1729 pixels.
     */
    public static final JPrintMediaSize ARCHITECTURE_C =
            new JPrintMediaSize(457f, 610f, Size2DSyntax.MM, JPrintMediaSizeName.ARCHITECTURE_C);
	
    public static final JPrintMediaSize ARCHITECTURE_D =
            new JPrintMediaSize(610f, 914f, Size2DSyntax.MM, JPrintMediaSizeName.ARCHITECTURE_D);
	
    public static final JPrintMediaSize ARCHITECTURE_E =
            new JPrintMediaSize(914f, 1219f, Size2DSyntax.MM, JPrintMediaSizeName.ARCHITECTURE_E);
	
    /**
     * Listed after ARCHITECTURE_E although it is smaller, so the order of the constants does not
     * follow their size.
     */
    public static final JPrintMediaSize ARCHITECTURE_E1 =
            new JPrintMediaSize(762f, 1067f, Size2DSyntax.MM, JPrintMediaSizeName.ARCHITECTURE_E1);
    
    //------------------------------------
    // 
    // "CHOU" (long envelopes)
    //
    //------------------------------------
    
    public static final MediaSize CHOU_1 =
            new JPrintMediaSize(142, 332, Size2DSyntax.MM, JPrintMediaSizeName.CHOU_1);
    
    /**
     * The int constructor used here and in the later millimetre groups keeps these values as exact
     * whole millimetres.
     */
    public static final MediaSize CHOU_2 =
            new JPrintMediaSize(119, 277, Size2DSyntax.MM, JPrintMediaSizeName.CHOU_2);
    
    /**
     * Width comes first and height second; MediaSize throws IllegalArgumentException if width
     * exceeds height, and that would fail initialization of this whole class.
     */
    public static final MediaSize CHOU_3 =
        new JPrintMediaSize(120, 235, Size2DSyntax.MM, JPrintMediaSizeName.CHOU_3);
    
    public static final MediaSize CHOU_4 =
            new JPrintMediaSize(90, 205, Size2DSyntax.MM, JPrintMediaSizeName.CHOU_4);
    
    public static final MediaSize CHOU_30 =
        new JPrintMediaSize(92, 235, Size2DSyntax.MM, JPrintMediaSizeName.CHOU_30);
    
    public static final MediaSize CHOU_40 =
        new JPrintMediaSize(90, 225, Size2DSyntax.MM, JPrintMediaSizeName.CHOU_40);    
    
    //------------------------------------
    // 
    // "KAKU" (square envelopes)
    //
    //------------------------------------
    
    public static final MediaSize KAKU_0 =
            new JPrintMediaSize(287, 382, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_0);
    
    public static final MediaSize KAKU_1 =
            new JPrintMediaSize(270, 382, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_1);
    
    public static final MediaSize KAKU_2 =
            new JPrintMediaSize(240, 332, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_2);
    
    public static final MediaSize KAKU_3 =
            new JPrintMediaSize(216, 277, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_3);
    
    public static final MediaSize KAKU_4 =
            new JPrintMediaSize(197, 267, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_4);
    
    public static final MediaSize KAKU_5 =
            new JPrintMediaSize(190, 240, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_5);
    
    public static final MediaSize KAKU_6 =
            new JPrintMediaSize(162, 229, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_6);
    
    public static final MediaSize KAKU_7 =
            new JPrintMediaSize(142, 205, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_7);
    
    public static final MediaSize KAKU_8 =
        new JPrintMediaSize(119, 197, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_8);
    
    public static final MediaSize KAKU_20 =
            new JPrintMediaSize(229, 324, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_20);
    
    /**
     * KAKU_A4 is 228 by 312 mm, a little larger than A4 at 210 by 297 mm.
     */
    public static final MediaSize KAKU_A4 =
        new JPrintMediaSize(228, 312, Size2DSyntax.MM, JPrintMediaSizeName.KAKU_A4);    
    
    //------------------------------------
    // 
    // "YOU" (western-style envelopes)
    //
    //------------------------------------
    
    public static final MediaSize YOU_1 =
            new JPrintMediaSize(120, 176, Size2DSyntax.MM, JPrintMediaSizeName.YOU_1);
    
    public static final MediaSize YOU_2 =
            new JPrintMediaSize(114, 162, Size2DSyntax.MM, JPrintMediaSizeName.YOU_2);
    
    public static final MediaSize YOU_3 =
            new JPrintMediaSize(98, 148, Size2DSyntax.MM, JPrintMediaSizeName.YOU_3);
    
    public static final MediaSize YOU_4 =
            new JPrintMediaSize(105, 235, Size2DSyntax.MM, JPrintMediaSizeName.YOU_4);
    
    public static final MediaSize YOU_5 =
            new JPrintMediaSize(95, 217, Size2DSyntax.MM, JPrintMediaSizeName.YOU_5);
    
    public static final MediaSize YOU_6 =
            new JPrintMediaSize(98, 190, Size2DSyntax.MM, JPrintMediaSizeName.YOU_6);
     
    public static final MediaSize YOU_7 =
            new JPrintMediaSize(92, 165, Size2DSyntax.MM, JPrintMediaSizeName.YOU_7);   
    
    //------------------------------------
    // 
    // "DIN"
    //
    //------------------------------------
    
    public static final MediaSize DIN_4A0 =
        new JPrintMediaSize(1682, 2378, Size2DSyntax.MM, JPrintMediaSizeName.DIN_4A0);
    
    /**
     * DIN_2A0's height of 1682 mm equals DIN_4A0's width; through AtMediaSizeObject it shows as
     * 3370 by 4768 pixels.
     */
    public static final MediaSize DIN_2A0 =
        new JPrintMediaSize(1189, 1682, Size2DSyntax.MM, JPrintMediaSizeName.DIN_2A0);
    
    //------------------------------------
    // 
    // "ENGINEER"
    //
    //------------------------------------
    
    /** Engineering A (8 1/2 x 11 in). */    
    public static final MediaSize ENGG_A = new JPrintMediaSize(8.5f, 11f, Size2DSyntax.INCH, JPrintMediaSizeName.ENGG_A);
    

    /** Engineering B (11 x 17 in). */

    public static final MediaSize ENGG_B = new JPrintMediaSize(11f, 17f, Size2DSyntax.INCH, JPrintMediaSizeName.ENGG_B);
    

    /** Engineering C (17 x 22 in). */

    public static final MediaSize ENGG_C = new JPrintMediaSize(17f, 22f, Size2DSyntax.INCH, JPrintMediaSizeName.ENGG_C);
    

    /** Engineering D (22 x 34 in). */

    public static final MediaSize ENGG_D = new JPrintMediaSize(22f, 34f, Size2DSyntax.INCH, JPrintMediaSizeName.ENGG_D);
    

    /** Engineering E (34 x 44 in). */

    public static final MediaSize ENGG_E = new JPrintMediaSize(34f, 44f, Size2DSyntax.INCH, JPrintMediaSizeName.ENGG_E);
    
    //------------------------------------
    // 
    // "ISO C"
    //
    //------------------------------------
    
    public static final MediaSize ISO_C0 = 
                               new MediaSize(917, 1297, Size2DSyntax.MM, MediaSizeName.ISO_C0);
      
    /**
     * Built as plain MediaSize with standard MediaSizeName values, so these register sizes under
     * names that javax.print already defines, not under names from JPrintMediaSizeName.
     */
    public static final MediaSize ISO_C1 = 
                               new MediaSize(648, 917, Size2DSyntax.MM, MediaSizeName.ISO_C1);
    
    /**
     * In this group each size's height equals the width of the next larger one: 648 mm for ISO_C2
     * and ISO_C1, and 917 mm for ISO_C1 and ISO_C0.
     */
    public static final MediaSize ISO_C2 = 
                               new MediaSize(458, 648, Size2DSyntax.MM, MediaSizeName.ISO_C2);    
}
