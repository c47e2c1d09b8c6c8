/*
 * Holds two ElementDescriptor references and a flag; the three-argument constructor sets those
 * three fields, and neither constructor touches elmType, which stays -1.
 */
package com.selnorio.common.report.internal;

import java.io.Serializable;

public class SplittedElement implements Serializable{
    public ElementDescriptor element1 = null;
    public ElementDescriptor element2 = null;
    public boolean splitted = false;
    public int elmType = -1;

    /** Constructor
     *
     */
    public SplittedElement() {}

    /** Constructor
     *
     */
    public SplittedElement(ElementDescriptor elm1, ElementDescriptor elm2, boolean split) {
      element1 = elm1;
      element2 = elm2;
      splitted = split;
    }
}
