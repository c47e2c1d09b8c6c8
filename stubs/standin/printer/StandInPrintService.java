// Stand-in for a printer device, which these machines do not have: a print service that takes the
// JDK printer job's pageable and printable documents and writes each job as a PostScript file
// into the folder the system property selnorio.printer.dir names (default: java.io.tmpdir).
package standin.printer;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.ColorSupported;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.PrinterURI;
import javax.print.attribute.standard.QueuedJobCount;
import javax.print.attribute.standard.RequestingUserName;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.print.event.PrintServiceAttributeListener;

/**
 * The "Stand-in Printer": supports the usual paper sizes, copies, orientation, sides, page ranges,
 * quality, colour, collation, job and user names.
 */
public class StandInPrintService implements PrintService {
	/**
	 * Describes one fixed printer to the javax.print API: fixed lists of flavors, paper sizes and
	 * attribute categories answer the supported-value queries, each createPrintJob gives a new
	 * StandInPrintJob, and the output folder is read from the system property on each call.
	 */
	public static final String NAME = "Stand-in Printer";
	/**
	 * The system property naming the folder the PostScript files go to.
	 */
	public static final String DIR_PROPERTY = "selnorio.printer.dir";

	private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE,
			DocFlavor.SERVICE_FORMATTED.PRINTABLE };
	private static final MediaSizeName[] MEDIA = { MediaSizeName.ISO_A3, MediaSizeName.ISO_A4,
			MediaSizeName.ISO_A5, MediaSizeName.ISO_B5, MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL,
			MediaSizeName.EXECUTIVE, MediaSizeName.LEDGER, MediaSizeName.TABLOID };
	private static final Class[] CATEGORIES = { Chromaticity.class, Copies.class, JobName.class,
			Media.class, MediaPrintableArea.class, OrientationRequested.class, PageRanges.class,
			PrintQuality.class, RequestingUserName.class, SheetCollate.class, Sides.class };

	/**
	 * The folder of the PostScript files.
	 */
	static File getDirectory() {
		return new File(System.getProperty(DIR_PROPERTY, System.getProperty("java.io.tmpdir")));
	}

	public String getName() {
		return NAME;
	}

	public DocPrintJob createPrintJob() {
		return new StandInPrintJob(this);
	}

	/**
	 * Service attribute listeners are ignored here, as the body is empty, so no state change is
	 * ever reported, where PrintService registers the listener for attribute changes.
	 */
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public PrintServiceAttributeSet getAttributes() {
		PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
		set.add(new PrinterName(NAME, null));
		set.add(new PrinterMakeAndModel("PostScript file writer", null));
		set.add(new PrinterInfo("Writes each print job as a PostScript file", null));
		set.add(new PrinterLocation(getDirectory().getAbsolutePath(), null));
		set.add(new PrinterURI(getDirectory().toURI()));
		set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
		set.add(PrinterState.IDLE);
		set.add(new QueuedJobCount(0));
		set.add(ColorSupported.SUPPORTED);
		return AttributeSetUtilities.unmodifiableView(set);
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return category.cast(getAttributes().get(category));
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return FLAVORS.clone();
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return Arrays.asList(FLAVORS).contains(flavor);
	}

	public Class<?>[] getSupportedAttributeCategories() {
		return CATEGORIES.clone();
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return Arrays.asList(CATEGORIES).contains(category);
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		if (category == Chromaticity.class) {
			return Chromaticity.COLOR;
		} else if (category == Copies.class) {
			return new Copies(1);
		} else if (category == JobName.class) {
			return new JobName("Java Printing", null);
		} else if (category == Media.class) {
			String country = Locale.getDefault().getCountry();
			boolean letter = country.isEmpty() || country.equals("US") || country.equals("CA");
			return letter ? MediaSizeName.NA_LETTER : MediaSizeName.ISO_A4;
		} else if (category == MediaPrintableArea.class) {
			return printableArea((MediaSizeName) getDefaultAttributeValue(Media.class));
		} else if (category == OrientationRequested.class) {
			return OrientationRequested.PORTRAIT;
		} else if (category == PageRanges.class) {
			return new PageRanges(1, Integer.MAX_VALUE);
		} else if (category == PrintQuality.class) {
			return PrintQuality.NORMAL;
		} else if (category == RequestingUserName.class) {
			return new RequestingUserName(System.getProperty("user.name", ""), null);
		} else if (category == SheetCollate.class) {
			return SheetCollate.UNCOLLATED;
		} else if (category == Sides.class) {
			return Sides.ONE_SIDED;
		}
		return null;
	}

	/**
	 * The whole sheet of the given paper (or of each paper) is printable.
	 */
	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
			AttributeSet attributes) {
		if (flavor != null && !isDocFlavorSupported(flavor)) {
			throw new IllegalArgumentException("Unsupported flavor " + flavor);
		}
		if (category == Chromaticity.class) {
			return new Chromaticity[] { Chromaticity.COLOR, Chromaticity.MONOCHROME };
		} else if (category == Copies.class) {
			return new CopiesSupported(1, 999);
		} else if (category == Media.class) {
			return MEDIA.clone();
		} else if (category == MediaPrintableArea.class) {
			Object media = attributes == null ? null : attributes.get(Media.class);
			if (media instanceof MediaSizeName) {
				return new MediaPrintableArea[] { printableArea((MediaSizeName) media) };
			}
			MediaPrintableArea[] areas = new MediaPrintableArea[MEDIA.length];
			for (int i = 0; i < MEDIA.length; i++) {
				areas[i] = printableArea(MEDIA[i]);
			}
			return areas;
		} else if (category == OrientationRequested.class) {
			return new OrientationRequested[] { OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE,
					OrientationRequested.REVERSE_LANDSCAPE };
		} else if (category == PageRanges.class) {
			return new PageRanges[] { new PageRanges(1, Integer.MAX_VALUE) };
		} else if (category == PrintQuality.class) {
			return new PrintQuality[] { PrintQuality.DRAFT, PrintQuality.NORMAL, PrintQuality.HIGH };
		} else if (category == SheetCollate.class) {
			return new SheetCollate[] { SheetCollate.COLLATED, SheetCollate.UNCOLLATED };
		} else if (category == Sides.class) {
			return new Sides[] { Sides.ONE_SIDED, Sides.TWO_SIDED_LONG_EDGE, Sides.TWO_SIDED_SHORT_EDGE };
		} else if (category == JobName.class || category == RequestingUserName.class) {
			return getDefaultAttributeValue(category);
		}
		return null;
	}

	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
		Class<? extends Attribute> category = attrval.getCategory();
		if (!isAttributeCategorySupported(category) || (flavor != null && !isDocFlavorSupported(flavor))) {
			return false;
		}
		if (attrval instanceof Copies) {
			return ((CopiesSupported) getSupportedAttributeValues(Copies.class, flavor, attributes))
					.contains(((Copies) attrval).getValue());
		} else if (attrval instanceof JobName || attrval instanceof RequestingUserName
				|| attrval instanceof PageRanges || attrval instanceof MediaPrintableArea) {
			return true;
		}
		return Arrays.asList((Object[]) getSupportedAttributeValues(category, flavor, attributes)).contains(attrval);
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		AttributeSet unsupported = new HashAttributeSet();
		for (Attribute a : attributes == null ? new Attribute[0] : attributes.toArray()) {
			if (!isAttributeValueSupported(a, flavor, attributes)) {
				unsupported.add(a);
			}
		}
		return unsupported.isEmpty() ? null : unsupported;
	}

	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}

	private static MediaPrintableArea printableArea(MediaSizeName name) {
		MediaSize size = MediaSize.getMediaSizeForName(name);
		return new MediaPrintableArea(0, 0, size.getX(MediaSize.INCH), size.getY(MediaSize.INCH),
				MediaPrintableArea.INCH);
	}

	public boolean equals(Object o) {
		return o instanceof StandInPrintService;
	}

	public int hashCode() {
		return NAME.hashCode();
	}

	public String toString() {
		return NAME;
	}
}
