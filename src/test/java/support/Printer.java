/*
 * Supplies a print service that renders each job in memory instead of sending it to a device.
 * register installs a lookup provider once per JVM; the provider offers a fresh Printer on each
 * call and names no default. Each job's print call draws page 0 of the document's Printable onto
 * an image and appends the returned code to JOBS. Every Printer equals every other, so the fresh
 * instances from the lookup compare as one service.
 */
package support;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A printer for the tests, so that none of them needs a real one: registered with the JVM's print
 * service lookup, it renders each job's first page and counts the jobs that printed something.
 */
public final class Printer implements PrintService {

	public static final String NAME = "Test printer";
	/**
	 * Holds Printable.print's return code per job, PAGE_EXISTS when page 0 drew something and
	 * NO_SUCH_PAGE otherwise; the copy-on-write list tolerates reads while another thread adds.
	 */
	public static final List<Integer> JOBS = new CopyOnWriteArrayList<Integer>();
	/**
	 * Set only when registration succeeds, so a refused registration is tried again on the next
	 * call.
	 */
	private static boolean registered;

	public static synchronized void register() {
		if (!registered) {
			registered = PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
				public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
					return new PrintService[] { new Printer() };
				}

				public PrintService[] getPrintServices() {
					return new PrintService[] { new Printer() };
				}

				public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
					return new MultiDocPrintService[0];
				}

				// Returning null means this lookup names no default printer.
				public PrintService getDefaultPrintService() {
					return null;
				}
			});
		}
	}

	public String getName() {
		return NAME;
	}

	public DocPrintJob createPrintJob() {
		return new DocPrintJob() {
			public PrintService getPrintService() {
				return Printer.this;
			}

			public PrintJobAttributeSet getAttributes() {
				return new HashPrintJobAttributeSet();
			}

			// Listeners are ignored, so no job events are ever delivered.
			public void addPrintJobListener(PrintJobListener listener) {
			}

			public void removePrintJobListener(PrintJobListener listener) {
			}

			public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet a) {
			}

			public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
			}

			public void print(javax.print.Doc doc, PrintRequestAttributeSet attributes) {
				try {
					// Renders onto a 595 by 842 pixel image with a default PageFormat; the
					// document's print data must be a Printable.
					BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
					JOBS.add(((Printable) doc.getPrintData()).print(page.createGraphics(), new PageFormat(), 0));
				} catch (Exception e) {
					// Any failure, including print data that is not a Printable, surfaces as an
					// IllegalStateException from print.
					throw new IllegalStateException(e);
				}
			}
		};
	}

	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	public PrintServiceAttributeSet getAttributes() {
		return new HashPrintServiceAttributeSet();
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return null;
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return new DocFlavor[] { DocFlavor.INPUT_STREAM.AUTOSENSE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };
	}

	/**
	 * Accepts every flavor, although only two are listed as supported.
	 */
	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return true;
	}

	public Class<?>[] getSupportedAttributeCategories() {
		return new Class<?>[0];
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return true;
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		return null;
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
			AttributeSet attributes) {
		return null;
	}

	public boolean isAttributeValueSupported(Attribute value, DocFlavor flavor, AttributeSet attributes) {
		return true;
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		return null;
	}

	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}

	@Override
	public boolean equals(Object other) {
		// Equality by class makes all instances interchangeable, and hashCode uses the fixed name
		// to match it.
		return other instanceof Printer;
	}

	@Override
	public int hashCode() {
		return NAME.hashCode();
	}
}
