/*
 * Reads standard javax.print attributes of a PrintService and turns each into a plain int, String
 * or boolean. Each getter fetches the attribute Class for its category, loads it lazily by name
 * through loadClass and caches it in a static field. It then asks getAttribute for it and unwraps
 * the value, falling back to null, -1, false or PRINTER_STATE_UNKNOWN when the service reports
 * nothing. Every getter except getPrinterState first rejects a null service through checkNPE. All
 * getters are static and share only the Class caches; main prints every value for the default
 * printer.
 */
package com.selnorio.common.print.util;

import java.net.URI;
import java.net.URL;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.ColorSupported;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterMoreInfo;
import javax.print.attribute.standard.PrinterMoreInfoManufacturer;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.PrinterURI;
import javax.print.attribute.standard.QueuedJobCount;

/**
 * This class tries to provide more info about the available printer - using
 * lookup calls for standard (not AT-specific) attributes.
 * 
 */
public class AtPrinterInfoProviderFactory {

	/**
	 * The four state constants hold the same int values as the matching PrinterState instances, so
	 * a value from getPrinterState can be compared with either.
	 */
	public static final int PRINTER_STATE_UNKNOWN= javax.print.attribute.standard.PrinterState.UNKNOWN
			.getValue();

	public static final int PRINTER_STATE_IDLE= javax.print.attribute.standard.PrinterState.IDLE
			.getValue();
	
	public static final int PRINTER_STATE_PROCESSING= javax.print.attribute.standard.PrinterState.PROCESSING
	.getValue();
	
	public static final int PRINTER_STATE_STOPPED= javax.print.attribute.standard.PrinterState.STOPPED
	.getValue();
	
	/**
	 * Created lazily under the class lock in getInstance; every public method is static and the
	 * class has no instance fields, so the instance holds no state.
	 */
	private static AtPrinterInfoProviderFactory ourInstance = null;
	/**
	 * Returns the only instance from this class
	 * @return the only instance in this runtime
	 */
	public synchronized static AtPrinterInfoProviderFactory getInstance() {
		if (ourInstance == null)
			ourInstance = new AtPrinterInfoProviderFactory();
		return ourInstance;
	}

	/** Private constructor - singleton */
	private AtPrinterInfoProviderFactory() {}

	/**
	 * @return <code>true</code> if the passed print service is 
	 *         accepting jobs
	 *         <code>false</code> otherwise
	 *         [it is important to have in mind that if the passed printservice
	 *         can't find out, it will also return false].
	 */
	public static boolean isAcceptingJobs(PrintService ps) {
		checkNPE(ps);
		// The ternary loads and caches the category Class on first use, and later calls reuse the
		// field. A missing attribute and NOT_ACCEPTING_JOBS both end in false, so false cannot
		// tell a refusing printer from one that does not report this attribute.
		Object acceptingJobs =  ps.getAttribute(printerIsAcceptingJobsClass == null ? (printerIsAcceptingJobsClass = loadClass("javax.print.attribute.standard.PrinterIsAcceptingJobs")) : printerIsAcceptingJobsClass);
		if (acceptingJobs != null) {
			PrinterIsAcceptingJobs jobs = (PrinterIsAcceptingJobs) acceptingJobs;
			int value = jobs.getValue();
			if (value == PrinterIsAcceptingJobs.ACCEPTING_JOBS.getValue()) {
				return true;
			} else if (value == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS.getValue()) {
				return false;
			}
		}
		return false;
	}

	public static final int getSubmittedJobCount(PrintService ps) {
		checkNPE(ps);
		// A service reporting 0 queued jobs returns 0, while one with no QueuedJobCount attribute
		// returns -1, so callers can tell an empty queue from an unknown one.
		Object qJobCount = ps.getAttribute(queuedJobCountClass == null ? (queuedJobCountClass = loadClass("javax.print.attribute.standard.QueuedJobCount")) : queuedJobCountClass);
		if (qJobCount != null) {
			QueuedJobCount retJbCount = (QueuedJobCount) qJobCount;
			int count = retJbCount.getValue();
			return count;
		}
		return -1;
	}

