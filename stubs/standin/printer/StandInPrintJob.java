// Stand-in for a printer device, which these machines do not have: the print job of the stand-in
// printer, which has the JDK's PostScript stream print service write the document into a new file.
package standin.printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * Prints one pageable or printable document as PostScript into a new file named after the job
 * ("job name-NNN.ps") in the stand-in printer's folder.
 */
public class StandInPrintJob implements DocPrintJob {
	/**
	 * Checks the doc's flavor, names the job from the request's or else the doc's JobName, has the
	 * first PostScript stream print service the JDK offers write the doc into a new file, and then
	 * fires the failed or the completed events to the registered listeners.
	 */
	private final StandInPrintService service;
	private final PrintJobAttributeSet attributes = new HashPrintJobAttributeSet();
	private final List<PrintJobListener> listeners = new ArrayList<>();

	StandInPrintJob(StandInPrintService service) {
		this.service = service;
	}

	public PrintService getPrintService() {
		return service;
	}

	public PrintJobAttributeSet getAttributes() {
		return attributes;
	}

	public void addPrintJobListener(PrintJobListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removePrintJobListener(PrintJobListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Attribute listeners are ignored here, as the body is empty, so no attribute-change event is
	 * ever delivered, where DocPrintJob registers the listener for changes in the given
	 * attributes.
	 */
	public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
	}

	public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
	}

	public void print(Doc doc, PrintRequestAttributeSet attrs) throws PrintException {
		DocFlavor flavor = doc.getDocFlavor();
		if (!service.isDocFlavorSupported(flavor)) {
			throw new PrintException("Unsupported flavor " + flavor);
		}
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor,
				DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
		if (factories.length == 0) {
			throw new PrintException("No PostScript stream print service");
		}
		JobName jobName = (JobName) (attrs == null ? null : attrs.get(JobName.class));
		if (jobName == null && doc.getAttributes() != null) {
			jobName = (JobName) doc.getAttributes().get(JobName.class);
		}
		String name = jobName == null ? "job" : jobName.getValue().replaceAll("[^A-Za-z0-9._-]+", "_");
		attributes.add(new JobName(name, null));
		try {
			File dir = StandInPrintService.getDirectory();
			dir.mkdirs();
			File file = File.createTempFile(name.length() < 3 ? name + "___" : name + "-", ".ps", dir);
			try (OutputStream out = new FileOutputStream(file)) {
				factories[0].getPrintService(out).createPrintJob()
						.print(new SimpleDoc(doc.getPrintData(), flavor, doc.getAttributes()), attrs);
			}
		} catch (IOException | PrintException e) {
			notify(PrintJobEvent.JOB_FAILED);
			throw e instanceof PrintException ? (PrintException) e : new PrintException(e);
		}
		notify(PrintJobEvent.DATA_TRANSFER_COMPLETE);
		notify(PrintJobEvent.JOB_COMPLETE);
		notify(PrintJobEvent.NO_MORE_EVENTS);
	}

	private void notify(int reason) {
		PrintJobEvent event = new PrintJobEvent(this, reason);
		for (PrintJobListener l : new ArrayList<>(listeners)) {
			switch (reason) {
			case PrintJobEvent.JOB_FAILED: l.printJobFailed(event); break;
			case PrintJobEvent.DATA_TRANSFER_COMPLETE: l.printDataTransferCompleted(event); break;
			case PrintJobEvent.JOB_COMPLETE: l.printJobCompleted(event); break;
			default: l.printJobNoMoreEvents(event);
			}
		}
	}
}
