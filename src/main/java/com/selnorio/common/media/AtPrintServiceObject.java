/*
 * Wraps a javax.print PrintService so it can be held inside serializable objects, and forwards the
 * PrintService calls to it. Many services are not serializable, so the field is transient and
 * custom serialization writes either the service itself or only its name. When reading, a stored
 * name is matched again against the print services the JVM can currently see. Every forwarding
 * method dereferences the field, so a wrapper whose service is null throws NullPointerException on
 * use, and that includes one whose stored name found no match.
 */
package com.selnorio.common.media;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Wrapper class for javax.print.PrintService
 */
public class AtPrintServiceObject implements Serializable  {
    /**
     * Transient so that default serialization skips it; writeObject and readObject carry it
     * instead.
     */
    protected transient PrintService printService;

    public AtPrintServiceObject(PrintService printService) {
        this.printService = printService;
    }

    public PrintService getPrintService() {
        return printService;
    }

    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    /**
     * Writes the default fields first and then one extra object; readObject must read them in this
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null or serializable service is written as it is; any other service is reduced to its
        // name string.
        if (printService == null || printService instanceof Serializable) {
            out.writeObject(printService);
        } else {
            out.writeObject(printService.getName());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the one extra object written after the default fields: a service, a name, or null.
        Object stored = in.readObject();
        if (stored instanceof PrintService) {
            printService = (PrintService) stored;
        } else if (stored instanceof String) {
            // Asks for all services with no flavor or attribute filter and takes the first whose
            // name equals the stored one; with no match the field stays null.
            for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (stored.equals(service.getName())) {
                    printService = service;
                    break;
                }
            }
        }
    }
    
    // START: delegated javax.print.PrintService methods
    public ServiceUIFactory getServiceUIFactory() {
    	// Each method down to toString forwards unchanged to the wrapped service, so its results
    	// and exceptions are those of the service.
    	return printService.getServiceUIFactory();
    }
    
    public String getName() {
    	return printService.getName();
    }

    public DocPrintJob createPrintJob() {
    	return printService.createPrintJob();
    }
    
    public void	addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    	printService.addPrintServiceAttributeListener(listener);
    }
    
    public void	removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    	printService.removePrintServiceAttributeListener(listener);
    }
   
    public PrintServiceAttributeSet	getAttributes() {
    	return printService.getAttributes();
    }
    
    public PrintServiceAttribute getAttribute(Class category) {
    	return printService.getAttribute(category);
    }
    
    public DocFlavor[] getSupportedDocFlavors() {
    	return printService.getSupportedDocFlavors();
    }
       
    public boolean isDocFlavorSupported(DocFlavor flavor) {
    	return printService.isDocFlavorSupported(flavor);
    }
    
    
    public Class[] getSupportedAttributeCategories() {
    	return printService.getSupportedAttributeCategories();
    }
    
    public boolean isAttributeCategorySupported(Class category) {
    	return printService.isAttributeCategorySupported(category);
    }

    public Object getDefaultAttributeValue(Class category) {
    	return printService.getDefaultAttributeValue(category);
    }
   
    public Object getSupportedAttributeValues(Class category, DocFlavor flavor, AttributeSet attributes) {
    	return printService.getSupportedAttributeValues(category,flavor,attributes);
    }
    
    public boolean	isAttributeValueSupported(Attribute attrval,DocFlavor flavor,AttributeSet attributes) {
    	return printService.isAttributeValueSupported(attrval,flavor,attributes);
    }
    
    public AttributeSet	getUnsupportedAttributes(DocFlavor flavor,AttributeSet attributes) {
    	return printService.getUnsupportedAttributes(flavor,attributes);
	}
    
    /**
     * Same text as getName, taken from the wrapped service.
     */
    public String toString() {
    	return printService.getName();
    }
    // END: delegated javax.print.PrintService methods
    
    
}