	public static final String getPrinterMakeAndModel(PrintService ps) {
		checkNPE(ps);
		Object printerMakeAndModel =  ps.getAttribute(printerMakeAndModelClass == null ? (printerMakeAndModelClass = loadClass("javax.print.attribute.standard.PrinterMakeAndModel")) : printerMakeAndModelClass);
		if (printerMakeAndModel != null) {
			PrinterMakeAndModel m = (PrinterMakeAndModel) printerMakeAndModel;
			String makeAndModel = m.getValue();
			return makeAndModel;
		}
		return null;
	}

	public static final String getPrinterManufacturerInfo(PrintService ps) {
		checkNPE(ps);
		Object manufacturer =  ps.getAttribute(printerMoreInfoManufacturerClass == null ? (printerMoreInfoManufacturerClass = loadClass("javax.print.attribute.standard.PrinterMoreInfoManufacturer")) : printerMoreInfoManufacturerClass);
		if (manufacturer != null) {
			PrinterMoreInfoManufacturer m = (PrinterMoreInfoManufacturer) manufacturer;
			// toString of this URI-valued attribute gives the URI text; null means the service
			// reports no manufacturer link.
			String mInfo = m.toString();
			return mInfo;
		}
		return null;
	}

	public static final String getPrinterInfo(PrintService ps) {
		checkNPE(ps);
		Object manufacturer =  ps.getAttribute(printerInfoClass == null ? (printerInfoClass = loadClass("javax.print.attribute.standard.PrinterInfo")) : printerInfoClass);
		if (manufacturer != null) {
			PrinterInfo m = (PrinterInfo) manufacturer;
			String info = m.getValue();
			return info;
		}
		return null;
	}

	public static final String getPrinterMoreInfo(PrintService ps) {
		checkNPE(ps);
		Object manufacturer =  ps.getAttribute(printerMoreInfoClass == null ? (printerMoreInfoClass = loadClass("javax.print.attribute.standard.PrinterMoreInfo")) : printerMoreInfoClass);
		if (manufacturer != null) {
			PrinterMoreInfo m = (PrinterMoreInfo) manufacturer;
			String moreInfo = m.toString();
			return moreInfo;
		}
		return null;
	}

	public static final String getPrinterLocation(PrintService ps) {
		checkNPE(ps);
		// The attribute object is not cast here; its toString gives the location text directly.
		Object location =  ps.getAttribute(printerLocationClass == null ? (printerLocationClass = loadClass("javax.print.attribute.standard.PrinterLocation")) : printerLocationClass);
		if (location != null) {
			String locationStr = location.toString();
			return locationStr;
		}
		return null;
	}

	public static final int getPrinterState(PrintService ps) {
		// Without checkNPE, a null service fails at this getAttribute call with a
		// NullPointerException that has no message.
		Object state =  ps.getAttribute(printerStateClass == null ? (printerStateClass  = loadClass("javax.print.attribute.standard.PrinterState")) : printerStateClass);
		if (state != null) {
			PrinterState pStateObj = (PrinterState) state;
			int value = pStateObj.getValue();
			// Each known state maps to the constant with the same value; for example,
			// PrinterState.STOPPED returns PRINTER_STATE_STOPPED. A value matching none of the
			// four, or no attribute at all, returns PRINTER_STATE_UNKNOWN.
			if (value == PrinterState.IDLE.getValue()) {
				return PRINTER_STATE_IDLE;
			} else if (value == PrinterState.PROCESSING.getValue()) {
				return PRINTER_STATE_PROCESSING;				
			} else if (value == PrinterState.STOPPED.getValue()) {
				return PRINTER_STATE_STOPPED;
			} else if (value == PrinterState.UNKNOWN.getValue()) {
				return PRINTER_STATE_UNKNOWN;	
			}
		}
		return PRINTER_STATE_UNKNOWN;	
	}

	public static final String getPrinterURI(PrintService ps) {
		checkNPE(ps);
		Object printerUri =  ps.getAttribute(printerURIClass == null ? (printerURIClass = loadClass("javax.print.attribute.standard.PrinterURI")) : printerURIClass);
		if (printerUri != null) {
			PrinterURI uriObj = (PrinterURI) printerUri;
			URI uri = uriObj.getURI();
			if (uri != null) {
				String uriStr = uri.toString();
				return uriStr;
			}
		}
		return null;
	}

