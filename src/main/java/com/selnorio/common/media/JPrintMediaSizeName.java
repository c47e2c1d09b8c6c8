/*
 * Extends the standard print media-size enumeration with extra named sizes, each built from an
 * integer value and a display text that toString returns. The added constants are gathered into
 * two static arrays, one of names and one of instances, kept in the same order. getStringTable and
 * getEnumValueTable each append these arrays after the inherited tables on first call, cache the
 * result in a static field and hand out copies, so the inherited enumeration lookups see both
 * standard and added sizes. readResolve maps a deserialized object back to the shared constant
 * with the same value.
 */
package com.selnorio.common.media;

import java.io.ObjectStreamException;

import javax.print.attribute.EnumSyntax;
import javax.print.attribute.standard.MediaSizeName;

/*
 * Printable MediaSizeName
 */

public class JPrintMediaSizeName extends MediaSizeName {

    // display name of the media size
    private String mediaName;

    /*
     * Architecture size
     */
    public static final MediaSizeName  ARCHITECTURE_A = new JPrintMediaSizeName (1001, "Architecture A");
    /**
     * Each family has its own thousands range (architecture from 1001, the Japanese envelope
     * families from 2001, DIN from 3001, engineering from 4001). Values must stay distinct across
     * all constants, because readResolve returns the first constant whose value matches.
     */
    public static final MediaSizeName  ARCHITECTURE_B = new JPrintMediaSizeName (1002, "Architecture B");
    public static final MediaSizeName  ARCHITECTURE_C = new JPrintMediaSizeName (1003, "Architecture C");
    public static final MediaSizeName  ARCHITECTURE_D = new JPrintMediaSizeName (1004, "Architecture D");
    public static final MediaSizeName  ARCHITECTURE_E = new JPrintMediaSizeName (1005, "Architecture E");
    public static final MediaSizeName  ARCHITECTURE_E1 = new JPrintMediaSizeName (1006, "Architecture E1");

    /*
     * chou size
     * */
    public static final MediaSizeName CHOU_1 = new JPrintMediaSizeName (2001,"JIS Chou (142mm x 332mm)");
    /**
     * Chou, Kaku and You share one numbering run, 2001 to 2024, across the three families, so a
     * new size in any of them needs a value outside that run.
     */
    public static final MediaSizeName CHOU_2 = new JPrintMediaSizeName (2002,"JIS Chou (119mm x 277mm)");
    public static final MediaSizeName CHOU_3 = new JPrintMediaSizeName (2003,"JIS Chou (120mm x 235mm)");
    public static final MediaSizeName CHOU_4 = new JPrintMediaSizeName (2004,"JIS Chou (90mm x 205mm)");
    public static final MediaSizeName CHOU_30 = new JPrintMediaSizeName (2005,"JIS Chou (92mm x 235mm)");
    public static final MediaSizeName CHOU_40 = new JPrintMediaSizeName (2006,"JIS Chou (90mm x 225mm)");

    /*
     * kaku size
     */
    public static final MediaSizeName KAKU_0 = new JPrintMediaSizeName (2007,"JIS Kaku (287mm x 382mm)");
    public static final MediaSizeName KAKU_1 = new JPrintMediaSizeName (2008,"JIS Kaku (270mm x 382mm)");
    public static final MediaSizeName KAKU_2 = new JPrintMediaSizeName (2009,"JIS Kaku (240mm x 332mm)");
    public static final MediaSizeName KAKU_3 = new JPrintMediaSizeName (2010,"JIS Kaku (216mm x 277mm)");
    public static final MediaSizeName KAKU_4 = new JPrintMediaSizeName (2011,"JIS Kaku (197mm x 267mm)");
    public static final MediaSizeName KAKU_5 = new JPrintMediaSizeName (2012,"JIS Kaku (190mm x 240mm)");
    public static final MediaSizeName KAKU_6 = new JPrintMediaSizeName (2013,"JIS Kaku (162mm x 229mm)");
    public static final MediaSizeName KAKU_7 = new JPrintMediaSizeName (2014,"JIS Kaku (142mm x 205mm)");
    public static final MediaSizeName KAKU_8 = new JPrintMediaSizeName (2015,"JIS Kaku (119mm x 197mm)");
    public static final MediaSizeName KAKU_20 = new JPrintMediaSizeName (2016,"JIS Kaku (229mm x 324mm)");
    public static final MediaSizeName KAKU_A4 = new JPrintMediaSizeName (2017,"JIS Kaku (228mm x 312mm)");

