// Stand-in for a printer device, which these machines do not have: registered through
// META-INF/services/javax.print.PrintServiceLookup, it makes the stand-in printer found by
// PrintServiceLookup and the default print service.
package standin.printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;

/**
 * Finds the one stand-in printer.
 */
public class StandInPrintServiceLookup extends PrintServiceLookup {
	private static final StandInPrintService SERVICE = new StandInPrintService();

	/**
	 * The stand-in printer when it takes the flavor (any, if null) and every attribute: a printer
	 * attribute must equal its own, any other must be a supported value.
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		if (flavor != null && !SERVICE.isDocFlavorSupported(flavor)) {
			return new PrintService[0];
		}
		for (Attribute a : attributes == null ? new Attribute[0] : attributes.toArray()) {
			boolean ok = a instanceof PrintServiceAttribute ? a.equals(SERVICE.getAttributes().get(a.getCategory()))
					: SERVICE.isAttributeValueSupported(a, flavor, attributes);
			if (!ok) {
				return new PrintService[0];
			}
		}
		return new PrintService[] { SERVICE };
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { SERVICE };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		return SERVICE;
	}
}