	public static final String getPrinterURL(PrintService ps) {
		checkNPE(ps);
		// The URI and URL getters share printerURIClass, so whichever runs first fills the cache
		// for both.
		Object printerUri =  ps.getAttribute(printerURIClass == null ? (printerURIClass = loadClass("javax.print.attribute.standard.PrinterURI")) : printerURIClass);
		if (printerUri != null) {
			PrinterURI uriObj = (PrinterURI) printerUri;
			URI uri = uriObj.getURI();
			if (uri != null) {
				// URI.toURL throws for a relative URI or for a scheme with no URL handler;
				// catching Throwable turns that, and any other failure, into null.
				try {
					URL url = uri.toURL();
					if (url == null) {
						return null;						
					}
					String u = url.toString();
					return u;
				} catch (Throwable t) {
					return null;
				}
			}
		}
		return null;
	}

	public static final String getPrinterName(PrintService ps) {
		checkNPE(ps);
		Object printerName =  ps.getAttribute(printerNameClass == null ? (printerNameClass = loadClass("javax.print.attribute.standard.PrinterName")) : printerNameClass);
		if (printerName != null) {
			PrinterName pn = (PrinterName) printerName;
			String v = pn.getValue();
			return v;
		}
		return null;
	}

	public static final boolean isColorPrintingSupported(PrintService ps) {
		checkNPE(ps);
		// As in isAcceptingJobs, false covers both NOT_SUPPORTED and a service that reports no
		// ColorSupported attribute.
		Object o =  ps.getAttribute(colorSupportedClass == null ? (colorSupportedClass = loadClass("javax.print.attribute.standard.ColorSupported")) : colorSupportedClass);
		if (o != null) {
			ColorSupported cs = (ColorSupported) o;
			int v = cs.getValue();
			if (v == ColorSupported.SUPPORTED.getValue()) {
				return true;
			} else if (v == ColorSupported.NOT_SUPPORTED.getValue()) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Gives a null service a fixed exception message before any attribute lookup.
	 */
	private static void checkNPE(PrintService ps) {
		if (ps == null) {
			throw new NullPointerException("PrintService is null.");
		}
	}

	public static void main(String[] args) {
		// If there is no default print service, nothing is printed; null results appear as "null"
		// because StringBuffer.append writes null that way.
		PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
		if (ps != null) {
			String name = getPrinterName(ps);
			String pLoc = getPrinterLocation(ps);
			String pInfo = getPrinterInfo(ps);
			String pMoreInfo = getPrinterMoreInfo(ps);
			String pManufacturer = getPrinterManufacturerInfo(ps);
			String pMakeModel = getPrinterMakeAndModel(ps);
			int pState = getPrinterState(ps);
			String pUri = getPrinterURI(ps);
			String pUrl = getPrinterURL(ps);
			int jobCount = getSubmittedJobCount(ps);
			boolean acceptingJobs = isAcceptingJobs(ps);
			boolean colorPrintSupported = isColorPrintingSupported(ps);

			System.out.println(
				new StringBuffer()
				.append("Printer Details\n")
				.append("name: ").append(name).append("\n")
				.append("pLoc=").append(pLoc).append("\n")
				.append("pInfo=").append(pInfo).append("\n")
				.append("pMoreInfo=").append(pMoreInfo).append("\n")
				.append("pManufacturer=").append(pManufacturer).append("\n")
				.append("pMakeModel=").append(pMakeModel).append("\n")
				.append("pState=").append(pState).append("\n")
				.append("pUri=").append(pUri).append("\n")
				.append("pUrl=").append(pUrl).append("\n")
				.append("jobCount=").append(jobCount).append("\n")
				.append("acceptingJobs? ").append(acceptingJobs).append("\n")
				.append("colorPrintSupported? ").append(colorPrintSupported)
				.toString()
			);
		}
	}

	/**
	 * One Class cache per attribute category, each filled on first use by its getter. Access is
	 * unsynchronized, so two first calls may both load the class, each storing the same Class
	 * object.
	 */
	static Class printerIsAcceptingJobsClass = null;

	static Class queuedJobCountClass = null;

	static Class printerMakeAndModelClass = null;

	static Class printerMoreInfoManufacturerClass = null;

	static Class printerInfoClass = null;

	static Class printerMoreInfoClass = null;

	static Class printerLocationClass = null;

	static Class printerStateClass = null;

	static Class printerURIClass = null;

	static Class printerNameClass = null;

	static Class colorSupportedClass = null;

    /**
     * A missing class surfaces as an unchecked NoClassDefFoundError with the
     * ClassNotFoundException as its cause, so the getters need no throws clause.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