    /*
     * you size
     */
    public static final MediaSizeName YOU_1 = new JPrintMediaSizeName (2018,"JIS You (120mm x 176mm)");
    public static final MediaSizeName YOU_2 = new JPrintMediaSizeName (2019,"JIS You (114mm x 162mm)");
    public static final MediaSizeName YOU_3 = new JPrintMediaSizeName (2020,"JIS You (98mm x 148mm)");
    public static final MediaSizeName YOU_4 = new JPrintMediaSizeName (2021,"JIS You (105mm x 235mm)");
    public static final MediaSizeName YOU_5 = new JPrintMediaSizeName (2022,"JIS You (95mm x 217mm)");
    public static final MediaSizeName YOU_6 = new JPrintMediaSizeName (2023,"JIS You (98mm x 190mm)");
    public static final MediaSizeName YOU_7 = new JPrintMediaSizeName (2024,"JIS You (92mm x 165mm)");

    /**
     * The DIN sizes use the 3001 range and sit at the end of both lookup arrays.
     */
    public static final MediaSizeName DIN_4A0 = new JPrintMediaSizeName (3001,"DIN 4A0 (1682mm x 2378mm)");
    public static final MediaSizeName DIN_2A0 = new JPrintMediaSizeName (3002,"DIN 2A0 (1189mm x 1682mm)");



    /*
     * engineering size
     */
    public static final MediaSizeName ENGG_A = new JPrintMediaSizeName (4001,"Engineering A");
    /**
     * Engineering sizes take 4001 to 4005, yet both arrays list them right after the architecture
     * sizes, not in value order.
     */
    public static final MediaSizeName ENGG_B = new JPrintMediaSizeName (4002,"Engineering B");
    public static final MediaSizeName ENGG_C = new JPrintMediaSizeName (4003,"Engineering C");
    public static final MediaSizeName ENGG_D = new JPrintMediaSizeName (4004,"Engineering D");
    public static final MediaSizeName ENGG_E = new JPrintMediaSizeName (4005,"Engineering E");





    /**
     * Built from each constant's toString, which returns its mediaName, so this declaration must
     * stay below the constants. Declared above them, the static initializer would read still-null
     * fields and throw NullPointerException. Position k here must name the constant at position k
     * of jprintSizes; both arrays hold 37 entries.
     */
    private static final String[] jprintNameTable = {
                                                        ARCHITECTURE_A.toString(),
                                                        ARCHITECTURE_B.toString(),
                                                        ARCHITECTURE_C.toString(),
                                                        ARCHITECTURE_D.toString(),
                                                        ARCHITECTURE_E.toString(),
                                                        ARCHITECTURE_E1.toString(),

                                                        ENGG_A.toString(),
                                                        ENGG_B.toString(),
                                                        ENGG_C.toString(),
                                                        ENGG_D.toString(),
                                                        ENGG_E.toString(),

                                                        CHOU_1.toString(),
                                                        CHOU_2.toString(),
                                                        CHOU_3.toString(),
                                                        CHOU_4.toString(),
                                                        CHOU_30.toString(),
                                                        CHOU_40.toString(),

                                                        KAKU_0.toString(),
                                                        KAKU_1.toString(),
                                                        KAKU_2.toString(),
                                                        KAKU_3.toString(),
                                                        KAKU_4.toString(),
                                                        KAKU_5.toString(),
                                                        KAKU_6.toString(),
                                                        KAKU_7.toString(),
                                                        KAKU_8.toString(),
                                                        KAKU_20.toString(),
                                                        KAKU_A4.toString(),

                                                        YOU_1.toString(),
                                                        YOU_2.toString(),
                                                        YOU_3.toString(),
                                                        YOU_4.toString(),
                                                        YOU_5.toString(),
                                                        YOU_6.toString(),
                                                        YOU_7.toString(),
                                                        DIN_4A0.toString(),
                                                        DIN_2A0.toString()

    };

