/*
 * Converts print quality between names and PrintQuality values and finds a PrintService by printer
 * name; the class keeps no state.
 */
package com.selnorio.common.utils;

import java.io.Serializable;

import javax.print.PrintService;
import javax.print.attribute.standard.PrintQuality;

public class PrintUtil implements Serializable
{      
    /**
     * Matching ignores case, so "draft" or "Draft" gives DRAFT; null and any unknown name, such as
     * "best", give HIGH.
     */
    public static final PrintQuality getPrintQuality(String qualityName)
    {                   
         if ( qualityName == null )
         {              
              return PrintQuality.HIGH ;
         }
         else if ( qualityName.equalsIgnoreCase("HIGH") )   
         {        
              return PrintQuality.HIGH ;
         }           
         else if ( qualityName.equalsIgnoreCase("NORMAL") )   
         {     
              return PrintQuality.NORMAL ;
         }           
         else if ( qualityName.equalsIgnoreCase("DRAFT") )   
         {     
              return PrintQuality.DRAFT ;
         }   
         else 
         {
              return PrintQuality.HIGH ;
         }               
    }
    
    
    /**
     * Null or any value other than the three known ones maps to "HIGH", so a name round trip
     * always gives upper-case text.
     */
    public static final String getPrintQuality(PrintQuality printQuality)
    {
         if ( printQuality == null )
         {           
              return "HIGH" ;
         }
         else if ( printQuality == PrintQuality.HIGH )   
         {        
              return "HIGH" ;
         }     
         else if ( printQuality == PrintQuality.NORMAL )   
         {         
              return "NORMAL" ;
         }          
         else if ( printQuality == PrintQuality.DRAFT )   
         {     
              return "DRAFT" ;
         }
         else
         {
              return "HIGH" ;
         }
    }
    
    
    /**
     * NOT Case sensitive
     */
    public static final PrintService getPrintServiceForPrinterName(PrintService[] pServices, String printerName, boolean printerNameSubstringMatch)
    {
        // A null name returns null without scanning the services.
        if(printerName == null) return null;
        
        // The first service in array order that matches either test wins. With substring matching
        // on, a search for "laser" returns "HP Laser Office" if it comes before an exact "Laser".
        for (int i = 0 ; (pServices != null) && (i < pServices.length); i++)
        {
            PrintService aPs = pServices[i]; 
            String aPsName = aPs.getName();
            
            if (aPsName != null && 
                aPsName.equalsIgnoreCase(printerName))
            {
                return aPs;
            }            
            else if(printerNameSubstringMatch  && aPsName != null &&
                                              aPsName.toUpperCase().indexOf(printerName.toUpperCase()) >= 0 )
            {
                return aPs;
            }
        }    
                    
        // Printer not found
        return null;
    }
}
