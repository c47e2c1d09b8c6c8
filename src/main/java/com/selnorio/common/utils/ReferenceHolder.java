/*
 * Keeps one process-wide key-to-object map in a static Hashtable, shared by every caller and
 * synchronized per call.
 */
package com.selnorio.common.utils;

import java.io.Serializable;
import java.util.Hashtable;

public class ReferenceHolder implements Serializable
{
   private static final Hashtable refMap = new Hashtable() ;
   
   public static void setAttribute(Object attr, Object value)
   {
       // A null key or value is ignored, so null cannot remove an entry; a repeated key overwrites
       // its value.
       if ( attr != null && value != null)
       {
           refMap.put(attr, value) ;         
       }
   }
   
   public static Object getAttribute(Object attr)
   {
       // A null key returns null, the same as a missing key.
       if ( attr != null)
       {
           return refMap.get(attr) ;         
       }
       return null ;
   } 
}