    /**
     * The order matches jprintNameTable and is also the search order readResolve uses. It follows
     * family, not value: ENGG_A (4001) is at position 6, ahead of CHOU_1 (2001) at position 11.
     */
    private static final MediaSizeName[] jprintSizes = {
                                                        ARCHITECTURE_A,
                                                        ARCHITECTURE_B,
                                                        ARCHITECTURE_C,
                                                        ARCHITECTURE_D,
                                                        ARCHITECTURE_E,
                                                        ARCHITECTURE_E1,

                                                        ENGG_A,
                                                        ENGG_B,
                                                        ENGG_C,
                                                        ENGG_D,
                                                        ENGG_E,

                                                        CHOU_1,
                                                        CHOU_2,
                                                        CHOU_3,
                                                        CHOU_4,
                                                        CHOU_30,
                                                        CHOU_40,

                                                        KAKU_0,
                                                        KAKU_1,
                                                        KAKU_2,
                                                        KAKU_3,
                                                        KAKU_4,
                                                        KAKU_5,
                                                        KAKU_6,
                                                        KAKU_7,
                                                        KAKU_8,
                                                        KAKU_20,
                                                        KAKU_A4,

                                                        YOU_1,
                                                        YOU_2,
                                                        YOU_3,
                                                        YOU_4,
                                                        YOU_5,
                                                        YOU_6,
                                                        YOU_7,
                                                        DIN_4A0,
                                                        DIN_2A0
    };

    /**
     * Null until the first getStringTable call fills it with the inherited names followed by
     * jprintNameTable. Being static, it is shared by every instance.
     */
    private static String[] totalNameTable;



    /**
     * Null until the first getEnumValueTable call, then holds the inherited values followed by
     * jprintSizes, shared by every instance.
     */
    private static EnumSyntax[] totalSizes;

    /**
     * value is the integer identity that readResolve compares. mediaName is the text toString
     * returns. An instance built here whose value matches no entry in jprintSizes is resolved by
     * the inherited rules on deserialization.
     */
    public JPrintMediaSizeName(int value ,String mediaName) {
        super(value);
        this.mediaName =  mediaName;
    }

    protected String[] getStringTable() {
        if(totalNameTable == null){
            // Inherited entries are copied first, so each standard size keeps the index it has in
            // the inherited table. With n inherited entries, ARCHITECTURE_A's name lands at index
            // n and DIN_2A0's at n + 36.
            String [] superTable = super.getStringTable();
            String [] selfTable = (String[]) jprintNameTable.clone();
            String [] all = new String[superTable.length + selfTable.length];
            int size = 0;
            for(int i = 0; i < superTable.length; i++){
                all[size] = superTable[i];
                size++;
            }
            for(int i = 0; i < selfTable.length; i++){
                all[size] = selfTable[i];
                size++;
            }
            // The array is stored only once it is fully filled, so no caller sees a partly copied
            // table. If two first calls overlap, each builds an equal array and either one may be
            // kept.
            totalNameTable = all;
        }
        // A copy is returned so that a caller who changes an entry can't alter the cached table
        // seen by later calls.
        return (String[])totalNameTable.clone();
    }

    protected EnumSyntax[] getEnumValueTable() {
        if(totalSizes == null){
            // The layout is the same as in getStringTable, so index i in both combined tables
            // refers to the same size.
            EnumSyntax [] superTable = super.getEnumValueTable();
            EnumSyntax [] selfTable = (EnumSyntax[]) jprintSizes.clone();
            EnumSyntax [] all = new EnumSyntax[superTable.length + selfTable.length];
            int size = 0;
            for(int i = 0; i < superTable.length; i++){
                all[size] = superTable[i];
                size++;
            }
            for(int i = 0; i < selfTable.length; i++){
                all[size] = selfTable[i];
                size++;
            }
            totalSizes = all;
        }
        // A copy is returned for the same reason as in getStringTable, which keeps the cached
        // instances array intact across calls.
        return (EnumSyntax[])totalSizes.clone();
    }

    /**
     * Resolves a deserialized instance to the matching constant by value, since the values of this
     * class do not serve as indexes into the value table.
     */
    protected Object readResolve() throws ObjectStreamException {
        // A linear scan over the 37 added constants compares values. For example, a stream object
        // with value 2009 resolves to KAKU_2, so the mediaName read from the stream is replaced by
        // the constant's own text.
        for(int i = 0; i < jprintSizes.length; i++){
            if(jprintSizes[i].getValue() == getValue()){
                return jprintSizes[i];
            }
        }
        // Values not found among the added constants, such as standard sizes, fall back to
        // inherited resolution. That looks the value up in getEnumValueTable, where the inherited
        // entries sit first and so keep their own indexes.
        return super.readResolve();
    }

    public String toString() {
        // Overrides the inherited toString, which would look the text up in the string table by
        // value. It returns the constructor's mediaName directly instead, and jprintNameTable is
        // built from this text.
        return mediaName;

    }

}
